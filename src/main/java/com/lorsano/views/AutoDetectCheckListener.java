/*
 * Keeps node check flags and the article collection in step with the check boxes of the
 * auto-detect tree viewer. Unchecking a node clears the viewer marks and the node flags of its
 * whole subtree. Checking a node marks its subtree in the viewer and passes each newly flagged
 * article node to SearchCatcher.addArticle, together with the key of the article's feed node. A
 * node's own checked flag stops the same article from being added twice while it stays checked.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;

final class AutoDetectCheckListener implements ICheckStateListener {
    
    final AutoDetectView view;

    AutoDetectCheckListener(final AutoDetectView view) {
        this.view = view;
    }

    public void checkStateChanged(final CheckStateChangedEvent event) {
        final NewCanalNode n = (NewCanalNode)event.getElement();
        boolean checked = event.getChecked();
        // The viewer mark goes to the whole subtree before any type test, so even a description
        // node checks its children on screen.
        if (checked) {
            AutoDetectView.getViewer()
            .setSubtreeChecked(event.getElement(),true);
        } else {
            AutoDetectView.getViewer()
            .setSubtreeChecked(event.getElement(),false);
            // unchecked articles may be collected again when checked again
            n.setChecked(false);
            // Every descendant's flag is also cleared, so each article below can be added again on
            // a later check.
            Iterator it = AutoDetectView.getContentProvider().getDescendants(n, new ArrayList()).iterator();
            while (it.hasNext())
                ((NewCanalNode) it.next()).setChecked(false);
            // Returning here skips all collection logic; unchecking removes nothing from
            // SearchCatcher.
            return;
        }
        if (n.getType() == CONSTANTS.TYPE_FEED_DESCRIPTION){
            return;
        }
        if (n.getType() == CONSTANTS.TYPE_FEED_READ_ARTICLE){
            // A repeated check event on an article that is already flagged returns here without
            // adding it again.
            if (n.isChecked()) {
                return;
            }
            n.setChecked(true);
            final NewCanalNode parent = 
                (NewCanalNode)AutoDetectView.getContentProvider().getParent(n);
            // The feed key comes from getFeedNode of the article's parent, not from the article
            // node itself.
            SearchCatcher.addArticle(n.getKey(),n.getData(),AutoDetectView.getContentProvider
            ().getFeedNode(parent).getKey(),new
                Date(n.getDate()),n.getDescription());
        }
        else if (n.getType() != CONSTANTS.TYPE_FEED_UNREAD_ARTICLE) {
        	// Any node that is not an article or a description is treated as a container: save,
        	// export and clear become enabled, then its article descendants are collected.
        	AutoDetectView.getSaveAction().setEnabled(true);
        	AutoDetectView.getExportAction().setEnabled(true);
        	AutoDetectView.getClearAction().setEnabled(true);
            final ArrayList r = new ArrayList();
            /* Add all descendants that are feed entries */
            Iterator it = AutoDetectView.getContentProvider()
                .getDescendants(n,r).iterator();
			while (it.hasNext()) {
                final NewCanalNode node = (NewCanalNode)it.next();
                // Nested containers are skipped; only read and unread article nodes are added.
                if (node.getType() != CONSTANTS.TYPE_FEED_READ_ARTICLE && node.getType() != CONSTANTS.TYPE_FEED_UNREAD_ARTICLE)
                    continue;
                if (!node.isChecked()) {
                    node.setChecked(true);
                    final NewCanalNode parent = 
                    (NewCanalNode)AutoDetectView.getContentProvider().getParent(node);
                    SearchCatcher.addArticle(node.getKey(),node.getData(),
                    AutoDetectView.getContentProvider
                    ().getFeedNode(parent).getKey(),new Date(node.getDate()),
                    node.getDescription());	
                }
			}
        }
        else {
            // An unread article takes the same path as a read one.
            if (n.isChecked()) {
                return;
            }
            n.setChecked(true);
            final NewCanalNode parent = 
                (NewCanalNode)AutoDetectView.getContentProvider().getParent(n);
            SearchCatcher.addArticle(n.getKey(),n.getData(),AutoDetectView.getContentProvider
            ().getFeedNode(parent).getKey(),new
                Date(n.getDate()),n.getDescription());
        }
    }
}
