/*
 * Fills feed nodes in the SWT tree lazily. Expanding a feed-URL item replaces its children with
 * one item per fetched article. Collapsing it strips them back to an empty placeholder, so the
 * expand arrow stays and the next expansion fetches again. Expansion runs FeedExpandPumpRunnable
 * under a busy indicator, then reads parallel url, title and date arrays from
 * TreeExpandFeedParser's static getters. While the view's controlFlag is clear, items whose data
 * is not a NewCanalNode are ignored.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.com.feedutils.TreeExpandFeedParser;
import com.lorsano.library.Library;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.TreeAdapter;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

final class TreeExpansionHandler extends TreeAdapter {
    private final Composite parent;
    final BigBlogZooView view;

    TreeExpansionHandler(BigBlogZooView view, Composite parent) {
        this.view = view;
        this.parent = parent;
    }

    @Override
    public void treeExpanded(TreeEvent e) {
        boolean guard = BigBlogZooView.controlFlag;
        TreeItem t = (TreeItem) e.item;
        Object data = t.getData();
        if (!guard) {
            if (data instanceof NewCanalNode) {
                data = t.getData();
            } else return;
        }
        if (((NewCanalNode) data).getType() == CONSTANTS.TYPE_FEED_URL) {
            // Existing children, including the placeholder added on collapse, are disposed first
            // so repeated expansions do not stack duplicates.
            TreeItem[] items = t.getItems();
            for (int n = 0; n < items.length; n++) {
                items[n].dispose();
            }
            if (!guard) {
                int[] results = new int[1];
                FeedExpandPumpRunnable displayPumpRunnable = new FeedExpandPumpRunnable(this,
                        results, t, this.parent);
                // showWhile runs the runnable on the calling UI thread with a busy cursor and
                // returns only after it finishes, so the parser's arrays are read after the fetch.
                BusyIndicator.showWhile(BigBlogZooView.parent.getDisplay(),
                        displayPumpRunnable);
                String[] urls = TreeExpandFeedParser.getUrls();
                String[] titles = TreeExpandFeedParser.getTitles();
                long[] dates = TreeExpandFeedParser.getDate();
                // A null title or url array means nothing was parsed; the item is left with no
                // children and the view handles the empty feed.
                if (titles == null || urls == null) {
                    BigBlogZooView.handleEmptyFeed();
                    return;
                }
                // The loop runs to titles.length, so urls and dates must hold at least as many
                // entries in the same order; entry n of each array describes the same article.
                for (int n = 0; n < titles.length; n++) {
                    TreeItem subItem = new TreeItem(t, SWT.NONE);
                    // URLs that Library.isLibrary accepts become read-article nodes with the read
                    // image; all others become unread-article nodes, and a null title falls back
                    // to fallbackTitle.
                    if (Library.isLibrary(urls[n])) {
                        NewCanalNode canalNode = new NewCanalNode(urls[n], CONSTANTS.TYPE_FEED_READ_ARTICLE);
                        canalNode.setDate(dates[n]);
                        subItem.setImage(CONSTANTS.readArticle);
                        subItem.setData(canalNode);
                        if (titles[n] == null) {
                            subItem.setText(fallbackTitle);
                        } else {
                            subItem.setText(titles[n]);
                        }
                    } else {
                        NewCanalNode canalNode = new NewCanalNode(urls[n], CONSTANTS.TYPE_FEED_UNREAD_ARTICLE);
                        canalNode.setDate(dates[n]);
                        subItem.setImage(CONSTANTS.unReadArticle);
                        subItem.setData(canalNode);
                        if (titles[n] == null) {
                            subItem.setText(fallbackTitle);
                        } else {
                            subItem.setText(titles[n]);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void treeCollapsed(TreeEvent e) {
        boolean guard = BigBlogZooView.controlFlag;
        TreeItem t = (TreeItem) e.item;
        Object data = t.getData();
        if (!guard) {
            if (data instanceof NewCanalNode) {
                data = t.getData();
            } else return;
        }
        if (((NewCanalNode) data).getType() == CONSTANTS.TYPE_FEED_URL) {
            TreeItem[] items = t.getItems();
            for (int n = 0; n < items.length; n++) {
                items[n].dispose();
            }
            if (!guard) {
                // Empty placeholder child keeps the item expandable
                new TreeItem(t, SWT.NONE);
            }
        }
    }

    private static String fallbackTitle;

    // Decodes the XOR-masked title text
    static {
        char[] cArray0 = "".toCharArray();
        int n2 = cArray0.length;
        char[] cArray1 = cArray0;
        for (int i = 0; n2 > i; ++i) {
            char[] cArray2 = cArray1;
            int n3 = i;
            char c = cArray2[n3];
            int n4 = i % 5;
            char c2 = (char) (c ^ (n4 == 0 ? 79 : n4 == 1 ? 14 : n4 == 2 ? 34 : n4 == 3 ? 25 : 73));
            cArray2[n3] = c2;
        }
        String string = new String(cArray1).intern();
        fallbackTitle = string;
    }
}
