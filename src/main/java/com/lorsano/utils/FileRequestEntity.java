package com.lorsano.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.RequestEntity;

/**
 * RequestEntity backed up by a file continaing the request body.
 */
public class FileRequestEntity implements RequestEntity {
	private File file = null;
	private static String decodedStrings[] = new String[] { decodeString("".toCharArray()) };
	
	public FileRequestEntity( File file ) {
		this.file = file;
	}
	
    /**
     * Returns <tt>true</tt>.
     * @return <tt>true</tt>
     */
    public boolean isRepeatable() {
        return true;
    }

    /**
     * Returns the fixed content type of the request body.
     */
    public String getContentType() {
        return decodedStrings[0];
    }

    /**
     * Writes the file to the output stream.
     * @see RequestEntity#writeRequest(OutputStream)
     */
    public void writeRequest( OutputStream out ) throws IOException {
        InputStream in = new FileInputStream( this.file );
        try {
            byte[] buffer = new byte[1024];
            int cnt;
            while ((cnt = in.read(buffer)) != -1) {
                out.write(buffer, 0, cnt);
            }
        } finally {
            in.close();
        }
    }
    
    /**
     * Returns the length of the file.
     * @see RequestEntity#getContentLength()
     */
    public long getContentLength() {
        return this.file.length();
    }
    
	 private static String decodeString( char[] stringArray ) {
		    int swapCounter = 0;
		    while (swapCounter < stringArray.length) {
		      char tempVar = stringArray[swapCounter];
		      int key = 91;
		      switch ( swapCounter%5 ) {
		      		case 0:  
		      			key = 65; 
		      			break;
		      		case 1:  
		      			key = 101; 
		      			break;
		      		case 2:  
		      			key = 68; 
		      			break;
		      		case 3:  
		      			key = 19; 
		      			break;
		      }
		      stringArray[swapCounter++] =  (char)( tempVar ^ key );
		    }   
		    return new String( stringArray ).intern();
	 }
}
