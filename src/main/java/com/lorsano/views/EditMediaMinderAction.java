/*
 * Handles the edit action by running MediaScanRunner behind a busy indicator on the first selected
 * tree node. Unless BigBlogZooView.guard is set, it first refuses with an information dialog when
 * nothing is selected, when the node is not a media minder, or when the node is already on. It
 * then clears the view's scanning flag before the runner starts. The runner receives this action,
 * a counter array and the node.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.custom.BusyIndicator;

final class EditMediaMinderAction extends Action {
    final MediaMinderView view;
    private static String[] strings;

    EditMediaMinderAction(MediaMinderView mediaMinderView, String text) {
        super(text);
        this.view = mediaMinderView;
    }

    @Override
    public void run() {
        // With guard set, every check is skipped and the node's own on state alone decides the
        // size of the counter array.
        boolean guard = BigBlogZooView.guard;
        ISelection iSelection = MediaMinderView.getTreeViewer().getSelection();
        NewCanalNode newCanalNode = (NewCanalNode) ((IStructuredSelection) iSelection).getFirstElement();
        if (!guard) {
            if (iSelection.isEmpty()) {
                MessageDialog.openInformation(MediaMinderView.getComposite().getShell(), strings[2], strings[1]);
                return;
            }
            if (newCanalNode.getType() != CONSTANTS.TYPE_MEDIA_MINDER) {
                MessageDialog.openInformation(MediaMinderView.getComposite().getShell(), strings[4], strings[3]);
                return;
            }
        }
        boolean active = newCanalNode.isOn();
        if (!guard) {
            if (active) {
                MessageDialog.openInformation(MediaMinderView.getComposite().getShell(), strings[4], strings[0]);
                return;
            }
            MediaMinderView.setScanning(this.view, false);
            // Reaching this point means the node was off, yet active is forced to true so the
            // counter array gets one slot.
            active = true;
        }
        // The size follows active. It is one slot in the checked path, or when guard is set and
        // the node is on; it is zero only when guard is set and the node is off.
        int[] nextId = new int[active ? 1 : 0];
        MediaScanRunner mediaScanRunner = new MediaScanRunner(this, nextId, newCanalNode);
        // BusyIndicator runs the runner on this thread and returns when the runner does.
        BusyIndicator.showWhile(MediaMinderView.getComposite().getDisplay(), mediaScanRunner);
    }

    static MediaMinderView getView(EditMediaMinderAction action) {
        return action.view;
    }

    // Decodes the XOR-obfuscated message strings.
    static {
        // Each character is XORed with a key chosen by its position modulo 5. For example, index 7
        // uses the case for 7 % 5 = 2, and the cycle of five keys repeats along the string.
        String[] encoded = { "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 86;
                        break;
                    case 1:
                        key = 11;
                        break;
                    case 2:
                        key = 18;
                        break;
                    case 3:
                        key = 41;
                        break;
                    default:
                        key = 3;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // The results are interned; run reads indices 0 to 4 as dialog titles and messages.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
