/*
 * Runs an auto-detect job over the browser's current text by scheduling an AutoDetectController
 * through JobHandler for the owning view, with zero delay. The controller also gets a static
 * string that is built once when the class loads.
 */
package com.lorsano.views;

import com.lorsano.threading.JobHandler;

import org.eclipse.jface.action.Action;

/**
 * Schedules an auto-detect job for the browser's current text.
 *
 */
final class AutoDetectJobAction extends Action {

	/**
	 * Creates a new instance of this class.
	 */
	AutoDetectJobAction(final AutoDetectView autoDetectView,
			final String text) {
		super(text);
		this.autoDetectView = autoDetectView;
	}

	@Override
	public void run() {

		// The text is read when the action runs, so each run uses whatever the browser shows at
		// that moment.
		final String browserText = BrowserView.getCurrentText();
		JobHandler.schedule(
				new AutoDetectController(this, strings, browserText),
				autoDetectView, true, 0L);
	}

	final AutoDetectView autoDetectView;

	private static String strings;

	static {
		char[] chars = "".toCharArray();
		final int len = chars.length;

		int i0 = 0;
		while (len > i0) {
			chars[i0] = (char) (chars[i0] ^ (i0 % 5 == 0 ? 60 : i0 % 5 == 1 ? 108
					: i0 % 5 == 2 ? 20 : i0 % 5 == 3 ? 38 : 60));
			i0++;
		}
		final String str = new String(chars);
		strings = str.intern();
	}
}
