package com.lorsano.xml;

/**
 * Reads the program's parameters. The script and the file it is kept in are hidden and blank.
 */
public class XMLParamReader {

	public static String getJavaScript() {
		return "";
	}
}
