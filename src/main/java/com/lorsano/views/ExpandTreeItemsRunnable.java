/*
 * Rebuilds the article children of each tree item in a list, on the UI thread through syncExec
 * from SyncExecItemRunnable. For every item it disposes the old child widgets, removes read and
 * unread article nodes under its model node, reloads the feed named by the item's text, then adds
 * one child per title and expands the item by one level. A URL already recorded in Library gets
 * the read icon and type; the others get the unread ones.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.com.feedutils.TreeExpandFeedParser;
import com.lorsano.library.Library;
import com.lorsano.newtreemodel.NewCanalNode;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.TreeItem;

final class ExpandTreeItemsRunnable implements Runnable {
    final SyncExecItemRunnable owner;
    private final ArrayList newList;

    ExpandTreeItemsRunnable(SyncExecItemRunnable syncExecItemRunnable, ArrayList newList) {
        this.owner = syncExecItemRunnable;
        this.newList = newList;
    }

    public void run() {
        boolean guarded = BigBlogZooView.guardFlag;
        Iterator it = this.newList.iterator();
        boolean checkNext = !guarded;
        while (true) {
            if (checkNext && !it.hasNext()) {
                return;
            }
            checkNext = true;
            TreeItem item = (TreeItem) it.next();
            // Drop the old children before reloading the feed entries.
            TreeItem[] items = item.getItems();
            for (int i = 0; i < items.length; i++) {
                items[i].dispose();
            }
            NewCanalNode node = (NewCanalNode) item.getData();
            Iterator leafIterator = AutoDetectView.getContentProvider().getDescendants(node, new ArrayList()).iterator();
            while (leafIterator.hasNext()) {
                NewCanalNode artnode = (NewCanalNode) leafIterator.next();
                // Only article nodes are removed; other descendant types under the feed stay in
                // the model.
                if (artnode.getType() == CONSTANTS.TYPE_FEED_UNREAD_ARTICLE || artnode.getType() == CONSTANTS.TYPE_FEED_READ_ARTICLE)
                    AutoDetectView.getContentProvider().removeNode(artnode);
            }
            TreeExpandFeedParser.loadFeedTitles(item.getText(), AutoDetectView.getView(), false);
            // The parser hands back its results through static getters, so these calls must follow
            // loadFeedTitles for the same item.
            String[] foundUrls = TreeExpandFeedParser.getUrls();
            String[] foundTitles = TreeExpandFeedParser.getTitles();
            // On a null result the item ends up with no children and is not expanded, since the
            // old ones were already disposed.
            if (foundTitles == null || foundUrls == null) {
                continue;
            }
            // Titles set the count, so foundUrls needs at least as many entries; for example,
            // three titles and two URLs throw at j = 2.
            for (int j = 0; j < foundTitles.length; j++) {
                TreeItem childItem = new TreeItem(item, SWT.NONE);
                if (Library.isLibrary(foundUrls[j])) {
                    NewCanalNode readNode = new NewCanalNode(foundTitles[j], CONSTANTS.TYPE_FEED_READ_ARTICLE);
                    readNode.setData(foundUrls[j]);
                    childItem.setImage(CONSTANTS.readArticle);
                    childItem.setData(readNode);
                    childItem.setText(foundTitles[j]);
                    AutoDetectView.getContentProvider().reparentNode((NewCanalNode) item.getData(), readNode);
                    if (!guarded) {
                        continue;
                    }
                }
                NewCanalNode unreadNode = new NewCanalNode(foundTitles[j], CONSTANTS.TYPE_FEED_UNREAD_ARTICLE);
                unreadNode.setData(foundUrls[j]);
                childItem.setImage(CONSTANTS.unReadArticle);
                childItem.setData(unreadNode);
                childItem.setText(foundTitles[j]);
                AutoDetectView.getContentProvider().reparentNode((NewCanalNode) item.getData(), unreadNode);
            }
            AutoDetectView.getTreeViewer().expandToLevel(item.getData(), 1);
        }
    }

}
