/*
 * Key handler for the in-place rename editor; every rename updates MyZooView's graph and viewer.
 */
package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Renames a bookmarks folder in place: Enter keeps the new name, Escape
 * cancels.
 */
final class TreeItemRenameKeyListener extends KeyAdapter {
    final TreeItemActivateAction action;
    private final TreeItem item;
    private final Text text;

    TreeItemRenameKeyListener(TreeItemActivateAction action, TreeItem item, Text text) {
        super();
        this.action = action;
        this.item = item;
        this.text = text;
    }

    public void keyPressed(KeyEvent e) {
        switch (e.keyCode) {
        // Enter: commit the edited label
        case SWT.CR:
            // Both the tree item and the graph label take the new text, and the view is marked
            // modified so a later save writes the change.
            item.setText(text.getText());
            MyZooView.getContentProvider().getCanalGraph().setNodeLabel(
                    (NewCanalNode) item.getData(), text.getText());
            MyZooView.setModified(true);
            MyZooView.getTreeViewer().refresh();
            // Disposal comes last because the text is read above; after disposal, getText would
            // throw.
            text.dispose();
            return;

        // Escape: cancel editing
        case SWT.ESC:
            text.dispose();
            return;

        // Other keys return here and leave typing to the text field.
        default:
            return;
        }
    }
}
