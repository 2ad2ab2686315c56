/*
 * Reads a text file fully into an array of lines, decoding its bytes with a charset name fixed
 * when the class loads. Read errors are printed and reported as null.
 */
package com.lorsano.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ReadFlatDMOZ {
	
	private static final String charsetName = decodeString("".toCharArray());

	/**
	 * try-with-resources closes the reader and the stream on every path. readLine strips line
	 * terminators. An empty file gives a zero-length array, while a missing or unreadable file, or
	 * an unsupported charset name (an IOException too), gives null.
	 */
	public static String[] readLines(String filename) {
		try (FileInputStream input = new FileInputStream(new File(filename));
				BufferedReader in = new BufferedReader(new InputStreamReader(input, charsetName))) {
			String s = "";
			ArrayList list = new ArrayList();
			while((s = in.readLine()) != null) {
				list.add(s);
			}
			String[] lines = new String[list.size()];
			list.toArray(lines);
			return lines;
			
		} catch (FileNotFoundException e) {
			 e.printStackTrace();
		} catch (IOException e) {
			 e.printStackTrace();
		}
		return null;
	}

	 /**
	  * XORs each character in place with a key picked by index modulo 5 (126, 76, 35, 100, then
	  * the default 86) and returns the interned string.
	  */
	 private static String decodeString( char[] stringArray ) {
		    int swapCounter = 0;
		    while (swapCounter < stringArray.length) {
		      char tempVar = stringArray[swapCounter];
		      int key = 86;
		      switch ( swapCounter%5 ) {
		      		case 0:  
		      			key = 126; 
		      			break;
		      		case 1:  
		      			key = 76; 
		      			break;
		      		case 2:  
		      			key = 35; 
		      			break;
		      		case 3:  
		      			key = 100; 
		      			break;
		      }
		      stringArray[swapCounter++] =  (char)( tempVar ^ key );
		    }   
		    return new String( stringArray ).intern();
	 }

}
