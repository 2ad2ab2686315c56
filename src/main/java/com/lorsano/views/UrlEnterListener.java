/*
 * On default selection, which for a text widget is usually Enter, loads the current text of
 * BrowserView's URL field into that view's browser.
 */
package com.lorsano.views;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class UrlEnterListener extends SelectionAdapter {
    final BrowserView view;

    UrlEnterListener(BrowserView parent) {
        super();
        view = parent;
    }

    public void widgetDefaultSelected(SelectionEvent e) {
        BrowserView.getBrowser(view).setUrl(BrowserView.getUrlText(view)
                .getText());
    }
}
