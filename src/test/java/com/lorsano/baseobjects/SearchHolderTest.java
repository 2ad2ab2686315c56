/*
 * buildHtmlSearchURL joins the HTML start URL and the form URL, leaves out the feed start URL, and
 * adds nothing when there are no parameters.
 */
package com.lorsano.baseobjects;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SearchHolderTest {

	@Test
	public void theHtmlSearchStartsAtTheHtmlStartUrl() {
		SearchHolder holder = new SearchHolder();
		holder.setStartURL("http://feeds.example/");
		holder.setHtmlStartURL("http://www.example/");
		holder.setHtmlFormURL("find");
		holder.setHtmlParamNames(new String[0]);
		holder.setHtmlParamValues(new String[0]);
		assertEquals("http://www.example/find", holder.buildHtmlSearchURL("news"));
	}
}
