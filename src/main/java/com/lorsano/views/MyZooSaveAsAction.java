package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;

/**
 * Saves the bookmarks under a new name behind a busy indicator.
 *
 */
final class MyZooSaveAsAction extends Action {

	/**
	 * Creates a new instance of this class.
	 */
	MyZooSaveAsAction(final MyZooView myZooView, final String text) {
		super(text);

	}

	@Override
	public void run() {

		final int[] nextId = new int[1];

		final MyZooDisplayPumpRunnable myZooDisplayPumpRunnable = new MyZooDisplayPumpRunnable(
				this, nextId);

		BusyIndicator.showWhile(MyZooView.getView().getDisplay(),
				myZooDisplayPumpRunnable);
	}
}
