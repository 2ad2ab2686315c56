/*
 * Stops the browser view's current page load and resets the shared progress bar to zero, skipping
 * the reset if that bar is already disposed.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.ProgressBar;

final class BrowserStopAction extends Action {
	final BrowserView view;

	BrowserStopAction(BrowserView browserview, String s) {
		super(s);
		view = browserview;
	}

	@Override
	public void run() {
		BrowserView.getBrowser(view).stop();
		ProgressBar progressbar = BrowserView.bar;
		if (!BigBlogZooView.guardFlag) {
			if (progressbar.isDisposed())
				return;
			progressbar = BrowserView.bar;
		}
		progressbar.setSelection(0);
	}
}
