/*
 * Runnable that uses a tree item's text as a feed URL and passes it, with the parent composite's
 * shell, to TreeExpandFeedParser.loadFeedTitles.
 */
package com.lorsano.views;

import com.lorsano.com.feedutils.TreeExpandFeedParser;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

// Loads the feed titles for the text of the tree item
final class TreeItemFeedOpener implements Runnable {

	private final Composite parent;
	private final TreeItem item;

	TreeItemFeedOpener(final TreeItemIdTask treeItemIdTask, TreeItem item,
			Composite parent) {
		this.item = item;
		this.parent = parent;
	}

	public void run() {
		final String url = item.getText();
		TreeExpandFeedParser.loadFeedTitles(url, parent.getShell(), false);
	}

}
