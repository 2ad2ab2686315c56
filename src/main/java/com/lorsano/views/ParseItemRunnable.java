package com.lorsano.views;

import com.lorsano.com.feedutils.TreeExpandFeedParser;

import org.eclipse.swt.widgets.TreeItem;

/**
 * Loads the feed titles of a tree item into the auto-detect tree.
 *
 */
final class ParseItemRunnable implements Runnable {

    /**
     * Creates a new instance of this class.
     */
    ParseItemRunnable(final ExpandItemRunnable2 expandItemRunnable2, final TreeItem item) {
        super();
        this.expandItem = expandItemRunnable2;
        this.item = item;
    }

    public void run() {
        TreeExpandFeedParser.loadFeedTitles(item.getText(),
			  AutoDetectView.getTree(), false);
    }

    private final TreeItem item;
    final ExpandItemRunnable2 expandItem;
}
