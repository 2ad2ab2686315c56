/*
 * JFace action that moves the browser of the given BrowserView one step forward in its history
 * each time it runs.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;

final class BrowserForwardAction extends Action {
    final BrowserView browserView;

    BrowserForwardAction(BrowserView browserView, String text) {
        super(text);
        this.browserView = browserView;
    }

    @Override public void run() {
        BrowserView.getBrowser(browserView).forward();
    }

}
