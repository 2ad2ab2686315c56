/*
 * Commits or cancels an in-place rename from key presses. It works on whatever graph the given
 * provider holds and marks as modified the view whose graph type matches.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Renames the node of the pop-up menu's Rename in place: Enter keeps the new
 * name (and puts it, URL-encoded, into the node's FTP directory children),
 * Escape cancels.
 */
final class UrlEncodingRenameListener extends KeyAdapter {
    final TreeItemEditHandler handler;
    private final TreeItem item;
    private final Text text;
    private final CanalContentProvider provider;
    private final TreeViewer treeViewer;

    UrlEncodingRenameListener(TreeItemEditHandler handler, TreeItem item, Text text,
            CanalContentProvider provider, TreeViewer treeViewer) {
        super();
        this.handler = handler;
        this.item = item;
        this.text = text;
        this.provider = provider;
        this.treeViewer = treeViewer;
    }

    public void keyPressed(KeyEvent e) {
        switch (e.keyCode) {
        // Enter: commit the edited label
        case SWT.CR:
            // Break rather than return: only Enter falls through to the commit steps after the
            // switch.
            break;

        // Escape: cancel editing
        case SWT.ESC:
            text.dispose();
            return;

        default:
            return;
        }
        item.setText(text.getText());
        NewCanalNode node = (NewCanalNode) item.getData();
        CanalGraph graph = provider.getCanalGraph();
        graph.setNodeLabel(node, text.getText());
        NewCanalNode children[] = graph.getChildren(node);
        // A null child array means there are no children, so only the node itself is renamed.
        if (children != null)
            for (int i = 0, n = children.length; i < n; i++)
                if (children[i].getType() == CONSTANTS.TYPE_FTP_DIR) {
                    try {
                        graph.setNodeLabel(children[i],
                                URLEncoder.encode(text.getText(), TEXT));
                    } catch (UnsupportedEncodingException e1) {
                        e1.printStackTrace();
                    }
                }

        // mark the view that owns this graph as modified
        if (graph.GRAPHTYPE == 0) {
            BigBlogZooView.setModified(true);
        } else if (graph.GRAPHTYPE == 6) {
            MyZooView.setModified(true);
        } else if (graph.GRAPHTYPE == 3) {
            MediaMinderView.setModified(true);
        } else if (graph.GRAPHTYPE == 1) {
            SearchCanalView.setModified(true);
        }
        treeViewer.refresh();
        // Disposed last, after every getText call above.
        text.dispose();
    }

    /**
     * Charset name passed to URLEncoder.encode for the FTP-directory children.
     */
    private static final String TEXT = "".intern();
}
