package com.lorsano.htmlparser;

import au.id.jericho.lib.html.Source;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an HTML page and gives back its visible text.
 */
public class HTMLParser {

	private final Source source;

	public HTMLParser(InputStream html) throws IOException {
		source = new Source(html);
	}

	/** @return the text a reader of the page sees, without tags, scripts or styles */
	public InputStream getTextStream() {
		return new ByteArrayInputStream(source.getTextExtractor().toString().getBytes());
	}
}
