/*
 * Loads the feed titles for the URL shown as a tree item's text into the big blog zoo view's
 * parent composite, passing false as the third argument.
 */
package com.lorsano.views;

import com.lorsano.com.feedutils.TreeExpandFeedParser;

import org.eclipse.swt.widgets.TreeItem;

final class ExpandItemRunnable implements Runnable {
    final IdAssignFromItemRunnable owner;

    private final TreeItem item;

    ExpandItemRunnable(final IdAssignFromItemRunnable owner,
        final TreeItem item) {
        this.owner = owner;
        this.item = item;
    }

    public void run() {
        TreeExpandFeedParser.loadFeedTitles(this.item.getText(), BigBlogZooView.parent,false);
    }
}
