/*
 * Focus listener that TreeItemEditHandler attaches to its inline rename Text; losing focus
 * disposes the Text, ending the edit without this listener applying anything.
 */
package com.lorsano.views;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Text;

final class MediaTextDisposer extends FocusAdapter {
    final TreeItemEditHandler handler;
    private final Text text;

    MediaTextDisposer(TreeItemEditHandler treeItemEditHandler, Text text) {
        this.handler = treeItemEditHandler;
        this.text = text;
    }

    public void focusLost(FocusEvent focusEvent) {
        this.text.dispose();
    }
}
