package com.lorsano.utils;

import static org.junit.Assert.*;

import org.junit.Test;

public class StringsTest {

	// The ad-hoc search escapes each symbol of CONSTANTS.regExSymbols, which are all hidden (blank):
	// a blank target must leave the text alone instead of looping until memory runs out.
	@Test(timeout = 5000)
	public void replaceAllOccurrencesLeavesTextAloneForABlankTarget() {
		assertEquals("a.b", Strings.replaceAllOccurrences("a.b", "", ""));
		assertEquals("a\\.b\\.", Strings.replaceAllOccurrences("a.b.", ".", "\\."));
	}
}
