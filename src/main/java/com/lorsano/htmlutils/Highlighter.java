/*
 * Turns a list of strings into one encoded script string. Each input string is split at two
 * separators, and in every non-empty piece all characters other than ASCII letters are replaced by
 * hex entity forms. The pieces are then joined between a fixed opening text, a separator and a
 * closing text, and converted with a named charset. The fixed texts, separators, entity prefixes
 * and charset name all come from static fields filled when the class loads. buildScriptBytes
 * chains splitTokens, encodeAll and joinToBytes in that order, while toHexEntities can also be
 * called on its own.
 */
package com.lorsano.htmlutils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class Highlighter {

	/**
	 * Opening text placed at the start of every joined script, built once in the static block
	 * below.
	 */
	private static final String scriptStart;
 static {
String temp;
// Each character is combined by exclusive-or with a key that repeats every five positions, so
// position 7 uses the value for 7 % 5 == 2; interning lets equal results share one instance.
char[] tempArray=
"".toCharArray();
for(int i=0; tempArray.length > i;
i++) tempArray[i]^=i%5==0?13:i%5==1?104:i%5==2?99:i%5==3?30:78;
temp=new String(tempArray).intern();
scriptStart=temp;
}
	/**
	 * Table of seven texts shared by the methods below: entries 0 to 3 are the entity prefixes
	 * chosen by hex length, entry 4 separates joined tokens, entry 5 is the charset name and entry
	 * 6 closes the script.
	 */
	private static String[] strings;
	static{
		// This local array shadows the field and is assigned to it only after all seven slots are
		// filled.
		String[] strings = new String[7];
		String temp;
char[] tempArray=
"".toCharArray();
for(int i=0; tempArray.length > i;
i++) tempArray[i]^=i%5==0?13:i%5==1?104:i%5==2?99:i%5==3?30:78;
temp=new String(tempArray).intern();
strings[0]=temp;
tempArray= 
"".toCharArray();
for(int i=0; tempArray.length > i;
i++) tempArray[i]^=i%5==0?13:i%5==1?104:i%5==2?99:i%5==3?30:78;
temp=new String(tempArray).intern();
strings[1]=temp;
tempArray= 
"".toCharArray();
for(int i=0; tempArray.length > i;
i++) tempArray[i]^=i%5==0?13:i%5==1?104:i%5==2?99:i%5==3?30:78;
temp=new String(tempArray).intern();
strings[2]=temp;
tempArray= 
"".toCharArray();
for(int i=0; tempArray.length > i;
i++) tempArray[i]^=i%5==0?13:i%5==1?104:i%5==2?99:i%5==3?30:78;
temp=new String(tempArray).intern();
strings[3]=temp;
tempArray= 
"".toCharArray();
for(int i=0; tempArray.length > i;
i++) tempArray[i]^=i%5==0?13:i%5==1?104:i%5==2?99:i%5==3?30:78;
temp=new String(tempArray).intern();
strings[4]=temp;
tempArray= 
"".toCharArray();
for(int i=0; tempArray.length > i;
i++) tempArray[i]^=i%5==0?13:i%5==1?104:i%5==2?99:i%5==3?30:78;
temp=new String(tempArray).intern();
strings[5]=temp;
tempArray= 
"".toCharArray();
for(int i=0; tempArray.length > i;
i++) tempArray[i]^=i%5==0?13:i%5==1?104:i%5==2?99:i%5==3?30:78;
temp=new String(tempArray).intern();
strings[6]=temp;


		Highlighter.strings= strings;
	}
	
	public static void main(String[] args) {
		
		Highlighter highlighter = new Highlighter();

	}
	
	/**
	 * Split, entity-encode and join the supplied tokens into one script string.
	 * Returns null when no token is left.
	 */
	public static String buildScriptBytes(ArrayList tokens) {
		byte[] script;
		// A null list passes through splitTokens and encodeAll unchanged and then fails with a
		// NullPointerException inside joinToBytes.
		tokens = splitTokens(tokens);
		
		tokens = encodeAll(tokens);			
		
		script = joinToBytes(tokens);
		// Null here means that no non-empty token survived splitting and encoding.
		if (script == null)
			return null;
		// The bytes are turned back into text with the platform default charset.
		return new String(script);
	}
	
	
	/**
	 * Join together a collection of strings into one block and return its bytes.
	 * Returns null for an empty collection.
	 */
	private static byte[] joinToBytes(Collection tokens) {
		byte[] script;
		
		StringBuffer buffBytes = new StringBuffer(scriptStart);

		Iterator iterator =tokens.iterator();
		// Checked before any token is appended, so an empty collection yields null rather than
		// just the opening and closing text.
		if(!iterator.hasNext())
			return null;
		String token = (String) iterator.next();
		buffBytes.append("").append(token).append("");
		
		// Each token after the first is preceded by strings[4], so three tokens give start, t1,
		// sep, t2, sep, t3, end.
		while(iterator.hasNext()){
			token = (String) iterator.next();
			buffBytes.append(strings[4]).append(token).append("");
		}
		buffBytes.append(strings[6]);
		try{
			// If the runtime does not support the charset named in strings[5], an empty array is
			// returned instead of null, so the caller gets an empty string rather than null.
			script = buffBytes.toString().getBytes(strings[5]);
		}catch(UnsupportedEncodingException e){
			return new byte[0];
		}
		return script;
	}


	/**
	 * Entity-encode every character of the supplied string except the letters a-z and A-Z.
	 */
	public static String toHexEntities(String src) {
		
		char currentChar;
		// A null src throws a NullPointerException at src.length(), and an empty src gives an
		// empty result.
		char[] charValues = new char[src.length()];
		src.getChars(0, src.length(), charValues, 0);
		 
		StringBuffer buffer = new StringBuffer();

		for ( int idx = 0; idx < charValues.length; idx++ ) {
			
			// Digits, spaces, punctuation and non-ASCII letters such as é all take the encoded
			// branch.
			currentChar = charValues[idx];
			//Leave a-z and A-Z intact
			if( (currentChar >= 'A' && currentChar <= 'Z') |
					(currentChar >= 'a' && currentChar <= 'z') )
				buffer.append(charValues[idx]);
			else{
				//Add the entity prefix that fits the length of the hex value,
				// then the hex value itself
				String s = Integer.toString(currentChar, 16).toUpperCase();
				// The prefix depends on the number of hex digits: tab gives "9" and strings[3],
				// space gives "20" and strings[0], U+0100 gives "100" and strings[2], and U+20AC
				// gives "20AC" and the default strings[1]. A char never needs more than four
				// digits.
				switch(s.length()){
				case 1: buffer.append(strings[3]).append(s);
					break;
				case 2: buffer.append(strings[0]).append(s);
					break;
				case 3: buffer.append(strings[2]).append(s);
					break;
				default: buffer.append(strings[1]).append(s);
					break;
				}
			}
		}
		
		
		return buffer.toString();
	}
	
	
	
	
	/**
	 * Entity-Encode the supplied strings, skipping empty ones
	 */
	private static ArrayList encodeAll(ArrayList sourceTokens) {
		ArrayList encodedTokens;
		
		// A null list is returned as null, not as an empty list.
		if( sourceTokens == null) 
			return sourceTokens;
		else
			encodedTokens = new ArrayList();
		
		for(Iterator iterator = sourceTokens.iterator(); iterator.hasNext();) {
			// Elements must be Strings, and a null element throws at token.length().
			String token = (String) iterator.next();

			int n = token.length();
			
			// Empty strings are dropped, so the output can be shorter than the input but keeps its
			// order.
			if ( n >= 1 ) {
				encodedTokens.add( toHexEntities(token) );
			}
		}
	
		return encodedTokens;
	}

	/**
	 * Split the supplied strings at separator characters into non-empty tokens,
	 * first at one separator and then each resulting part at a second one.
	 */
	private static ArrayList splitTokens(ArrayList sourceTokens) {
		ArrayList newTokenList;
		
		if( sourceTokens == null)
			return sourceTokens;
		else
			newTokenList = new ArrayList();
			
		// The first pass cuts each string at every occurrence of the first separator. With
		// separator S, "aSSbS" adds "a", then finds S at 0 and adds nothing, then adds "b", and
		// the empty rest is not added.
		for(Iterator iterator = sourceTokens.iterator(); iterator.hasNext();) {
			String token = (String) iterator.next();
			
			int unacceptableCharLoc;
			
			while(true){
				unacceptableCharLoc = token.indexOf("");
				
				if(unacceptableCharLoc>=0){
					if(unacceptableCharLoc>0) newTokenList.add(token.substring(0,unacceptableCharLoc));
					// Moves one character past the match, so the separator is consumed as a single
					// character.
					if(token.length()>unacceptableCharLoc) token=token.substring(unacceptableCharLoc+1);
	
				} else {
					if(token.length()>0) newTokenList.add(token);
					break;
				}
				
			}
		}

		// The second pass splits the first pass's pieces at the second separator into a fresh
		// list, so the caller's list object is not modified.
		sourceTokens = new ArrayList();
		
		for(Iterator iterator = newTokenList.iterator(); iterator.hasNext();) {
			String currentString = (String) iterator.next();

			int unacceptableCharLoc;

			while( true ) {
				unacceptableCharLoc = currentString.indexOf("");

				if(unacceptableCharLoc>=0){
					if(unacceptableCharLoc>0) sourceTokens.add(currentString.substring(0,unacceptableCharLoc));
					if(currentString.length()>unacceptableCharLoc) currentString=currentString.substring(unacceptableCharLoc+1);

				} else {
					if(currentString.length()>0) sourceTokens.add(currentString);
					break;
				}
					
			}
			
		}
		
		
		return sourceTokens;
	}



	
	
}
