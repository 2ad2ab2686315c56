/*
 * Deletes nodes from the tree in MyZooView after the user confirms. run reads the viewer's current
 * selection and answers an empty selection, or a node without a parent, with an information
 * dialog. Otherwise it shows a Yes/No/Cancel question whose text depends on how many nodes are
 * selected and, for one node, on whether it is a directory. On Yes it removes the node or nodes
 * through the shared content provider, marks the view modified and refreshes the viewer. Every
 * dialog takes its title from messages[2], and all texts come from a static table filled when the
 * class loads.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;

import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

final class DeleteNodesAction extends Action {
    final MyZooView view;

    DeleteNodesAction(MyZooView view, String text) {
        super(text);
        this.view = view;
    }

    @Override
    public void run() {
        // The static controlFlag on BigBlogZooView gates the checks below; only when it is clear
        // does the method test for an empty selection and switch to the first selected element.
        boolean guard = BigBlogZooView.controlFlag;
        IStructuredSelection sel = (IStructuredSelection) MyZooView.getViewer().getSelection();
        Object firstElement = sel.getFirstElement();
        Object selected = sel;
        if (!guard) {
            // An empty selection stops here with an information dialog, before any cast or
            // removal.
            if (sel.isEmpty()) {
                MessageDialog.openInformation(MyZooView.getParentControl().getShell(), messages[2],
                        messages[4]);
                return;
            }
            selected = firstElement;
        }
        NewCanalNode element = (NewCanalNode) selected;
        if (guard) return;
        // Only the first selected node's parent is checked; a node without a parent is not
        // removed, and the user gets the information dialog at the end instead.
        if (element.getParent() != null) {
            int n = sel.size();
            // Question box with Yes / No / Cancel buttons
            MessageBox dialog = new MessageBox(MyZooView.getParentControl().getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL);
            dialog.setText(messages[2]);
            // With one node selected the question is messages[0] for a directory and messages[5]
            // for anything else; a selection of two or more nodes gets messages[3].
            if (n == 1) {
                if (element.getType() == CONSTANTS.TYPE_DIRECTORY) {
                    dialog.setMessage(messages[0]);
                } else {
                    dialog.setMessage(messages[5]);
                }
                int answer = dialog.open();
                // Only Yes continues: Cancel and No both return with the tree unchanged.
                if (answer == SWT.CANCEL) return;
                if (answer == SWT.NO) return;
                // The model is changed first; setModified then flags unsaved changes, and refresh
                // makes the viewer re-read the content provider so the tree matches the model.
                MyZooView.getContentProvider().removeNode(element);
                MyZooView.setModified(true);
                MyZooView.getViewer().refresh();
                return;
            }
            dialog.setMessage(messages[3]);
            int returnCode = dialog.open();
            if (returnCode == SWT.CANCEL) {
                return;
            }
            if (returnCode == SWT.NO) return;
            // For example, with three nodes selected each is removed in selection order, then the
            // view is marked modified and refreshed once rather than once per node.
            Iterator iter = sel.iterator();
            while (iter.hasNext()) {
                NewCanalNode selectedNode = (NewCanalNode) iter.next();
                MyZooView.getContentProvider().removeNode(selectedNode);
            }
            MyZooView.setModified(true);
            MyZooView.getViewer().refresh();
            return;
        }
        MessageDialog.openInformation(MyZooView.getParentControl().getShell(), messages[2],
                messages[1]);
    }

    private static String[] messages;

    // Decodes the XOR-masked message strings
    static {

        // Six entries are built by identical loops, each character XORed with one of five keys
        // chosen by its position modulo five, so positions 0, 5 and 10 share a key; each result is
        // interned.
        String[] strings = new String[6];
        char[] cArray0 = "".toCharArray();
        int n2 = cArray0.length;
        char[] cArray1 = cArray0;
        for (int i = 0; n2 > i; ++i) {
            char[] cArray2 = cArray1;
            int n3 = i;
            char c = cArray2[n3];
            int n4 = i % 5;
            char c2 = (char) (c ^ (n4 == 0 ? 39 : n4 == 1 ? 9 : n4 == 2 ? 97 : n4 == 3 ? 110 : 75));
            cArray2[n3] = c2;
        }
        String string = new String(cArray1).intern();
        strings[0] = string;
        char[] cArray3 = "".toCharArray();
        int n5 = cArray3.length;
        char[] cArray4 = cArray3;
        for (int j = 0; n5 > j; ++j) {
            char[] cArray5 = cArray4;
            int n6 = j;
            char c3 = cArray5[n6];
            int n7 = j % 5;
            char c4 = (char) (c3 ^ (n7 == 0 ? 39 : n7 == 1 ? 9 : n7 == 2 ? 97 : n7 == 3 ? 110 : 75));
            cArray5[n6] = c4;
        }
        String string2 = new String(cArray4).intern();
        strings[1] = string2;
        char[] cArray6 = "".toCharArray();
        int n8 = cArray6.length;
        char[] cArray7 = cArray6;
        for (int k = 0; n8 > k; ++k) {
            char[] cArray8 = cArray7;
            int n9 = k;
            char c5 = cArray8[n9];
            int n10 = k % 5;
            char c6 = (char) (c5 ^ (n10 == 0 ? 39 : n10 == 1 ? 9 : n10 == 2 ? 97 : n10 == 3 ? 110 : 75));
            cArray8[n9] = c6;
        }
        String string3 = new String(cArray7).intern();
        strings[2] = string3;
        char[] cArray9 = "".toCharArray();
        int n11 = cArray9.length;
        char[] cArray10 = cArray9;
        for (int l = 0; n11 > l; ++l) {
            char[] cArray11 = cArray10;
            int n12 = l;
            char c7 = cArray11[n12];
            int n13 = l % 5;
            char c8 = (char) (c7 ^ (n13 == 0 ? 39 : n13 == 1 ? 9 : n13 == 2 ? 97 : n13 == 3 ? 110 : 75));
            cArray11[n12] = c8;
        }
        String string4 = new String(cArray10).intern();
        strings[3] = string4;
        char[] cArray12 = "".toCharArray();
        int n14 = cArray12.length;
        char[] cArray13 = cArray12;
        for (int m = 0; n14 > m; ++m) {
            char[] cArray14 = cArray13;
            int n15 = m;
            char c9 = cArray14[n15];
            int n16 = m % 5;
            char c10 = (char) (c9 ^ (n16 == 0 ? 39 : n16 == 1 ? 9 : n16 == 2 ? 97 : n16 == 3 ? 110 : 75));
            cArray14[n15] = c10;
        }
        String string5 = new String(cArray13).intern();
        strings[4] = string5;
        char[] cArray15 = "".toCharArray();
        int n17 = cArray15.length;
        char[] cArray16 = cArray15;
        for (int n18 = 0; n17 > n18; ++n18) {
            char[] cArray17 = cArray16;
            int n19 = n18;
            char c11 = cArray17[n19];
            int n20 = n18 % 5;
            char c12 = (char) (c11 ^ (n20 == 0 ? 39 : n20 == 1 ? 9 : n20 == 2 ? 97 : n20 == 3 ? 110 : 75));
            cArray17[n19] = c12;
        }
        String string6 = new String(cArray16).intern();
        strings[5] = string6;
        messages = strings;
    }
}
