/*
 * Copies each status text change from the browser into the workbench status line, using the status
 * line manager taken once from the action bars when the listener is created.
 */
package com.lorsano.views;

import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.swt.browser.StatusTextEvent;
import org.eclipse.swt.browser.StatusTextListener;
import org.eclipse.ui.IActionBars;

final class StatusBarTextListener implements StatusTextListener {
    final BrowserView browserView;
    IStatusLineManager status;

    StatusBarTextListener(BrowserView browserView, IActionBars bars) {
        this.browserView = browserView;
        status = bars.getStatusLineManager();
    }

    public void changed(StatusTextEvent event) {
        status.setMessage(event.text);
    }

}
