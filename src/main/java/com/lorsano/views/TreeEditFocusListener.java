/*
 * Ends an in-place edit when its text field loses focus, by disposing the field. Nothing typed is
 * written back, unlike pressing Enter in the key listeners.
 */
package com.lorsano.views;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Text;

final class TreeEditFocusListener extends FocusAdapter {
    final TreeItemActivateAction action;
    private final Text text;

    TreeEditFocusListener(TreeItemActivateAction treeItemActivateAction, Text text) {
        this.action = treeItemActivateAction;
        this.text = text;
    }

    public void focusLost(FocusEvent focusEvent) {
        this.text.dispose();
    }
}
