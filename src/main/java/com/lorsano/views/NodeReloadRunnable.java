/*
 * Switches off the media minder node stored under a key and refreshes the media minder tree. run
 * prints two messages made from static prefixes and the key, then looks the node up in the view's
 * node map. It sets the node off, stores it back under the same key and refreshes the viewer.
 */
package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

/**
 * Switches off a media minder node and refreshes the tree.
 *
 */
final class NodeReloadRunnable implements Runnable {

	/**
	 * Creates a new instance of this class.
	 */
	NodeReloadRunnable(final String key) {
		this.key = key;
	}

    public void run() {
		final String sysOut = new StringBuffer(strings[1]).append(key)
				.toString();
		System.out.println(sysOut);
		// The key needs an entry in the node map, because aNode is dereferenced below without a
		// null check.
		final NewCanalNode aNode = (NewCanalNode) MediaMinderView.getNodeMap().get(key);
		final String message = new StringBuffer(strings[0]).append(
				aNode.getKey()).toString();
		System.out.println(message);
		aNode.setOn(false);
		MediaMinderView.getNodeMap().put(key, aNode);
		MediaMinderView.getTreeViewer().refresh();
	}

	private final String key;
    private static String[] strings;

    static {
		// Both entries are decoded alike: each character of a literal is XORed with a key that
		// cycles through five values by index, and the result is interned.
		strings = new String[2];
        char[] chars = "".toCharArray();
        final int len = chars.length;

        int i0 = 0;
        while (len > i0) {
			chars[i0] = (char) (chars[i0] ^ (i0 % 5 == 0 ? 78
					: i0 % 5 == 1 ? 7 : i0 % 5 == 2 ? 53 : i0 % 5 == 3 ? 125
							: 98));
            i0++;
        }
        final String str = new String(chars);
        strings[0] = str.intern();
        char[] chars1 = "".toCharArray();
        final int len1 = chars1.length;

        int i1 = 0;
        while (len1 > i1) {
			chars1[i1] = (char) (chars1[i1] ^ (i1 % 5 == 0 ? 78
					: i1 % 5 == 1 ? 7 : i1 % 5 == 2 ? 53 : i1 % 5 == 3 ? 125
							: 98));
            i1++;
        }
        final String str1 = new String(chars1);
        strings[1] = str1.intern();
    }
}
