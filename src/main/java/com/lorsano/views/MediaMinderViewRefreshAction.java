package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;

/**
 * Refreshes the media minder tree: waits, with the display pumping, while
 * MediaMinderWaitThread refreshes it on the display thread.
 */
final class MediaMinderViewRefreshAction extends Action {

	final MediaMinderView view;

	MediaMinderViewRefreshAction(final MediaMinderView view, final String name) {
		super(name);
		this.view = view;
	}

	@Override
	public void run() {
		MediaMinderView.setDone(view, false);
		BusyIndicator.showWhile(MediaMinderView.getParentComposite().getDisplay(),
				new MediaMinderDisplayRunnable(this, new int[1]));
	}

	static MediaMinderView getView(MediaMinderViewRefreshAction action) {
		return action.view;
	}
}
