package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;

/**
 * Runs the media minder display task behind a busy indicator.
 *
 */
final class MediaMinderSaveAsAction extends Action {

	/**
	 * Creates a new instance of this class.
	 */
	MediaMinderSaveAsAction(final MediaMinderView mediaMinderView,
			final String text) {
		super(text);

	}

	@Override
	public void run() {

		final int[] nextId = new int[1];

		final SaveMediaMinderAsPumpRunnable saveAsPump = new SaveMediaMinderAsPumpRunnable(
				this, nextId);

		BusyIndicator.showWhile(MediaMinderView.getComposite().getDisplay(),
				saveAsPump);
	}
}
