/*
 * JFace action that moves the browser of the given BrowserView one step back in its history each
 * time it runs.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;

final class BrowserBackAction extends Action {
    final BrowserView browserView;

    BrowserBackAction(BrowserView browserView, String text) {
        super(text);
        this.browserView = browserView;
    }

    @Override public void run() {
        BrowserView.getBrowser(browserView).back();
    }

}
