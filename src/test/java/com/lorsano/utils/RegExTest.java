/*
 * Tests RegEx.compilePatterns and RegEx.explain. With the third flag set, one of the compiled
 * patterns finds a text only when every keyword occurs in it, in either order. With the second
 * flag set, "a+b" finds "aab" only when the fourth flag is set too. explain returns REGEX_OK for a
 * valid expression and otherwise an error text.
 */
package com.lorsano.utils;

import static org.junit.Assert.*;

import com.lorsano.baseobjects.CONSTANTS;

import java.util.regex.Pattern;

import org.junit.Test;

public class RegExTest {

	/**
	 * find() looks for a match anywhere in the text, not a match of the whole text.
	 */
	private static boolean finds(Pattern p, String text) {
		return p.matcher(text).find();
	}

	// the media minder's third flag: every keyword must be in the text
	@Test
	public void compilePatternsCanNeedEveryKeyword() {
		String[] keywords = { "alpha", "beta" };
		Pattern[] any = RegEx.compilePatterns(keywords, false, false, false);
		// The keyword is "alpha" but the text has "Alpha", so with all flags false the match
		// ignores case.
		assertTrue(finds(any[0], "only Alpha here"));
		Pattern[] all = RegEx.compilePatterns(keywords, false, true, false);
		assertFalse(finds(all[0], "only Alpha here") || finds(all[1], "only Alpha here"));
		assertTrue(finds(all[0], "alpha and beta") || finds(all[1], "alpha and beta"));
		assertTrue(finds(all[1], "beta, then alpha"));
		// The first match in "beta, then alpha" is "beta", the keyword that comes first in that
		// text.
		assertEquals("beta", all[1].matcher("beta, then alpha").results().findFirst().get().group());
		assertFalse(finds(RegEx.compilePatterns(new String[] { "a+b" }, true, false, false)[0], "aab"));
		assertTrue(finds(RegEx.compilePatterns(new String[] { "a+b" }, true, false, true)[0], "aab"));
	}

	@Test
	public void aMalformedExpressionIsExplainedAndAGoodOneIsOk() {
		assertEquals(CONSTANTS.REGEX_OK, RegEx.explain("news|feeds?"));
		String error = RegEx.explain("(news");
		assertNotEquals(CONSTANTS.REGEX_OK, error);
		assertTrue(error, error.split("\n")[0].contains("Unclosed group"));
	}
}
