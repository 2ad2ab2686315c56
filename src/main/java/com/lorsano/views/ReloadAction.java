/*
 * Reloads the browser view by setting its URL to the address it currently shows.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;

final class ReloadAction extends Action {
	final BrowserView view;

	ReloadAction(BrowserView browserview, String s) {
		super(s);
		view = browserview;
	}

	@Override
	public void run() {
		BrowserView.getBrowser(view).setUrl(BrowserView.getBrowser(view).getUrl());
	}
}
