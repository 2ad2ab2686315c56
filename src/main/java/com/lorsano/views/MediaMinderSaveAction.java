/*
 * Runs DisplayPumpTask behind a busy indicator with a fresh one-slot id counter. After that it
 * shows an information dialog and marks the media minder tree as unmodified, so isModified reports
 * false until addArticle sets it again.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.custom.BusyIndicator;

/**
 * Saves the media minder tree to its file.
 *
 */
final class MediaMinderSaveAction extends Action {

	/**
	 * Creates a new instance of this class.
	 */
	MediaMinderSaveAction(final MediaMinderView mediaMinderView,
			final String text) {
		super(text);
	}

	@Override
	public void run() {

		final int[] nextId = new int[1];

		final DisplayPumpTask pump = new DisplayPumpTask(this, nextId);

		BusyIndicator.showWhile(MediaMinderView.getComposite().getDisplay(),
				pump);

		// The dialog and the clearing of the modified flag happen only after showWhile returns,
		// which is after the pump task has finished.
		MessageDialog.openInformation(MediaMinderView.getComposite().getShell(),
				strings[0], strings[1]);
		MediaMinderView.setModified(false);
	}

	private static String[] strings;

	static {
		strings = new String[2];
		final char[] chars = "".toCharArray();
		final int len = chars.length;

		int i0 = 0;
		while (len > i0) {
			// Each character is XORed with one of five keys chosen by its index modulo 5. For
			// example, index 6 takes the branch for 6 % 5 = 1. The second string goes through the
			// same loop.
			chars[i0] = (char) (chars[i0] ^ (i0 % 5 == 0 ? 121 : i0 % 5 == 1 ? 24
					: i0 % 5 == 2 ? 93 : i0 % 5 == 3 ? 50 : 102));
			i0++;
		}
		final String str = new String(chars);
		strings[0] = str.intern();
		char[] chars1 = "".toCharArray();
		final int len1 = chars1.length;

		int i1 = 0;
		while (len1 > i1) {
			chars1[i1] = (char) (chars1[i1] ^ (i1 % 5 == 0 ? 121 : i1 % 5 == 1 ? 24
					: i1 % 5 == 2 ? 93 : i1 % 5 == 3 ? 50 : 102));
			i1++;
		}
		final String str1 = new String(chars1);
		strings[1] = str1.intern();
	}
}
