/*
 * Loads content under an expanded MyZoo tree item, using the item's text as the source and
 * MyZooView's parent composite as the target. With guardFlag clear, a TYPE_FEED_URL item gets its
 * feed titles loaded without a flag. A TYPE_PODCAST_URL or TYPE_VIDEO_URL item first prints the
 * static message and then has its channel items loaded. Any other type does nothing.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.com.feedutils.TreeExpandFeedParser;

import org.eclipse.swt.widgets.TreeItem;

final class TreeExpandRunnable implements Runnable {
	final MyZooSyncExecRunnable owner;
	private static String strings;
	private final int type;
	private final TreeItem item;

	TreeExpandRunnable(MyZooSyncExecRunnable myzoosyncexecrunnable, int i,
			TreeItem treeitem) {
		owner = myzoosyncexecrunnable;
		type = i;
		item = treeitem;
	}

	public void run() {
		boolean guard = BigBlogZooView.guardFlag;
		int i = type;
		int j = CONSTANTS.TYPE_FEED_URL;
		if (!guard) {
			if (i == j) {
				TreeExpandFeedParser.loadFeedTitles(item.getText(),
						MyZooView.getParentComposite(), false);
				if (!guard)
					return;
			}
			if (guard) {
				TreeExpandFeedParser.loadChannelItems(item.getText(),
						MyZooView.getParentComposite());
				return;
			}
			i = type;
			j = CONSTANTS.TYPE_PODCAST_URL;
		}
		// Here j holds TYPE_PODCAST_URL, so a podcast item takes the else branch; of the other
		// types, only a video item goes on to the load below.
		if (i != j) {
			if (!guard) {
				if (type != CONSTANTS.TYPE_VIDEO_URL)
					return;
				System.out.println(strings);
			}
		} else {
			System.out.println(strings);
		}
		TreeExpandFeedParser.loadChannelItems(item.getText(),
				MyZooView.getParentComposite());
	}

	static {
		// The printed message is built once by XORing each char with one of five keys picked by
		// its index mod 5.
		char ac[] = "".toCharArray();
		int i = ac.length;
		for (int j = 0; i > j; j++) {
			char c = ac[j];
			int k;
			switch (j % 5) {
			case 0:
				k = 57;
				break;

			case 1:
				k = 73;
				break;

			case 2:
				k = 77;
				break;

			case 3:
				k = 27;
				break;

			default:
				k = 15;
				break;
			}
			ac[j] = (char) (c ^ k);
		}

		strings = (new String(ac)).intern();
	}
}
