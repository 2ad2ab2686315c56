/*
 * Handles the pop-up item that adds a synonym under a search term in a canal tree. On a menu
 * selection it checks that the selected node is a find node, asks for the synonym text, and
 * attaches a new synonym node under the selected node before refreshing the viewer. Its three
 * dialog strings are decoded once in a static block when the class loads.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class NewSynonymListener implements Listener {
    private final TreeViewer treeViewer;
    final PopUpCreator creator;
    private final Control composite;
    private final CanalContentProvider provider;
    /**
     * Slot 0 is the input prompt, slot 1 is the title of both dialogs, and slot 2 is the message
     * for a wrong selection.
     */
    private static String[] strings;

    NewSynonymListener(PopUpCreator popUpCreator, TreeViewer treeViewer, Control control, CanalContentProvider provider) {
        this.creator = popUpCreator;
        this.treeViewer = treeViewer;
        this.composite = control;
        this.provider = provider;
    }

    public void handleEvent(Event event) {
        switch (event.type) {
            case SWT.Selection: {
                IStructuredSelection structuredSelection = (IStructuredSelection) this.treeViewer.getSelection();
                NewCanalNode newCanalNode = (NewCanalNode) structuredSelection.getFirstElement();
                // While the guard is set, a selection does nothing at all: no dialog and no
                // refresh.
                boolean guard = BigBlogZooView.guard;
                if (!guard) {
                    // Only a selected node of type TYPE_FIND can take a synonym; with no selection
                    // or any other type, the information message is shown instead.
                    if (newCanalNode != null && newCanalNode.getType() == CONSTANTS.TYPE_FIND) {
                        InputDialog inputDialog = new InputDialog(this.composite.getShell(), strings[1], strings[0], "", null);
                        // Cancelling returns before any node is created, so the graph is left
                        // unchanged.
                        if (inputDialog.open() == Window.CANCEL) return;
                        String value = inputDialog.getValue();
                        NewCanalNode newNode = new NewCanalNode(value, CONSTANTS.TYPE_SYNONYM);
                        // The new node is made a child of the selected find node through the
                        // graph's reparentNode.
                        this.provider.getCanalGraph().reparentNode(newCanalNode, newNode);
                        this.treeViewer.refresh();
                        // break leaves the switch after a successful add; the return below covers
                        // the guarded and wrong-selection paths.
                        break;
                    }
                    MessageDialog.openInformation(this.composite.getShell(), strings[1], strings[2]);
                }
                return;
            }
            default:
                break;
        }
    }

    // Decodes the XOR-obfuscated message strings.
    static {
        String[] encoded = { "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            // Each character is XORed with a key that cycles through 102, 45, 12, 73 and 36 by
            // index modulo 5; for example, index 8 gives 8 % 5 = 3 and uses key 73.
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 45;
                        break;
                    case 2:
                        key = 12;
                        break;
                    case 3:
                        key = 73;
                        break;
                    default:
                        key = 36;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
