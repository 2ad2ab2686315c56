/*
 * Sends a string as the body of an HTTP POST using Apache Commons HttpClient. postPayload and
 * postPayloadTo differ only in which URL from the strings table they target and which argument
 * becomes the body. Both encode the body with the same charset name and set the same single
 * request header. All six table entries are built by the static initializer, which class
 * initialization runs before any method here.
 */
package com.lorsano.databaseupdate;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.log4j.Logger;

public class DatabaseUpdater {

	static Logger log = Logger.getLogger(DatabaseUpdater.class.getName());
	/**
	 * Indices in use: 0 and 4 are the POST targets, 2 is the charset name passed to getBytes, 3
	 * and 1 are a header name and its value, and 5 is the usage text.
	 */
	private static String[] strings;

    public static void printUsage(String[] args) {
        System.out.println(strings[5]);
    }

    /**
     * The body is populatedChecksum, encoded with the charset named at strings[2] and posted to
     * strings[0].
     */
    public static void postPayloadTo(String checksum, String populatedChecksum) {
        HttpClient httpclient = new HttpClient();

        PostMethod httppost = new PostMethod(strings[0]);
        byte[] payload = null;
        // If the charset name is not supported, the stack trace is printed and payload is still
        // null when it is wrapped below.
        try {
            payload = populatedChecksum.getBytes(strings[2]);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        httppost.setRequestEntity(new ByteArrayRequestEntity(payload));

        httppost.setRequestHeader(strings[3], strings[1]);
        // Every failure from the send, runtime errors included, is printed and caught here, so
        // this method returns normally whatever the outcome; the response status and body are not
        // read.
        try {
            httpclient.executeMethod(httppost);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same request as postPayloadTo, except that the target is strings[4] and the body
     * is checksum itself.
     */
    public static void postPayload(String checksum) {
        HttpClient httpclient = new HttpClient();

        PostMethod httppost = new PostMethod(strings[4]);
        byte[] payload = null;
        try {
            payload = checksum.getBytes(strings[2]);
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        httppost.setRequestEntity(new ByteArrayRequestEntity(payload));

        httppost.setRequestHeader(strings[3], strings[1]);
        try {
            httpclient.executeMethod(httppost);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    static {
        // Decode the obfuscated strings
        String[] decryptedStrings = new String[6];

        char[] t1 = "".toCharArray();
        // Each character is XORed with a key that repeats every five positions, with i % 5 picking
        // among five values. Each entry is interned, and the finished array is published to
        // strings in one assignment at the end.
        for (int i1 = 0, length = t1.length; i1 < length; i1++) {
            t1[i1] ^= (char)(i1 % 5 == 0 ? 27 : i1 % 5 == 1 ? 87 : i1 % 5 == 2 ? 8 : i1 % 5 == 3 ? 16 : 105);
        }
        decryptedStrings[0] = new String(t1).intern();
        char[] t2 = "".toCharArray();
        for (int i2 = 0, length2 = t2.length; i2 < length2; i2++) {
            t2[i2] ^= (char)(i2 % 5 == 0 ? 27 : i2 % 5 == 1 ? 87 : i2 % 5 == 2 ? 8 : i2 % 5 == 3 ? 16 : 105);
        }
        decryptedStrings[1] = new String(t2).intern();
        char[] t3 = "".toCharArray();
        for (int i3 = 0, length3 = t3.length; i3 < length3; i3++) {
            t3[i3] ^= (char)(i3 % 5 == 0 ? 27 : i3 % 5 == 1 ? 87 : i3 % 5 == 2 ? 8 : i3 % 5 == 3 ? 16 : 105);
        }
        decryptedStrings[2] = new String(t3).intern();
        char[] t4 = "".toCharArray();
        for (int i4 = 0, length4 = t4.length; i4 < length4; i4++) {
            t4[i4] ^= (char)(i4 % 5 == 0 ? 27 : i4 % 5 == 1 ? 87 : i4 % 5 == 2 ? 8 : i4 % 5 == 3 ? 16 : 105);
        }
        decryptedStrings[3] = new String(t4).intern();
        char[] t5 = "".toCharArray();
        for (int i5 = 0, length5 = t5.length; i5 < length5; i5++) {
            t5[i5] ^= (char)(i5 % 5 == 0 ? 27 : i5 % 5 == 1 ? 87 : i5 % 5 == 2 ? 8 : i5 % 5 == 3 ? 16 : 105);
        }
        decryptedStrings[4] = new String(t5).intern();
        char[] t6 = "".toCharArray();
        for (int i6 = 0, length6 = t6.length; i6 < length6; i6++) {
            t6[i6] ^= (char)(i6 % 5 == 0 ? 27 : i6 % 5 == 1 ? 87 : i6 % 5 == 2 ? 8 : i6 % 5 == 3 ? 16 : 105);
        }
        decryptedStrings[5] = new String(t6).intern();
        strings = decryptedStrings;
    }
}
