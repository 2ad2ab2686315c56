/*
 * An empty token list must make buildScriptBytes return null rather than an empty script.
 */
package com.lorsano.htmlutils;

import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;

public class HighlighterTest {

	@Test
	public void noTokensGiveNoScript() {
		assertNull(Highlighter.buildScriptBytes(new ArrayList()));
	}
}
