package com.lorsano.views;

import org.eclipse.swt.browser.ProgressEvent;
import org.eclipse.swt.browser.ProgressListener;
import org.eclipse.swt.widgets.ProgressBar;

/**
 * <p>
 * Shows the browser's loading progress in the view's progress bar, and
 * empties the bar when the page is loaded.
 * </p>
 */
final class BrowserProgressListener implements ProgressListener {

	private final ProgressBar bar;

	BrowserProgressListener(ProgressBar bar) {
		super();
		this.bar = bar;
	}

	public void changed(ProgressEvent event) {
		if (event.total > 0 && !bar.isDisposed())
			bar.setSelection(event.current * 100 / event.total);
	}

	public void completed(ProgressEvent event) {
		if (!bar.isDisposed())
			bar.setSelection(0);
	}
}
