package com.lorsano.xml;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.NodeList;

/**
 * Reads the program's parameters from its XML file. The file and the
 * element of the script are hidden and blank, so the script stays blank.
 */
public class XMLParamReader {

	static Logger log = Logger.getLogger(XMLParamReader.class.getName());

	private static final String PARAMFILE = "".intern();

	private static final String JAVASCRIPT = "".intern();

	/** The text of the script element, or "" where the file or the element is missing. */
	public static String getJavaScript() {
		File file = new File(PARAMFILE);
		if (!file.isFile())
			return "";
		try {
			NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
					.getElementsByTagName(JAVASCRIPT);
			return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
		} catch (Exception e) {
			log.error(e);
			return "";
		}
	}
}
