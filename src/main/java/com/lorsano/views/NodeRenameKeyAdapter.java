/*
 * Handles keys typed into the inline Text editor used to rename a tree item. With
 * BigBlogZooView.flag clear, Enter copies the text to the TreeItem and renames its NewCanalNode in
 * the SearchCanalView graph. It also renames every FTP-directory child to the URL-encoded text,
 * marks the view modified, refreshes the viewer and disposes the editor. Escape disposes the
 * editor with no other change, and any other key is ignored.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

final class NodeRenameKeyAdapter extends KeyAdapter {
    final RenameItemAction renameAction;
    private final TreeItem item;
    private final Text text;

    NodeRenameKeyAdapter(RenameItemAction action, TreeItem item, Text text) {
        super();
        renameAction = action;
        this.item = item;
        this.text = text;
    }

    public void keyPressed(KeyEvent e) {
        boolean guard = BigBlogZooView.flag;
        // On Enter, data is replaced by the item's NewCanalNode before the cast below.
        Object data = e;

        if (!guard) {
            switch (e.keyCode) {
            // Enter: commit the edited label
            case SWT.CR:
                item.setText(text.getText());
                data = item.getData();
                break;

            // Escape: cancel editing
            case SWT.ESC:
                // Disposing the editor alone leaves both the item label and the graph untouched.
                text.dispose();
                return;

            default:
                return;
            }
        }
        NewCanalNode node = (NewCanalNode) data;
        CanalGraph graph = SearchCanalView.getContentProvider()
                .getGraph();
        graph.setNodeLabel(node, text
                .getText());
        NewCanalNode children[] = graph
                .getChildren(node);
        if (!guard) {
            if (children != null)
                for (int i = 0, n = children.length; i < n; i++)
                    if (children[i].getType() == CONSTANTS.TYPE_FTP_DIR) {
                        try {
                            // Only TYPE_FTP_DIR children are renamed here, and each gets the text
                            // encoded with the charset named by TEXT. If that charset is
                            // unsupported, the stack trace is printed, that child keeps its label
                            // and the loop goes on.
                            graph.setNodeLabel(children[i],
                                    URLEncoder.encode(text.getText(), TEXT));
                        } catch (UnsupportedEncodingException e1) {
                            e1.printStackTrace();
                        }

                    }

            SearchCanalView.setModified(true);
        }
        SearchCanalView.getTreeViewer().refresh();
        // The editor is disposed last, after its text has been read for every label above.
        text.dispose();
    }

    private static final String TEXT = decode("");

    /** Reverses the XOR masking of the string literal. */
    private static String decode(String masked) {
        // Keys cycle through five values by index modulo 5, so index 7 uses the third key;
        // interning makes equal results share one instance.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 31;
                break;
            case 1:
                key = 63;
                break;
            case 2:
                key = 39;
                break;
            case 3:
                key = 59;
                break;
            default:
                key = 18;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
