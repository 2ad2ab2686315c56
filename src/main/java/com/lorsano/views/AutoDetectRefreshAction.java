package com.lorsano.views;

import org.eclipse.jface.action.Action;

/**
 * Refreshes the auto-detect view.
 */
final class AutoDetectRefreshAction extends Action {

    AutoDetectRefreshAction(final AutoDetectView autoDetectView, final String arg0) {
	super(arg0);
	this.autoDetectView = autoDetectView;
    }

    public void run() {
	AutoDetectView.refreshView(autoDetectView);
    }

    final AutoDetectView autoDetectView;
}
