/*
 * Expands a tree item according to its URL type by loading content for the URL held in the item's
 * text into the given composite. A feed URL loads feed titles and returns. Podcast and video URLs
 * both print a message and then load channel items. Other types do nothing. The message is decoded
 * once when the class loads.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.com.feedutils.TreeExpandFeedParser;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

final class TreeItemRunnable implements Runnable {

    final TreeExpandWorker owner;

    private final int type;

    private final TreeItem item;

    private final Composite parent;

    /**
     * Constructor.
     * 
     * @param owner
     *            The runnable that created this task.
     */
    TreeItemRunnable(final TreeExpandWorker owner, final int type,
        final TreeItem item, final Composite parent) {
        this.owner = owner;
        this.type = type;
        this.item = item;
        this.parent = parent;
    }

    public void run() {
        // Passes false as the third argument, as the expand handler in ExpandItemRunnable does.
        if (type == CONSTANTS.TYPE_FEED_URL) {
            TreeExpandFeedParser.loadFeedTitles(this.item.getText(),
                this.parent,false);
			return;
        }
        if (type == CONSTANTS.TYPE_PODCAST_URL) {
			// The decoded message goes to standard output before the load starts.
			System.out.println(message);
            TreeExpandFeedParser.loadChannelItems(this.item.getText(),
                this.parent);
        } else if (type == CONSTANTS.TYPE_VIDEO_URL) {
			System.out.println(message);
			TreeExpandFeedParser.loadChannelItems(this.item.getText(),
                this.parent);
        }
    }

    /** Decodes a string stored in scrambled form. */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // Keys cycle by position: index 5 wraps to 5 % 5 = 0 and reuses key 43.
            switch (i % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 1;
                    break;
                case 3:
                    key = 40;
                    break;
                default:
                    key = 81;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned, so equal decoded strings share one instance.
        return new String(chars).intern();
    }

    private static String message = decode("");
}
