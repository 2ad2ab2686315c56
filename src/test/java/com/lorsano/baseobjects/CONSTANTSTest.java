/*
 * Loading CONSTANTS must create its images on the default display: feed exists, is undisposed and
 * is 16 pixels wide, and hit belongs to that display.
 */
package com.lorsano.baseobjects;

import static org.junit.Assert.*;

import org.eclipse.swt.widgets.Display;
import org.junit.Test;

public class CONSTANTSTest {

	@Test
	public void loadsWithItsImagesOnTheDisplay() {
		Display display = Display.getDefault();
		assertNotNull(CONSTANTS.feed);
		assertFalse(CONSTANTS.feed.isDisposed());
		assertEquals(16, CONSTANTS.feed.getBounds().width);
		assertSame(display, CONSTANTS.hit.getDevice());
	}
}
