/*
 * Shows the selected tree node's date in a message box when its type is an article type, and
 * otherwise a box with a fixed message. Both boxes use the same decoded title. When
 * BigBlogZooView's guardFlag is set, only unread articles get the date box, and the fixed-message
 * box opens right after it.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;

import java.util.Date;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

/**
 * <p>
 * Shows the node information.
 * </p>
 */
final class ShowNodeDateAction extends Action {

    final BigBlogZooView view;
	/**
	 * Index 0 is the fallback message and index 1 is the title shared by both boxes.
	 */
	private static String[] labels = new String[] {
			decode(""),
			decode("")
				};

    /**
     * <p>
     * Constructor of the action.
     * </p>
     * 
     * @param view
     *            the navigation view
     * @param text
     *            the text of the action
     */
    ShowNodeDateAction(BigBlogZooView view, String text) {
        super(text);
        this.view = view;
    }

    /**
     * <p>
     * Decodes a label stored in this class.
     * </p>
     */
    private static String decode(String encoded) {
        // XORs each character with a key chosen by its index modulo 5, then interns the result.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 124;
                break;
            case 1:
                key = 101;
                break;
            case 2:
                key = 41;
                break;
            case 3:
                key = 20;
                break;
            default:
                key = 36;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.action.Action#run()
     */
    @Override
    public void run() {
        boolean guard = BigBlogZooView.guardFlag;
        // Needs a selected node, because getFirstElement yields null for an empty selection and
        // getType would then throw.
        NewCanalNode currentNode = (NewCanalNode) (((IStructuredSelection) (BigBlogZooView.getTreeViewer())
                .getSelection()).getFirstElement());
        int test = currentNode.getType();
        // only nodes of type 80 or 90 carry a date
        if (test == CONSTANTS.TYPE_FEED_UNREAD_ARTICLE || (!guard && currentNode.getType() == CONSTANTS.TYPE_FEED_READ_ARTICLE)) {
	            MessageBox messageBox = new MessageBox(BigBlogZooView.parent
	                    .getShell(), SWT.OK);
	            messageBox.setText(labels[1]);
	            // java.util.Date reads the node's date value as milliseconds since the epoch and
	            // shows it in its default toString form.
	            messageBox.setMessage(new Date(currentNode.getDate())
	                    .toString());
	            messageBox.open();
	            // Returning here keeps the fixed message from following the date box.
	            if (!guard) {
	                return;
	            }
		}
        MessageBox messageBox = new MessageBox(BigBlogZooView.parent.getShell(),
                SWT.OK);
        messageBox.setText(labels[1]);
        messageBox
                .setMessage(labels[0]);
        messageBox.open();
    }
}
