/*
 * When run, prints the fixed TEXT message to standard output, then refreshes the AutoDetectView
 * tree viewer and expands the node given at construction by one level. The refresh comes before
 * the expand, so the viewer has the current children when it opens the node.
 */
package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

final class ExpandRefreshRunnable implements Runnable {
    private final NewCanalNode newNode;
    private static final String TEXT = decode("");

    ExpandRefreshRunnable(NewCanalNode newNode) {
        this.newNode = newNode;
    }

    public void run() {
        System.out.println(TEXT);
        AutoDetectView.getTreeViewer().refresh();
        AutoDetectView.getTreeViewer().expandToLevel(newNode, 1);
    }

    /** Reverses the XOR masking of the string literal. */
    private static String decode(String masked) {
        // Each character is XORed with a key picked by its index modulo 5, so the key sequence
        // repeats every five characters; index 6, for example, uses the second key. The result is
        // interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 99;
                break;
            case 1:
                key = 85;
                break;
            case 2:
                key = 79;
                break;
            case 3:
                key = 77;
                break;
            default:
                key = 3;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
