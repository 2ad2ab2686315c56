package com.lorsano.views;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Point;

/**
 * Selects all text in the browser's text field on Ctrl+A or Command+A.
 *
 */
final class BrowserSelectAllKeyListener extends KeyAdapter {

    BrowserSelectAllKeyListener(final BrowserView browserView) {
        super();
        this.browserView = browserView;
    }

    public void keyReleased(KeyEvent keyevent) {

        boolean guard = BigBlogZooView.skipChecks;
        boolean selectAll;

        // only the Ctrl mask is checked when checks are skipped
        if (!guard)
            selectAll = (keyevent.stateMask == SWT.CTRL || keyevent.stateMask == SWT.COMMAND)
                    && (keyevent.keyCode == 97 || keyevent.keyCode == 65);
        else
            selectAll = keyevent.stateMask == SWT.CTRL;

        if (selectAll)
            BrowserView.getTextField(
                    browserView).setSelection(
                            new Point(0, BrowserView.getTextField(
                                    browserView).getText().length()));
    }

    final BrowserView browserView;
}
