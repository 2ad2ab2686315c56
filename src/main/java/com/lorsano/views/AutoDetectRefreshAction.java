/*
 * A JFace action that passes the view it was built with to AutoDetectView.refreshView, which
 * refreshes that view.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;

/**
 * Refreshes the auto-detect view.
 */
final class AutoDetectRefreshAction extends Action {

    AutoDetectRefreshAction(final AutoDetectView autoDetectView, final String text) {
	super(text);
	this.autoDetectView = autoDetectView;
    }

    public void run() {
	AutoDetectView.refreshView(autoDetectView);
    }

    final AutoDetectView autoDetectView;
}
