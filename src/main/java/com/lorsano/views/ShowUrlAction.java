/*
 * A JFace action that shows a message box for the node selected in the MyZooView tree. For a
 * TYPE_FEED node, it searches the node's children for a TYPE_FEED_URL node, looks up that child's
 * key in BigBlogZooView.urlSet and shows the result as the message, titled TEXTS[0]. For any other
 * node type, it shows TEXTS[1] instead. When BigBlogZooView.flag is set, a feed node shows
 * nothing.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

final class ShowUrlAction extends Action {
    final MyZooView view;
    private static final String[] TEXTS = { decode(""), decode("") };

    /**
     * The label string is passed to the Action constructor as the action's text.
     */
    ShowUrlAction(MyZooView parent, String string) {
    super(string);
    view = parent;
    }

    public void run() {
        boolean guard = BigBlogZooView.flag;
        
    IStructuredSelection selection = (IStructuredSelection) MyZooView.getTreeViewer().getSelection();
    // Only the first selected element is used, and the cast requires it to be a NewCanalNode.
    NewCanalNode rssNode = (NewCanalNode) selection.getFirstElement();
    // Stays empty when no TYPE_FEED_URL child exists, so the box then shows an empty message.
    String nodeUrl = "";
    
            if (rssNode.getType() == CONSTANTS.TYPE_FEED) {
            MessageBox messageBox = new MessageBox(MyZooView.getParentComposite()
                    .getShell(), SWT.OK);
            messageBox.setText(TEXTS[0]);
            Object[] children = MyZooView.getContentProvider().getChildren(rssNode);
            
            if (!guard) {
            if (children!=null)
            for (int i = 0, n = children.length; i < n; i++) {
                NewCanalNode articleNode = (NewCanalNode) children[i];
                if (articleNode.getType() == CONSTANTS.TYPE_FEED_URL) {
                    String keyword = articleNode.getKey();
                    // Each match overwrites nodeUrl, so when several children are TYPE_FEED_URL,
                    // the last one's value is shown.
                    nodeUrl = (String) BigBlogZooView.urlSet
                            .get(keyword);
                }
            }
            messageBox.setMessage(nodeUrl);
            messageBox.open();
            }
            }
            else  {
                    MessageBox messageBox = new MessageBox(MyZooView.getParentComposite()
                            .getShell(), SWT.OK);
                    messageBox.setText(TEXTS[0]);
                    messageBox.setMessage(TEXTS[1]);
                    messageBox.open();
                    return;                
            }
    }

    /** Reverses the XOR masking of the string literals. */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 21;
                break;
            case 1:
                key = 98;
                break;
            case 2:
                key = 92;
                break;
            case 3:
                key = 42;
                break;
            default:
                key = 53;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
