/*
 * Checks FastParser.replaceOutsideTags on the bytes of a minimal page, against the same page with
 * its body swapped for the expected text.
 */
package com.lorsano.htmlutils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Replacing a search word in the text of a page, outside its tags. */
public class FastParserTest {

	private static void assertReplaced(String expected, String body, String word, String replacement) {
		String page = "<html><body>" + body + "</body></html>";
		// In the first case eight one-byte hits each grow to eight bytes, so the result must be
		// longer than the input; getBytes and new String use the platform charset for the accented
		// case.
		assertEquals(page.replace(body, expected),
				new String(FastParser.replaceOutsideTags(page.getBytes(), word, replacement)));
	}

	@Test
	public void aLongReplacementOfManyHitsFitsTheResult() {
		assertReplaced("<b>a</b><b>a</b><b>a</b><b>a</b><b>a</b><b>a</b><b>a</b><b>a</b>", "aaaaaaaa", "a", "<b>a</b>");
	}

	@Test
	public void aWordSplitByATagIsLeftAlone() {
		assertReplaced("wo<b>rd</b> WORD", "wo<b>rd</b> word", "word", "WORD");
	}

	@Test
	public void aWordWithAnAccentIsReplaced() {
		assertReplaced("un [café]", "un café", "café", "[café]");
	}
}
