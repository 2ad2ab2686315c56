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
    ParseItemRunnable(final AutoDetectExpandWorker worker, final TreeItem item) {
        super();
        this.worker = worker;
        this.item = item;
    }

    public void run() {
        TreeExpandFeedParser.loadFeedTitles(item.getText(),
			  AutoDetectView.getTree(), false);
    }

    private final TreeItem item;
    final AutoDetectExpandWorker worker;
}
