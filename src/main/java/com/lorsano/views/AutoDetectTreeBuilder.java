/*
 * Handles expansion of a feed row by running AutoDetectWaiter under a busy cursor, then reading
 * the titles, URLs and dates that TreeExpandFeedParser holds statically. Those reads follow
 * showWhile on the same thread, so they see whatever the waiter left there. All tree changes go
 * through the view's content provider, after which the model is marked modified and only the
 * feed's subtree is refreshed.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.com.feedutils.TreeExpandFeedParser;
import com.lorsano.library.Library;
import com.lorsano.newtreemodel.NewCanalNode;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.TreeAdapter;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Expanding a feed (60, 98 or 91) of the auto-detect view reads the feed
 * again and puts its articles, read (90) or unread (80), under it in place of
 * the old ones.
 */
final class AutoDetectTreeBuilder extends TreeAdapter {

	final AutoDetectView view;

	AutoDetectTreeBuilder(AutoDetectView view) {
		this.view = view;
	}

	public void treeExpanded(TreeEvent event) {
		TreeItem item = (TreeItem) event.item;
		if (!(item.getData() instanceof NewCanalNode))
			return;
		NewCanalNode feed = (NewCanalNode) item.getData();
		int type = feed.getType();
		if (type != CONSTANTS.TYPE_FEED_URL && type != CONSTANTS.TYPE_PODCAST_URL && type != CONSTANTS.TYPE_VIDEO_URL)
			return;
		BusyIndicator.showWhile(AutoDetectView.getTree().getDisplay(), new AutoDetectWaiter(this, new int[1], item));
		String[] titles = TreeExpandFeedParser.getTitles();
		String[] urls = TreeExpandFeedParser.getUrls();
		// A null array leaves the old articles in place.
		if (titles == null || urls == null)
			return;
		long[] dates = TreeExpandFeedParser.getDate();
		// The descendants are collected into a list first, so removing nodes does not disturb this
		// iteration; rows that are not articles, such as the description, stay.
		Iterator it = AutoDetectView.getContentProvider().getDescendants(feed, new ArrayList()).iterator();
		while (it.hasNext()) {
			NewCanalNode old = (NewCanalNode) it.next();
			if (old.getType() == CONSTANTS.TYPE_FEED_UNREAD_ARTICLE || old.getType() == CONSTANTS.TYPE_FEED_READ_ARTICLE)
				AutoDetectView.getContentProvider().removeNode(old);
		}
		// dates is indexed with the same i, so it must be at least as long as titles.
		for (int i = 0; i < titles.length; i++) {
			// entries without a URI leave their slots empty
			if (titles[i] == null || urls[i] == null)
				continue;
			NewCanalNode article = new NewCanalNode(titles[i], Library.isLibrary(urls[i]) ? 90 : 80, urls[i]);
			article.setDate(dates[i]);
			AutoDetectView.getContentProvider().reparentNode(feed, article);
		}
		AutoDetectView.setModified(true);
		AutoDetectView.getTreeViewer().refresh(feed);
	}
}
