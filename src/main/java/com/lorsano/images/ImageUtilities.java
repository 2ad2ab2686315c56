/*
 * Scans the image directory recursively for files with one extension and builds a map from each
 * file's leading numeric id to a list of names prefixed with the id's low-byte folder, which is
 * saved through Writer. Separately, it logs in to an FTP host and creates 256 numbered remote
 * directories, one for each possible low-byte value. Both methods read the static rebuildPending
 * flag, and each may flip either it or NewCanalNode.flowFlag. main runs only the directory
 * creation.
 */
package com.lorsano.images;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPControlSocket;
import com.enterprisedt.net.ftp.FTPException;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.utils.Writer;

import gnu.trove.TLongObjectHashMap;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.apache.commons.io.FileUtils;

public class ImageUtilities {

	
	/**
	 * Decoded once at class load; index 0 is the file extension, 1 the name the index is saved
	 * under, 2 and 5 the login arguments, 3 the remote directory prefix and 4 the host name.
	 */
	private static String[] strings = {
		xorToString(
			xorChars(
			""
		)),
		xorToString(
			xorChars(
			""
		)),
		xorToString(
			xorChars(
			""
		)),
		xorToString(
			xorChars(
			""
		)),
		xorToString(
			xorChars(
			""
		)),
		xorToString(
			xorChars(
			""
		))
	};
	static String imagedir = xorToString(
		xorChars(
		""
	));
	
	public static boolean rebuildPending = false;
	
	
	public void buildFileIndex() {
		// Read once, so the whole scan uses a single value even if another method changes the
		// static field.
		boolean flag = rebuildPending;
        File imageDir = new File(imagedir);
        Collection files = FileUtils.listFiles(imageDir, new String[]{strings[0]}, true);
        TLongObjectHashMap fileIndex = new TLongObjectHashMap();
        Iterator iterator = files.iterator();
        if (flag) {
        	NewCanalNode.flowFlag = !NewCanalNode.flowFlag;
        }
        while (iterator.hasNext()) {
        	String filename = ((File)iterator.next()).getName(); 
        	// The file name starts with the numeric id.
        	long id = Long.parseLong(filename.substring(0, filename.indexOf("")));
        	
        	// Files are grouped into folders by the low byte of the id.
        	String folderAndFilename = String.valueOf(id & 0xFF) + "" + filename;
        	
        	// Append to the id's list, or start a new list for an unseen id.
        	if (flag || fileIndex.contains(id)) {
        		// With flag clear, this branch is reached only for an id already in the map, so
        		// get returns its existing list and put stores that same list again.
        		ArrayList filenames = (ArrayList) fileIndex.get(id);
        		// The folder is id & 0xFF, so id 300 lands in folder 44 (300 - 256).
        		filenames.add(folderAndFilename);
        		fileIndex.put(id, filenames);
        		// With flag set, control falls through and the id's entry is replaced by a new
        		// single-item list.
        		if (!flag) {
        			continue;
        		}
        	}
        	ArrayList filenames = new ArrayList();
        	filenames.add(folderAndFilename);
        	fileIndex.put(id, filenames);
        }
        Writer.saveLongObjectMap(fileIndex, strings[1]);
    }
	
	public void createFtpDirectories() {
		boolean flag = rebuildPending;
        File images = new File(imagedir);
        FileUtils.listFiles(images, new String[]{strings[0]}, true);
        FTPClient ftp = new FTPClient();
        try {
			// Connection and login failures are only printed, and the mkdir loop still runs
			// afterwards.
			ftp.setRemoteAddr(InetAddress.getByName(strings[4]));
			ftp.setControlPort(FTPControlSocket.CONTROL_PORT);
			ftp.connect();
	         ftp.login(strings[2], strings[5]);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		} catch (FTPException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Creates one directory for each value 0 to 255, matching the id & 0xFF folders used in
		// buildFileIndex.
		for(int i = 0; i < 256; i++) {
        	try {
				ftp.mkdir(strings[3] + i);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (FTPException e) {
				e.printStackTrace();
			}
         }
		if (NewCanalNode.flowFlag) {
			// Sets rebuildPending to the inverse of the value read at entry, but only while
			// flowFlag is true.
			rebuildPending = !flag;
		}
	}

  
       public static void main(String[] args) {
        new ImageUtilities().createFtpDirectories();
    }
       
       private static char[] xorChars(String s) {
       	// Turn the String constant into a char array.
  		char[] string = s.toCharArray();
  		// Single-character strings get an extra XOR.
  		if (string.length == 1) {
  			// This extra XOR is applied before xorToString, so a one-character string at index 0
  			// is XORed with both 'y' and '>'.
  			string[0] ^= 'y';
  		}
  		return string;
   	}
       
       private static String xorToString(char[] string) {
       	// XOR back to plain text
       	for (int i = 0; i < string.length; i++) {
       		// The key repeats every five characters; index 7 uses '{' because 7 % 5 = 2. Since XOR
       		// is its own inverse, applying the same key twice restores the input.
       		string[i] ^= (i % 5) == 0 ? '>' :
       				(i % 5) == 1 ? 'C' :
       				(i % 5) == 2 ? '{' :
       				(i % 5) == 3 ? '(' :
       				'y';
       	}
       	return new String(string).intern();
       }       
 
}
