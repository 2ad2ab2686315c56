/*
 * Shows an information dialog on the shell of the view's parent control, titled with messages[0]
 * and carrying messages[1] as its text; as a Runnable it can be handed to display or thread APIs
 * that call run later.
 */
package com.lorsano.views;

import org.eclipse.jface.dialogs.MessageDialog;

final class AutoDetectInfoRunnable implements Runnable {
    final AutoDetectView view;

    AutoDetectInfoRunnable(AutoDetectView autoDetectView) {
        this.view = autoDetectView;
    }

    /**
     * Blocks until the user closes the dialog; the shell comes from the static
     * AutoDetectView.getParentControl, not from the view field.
     */
    public void run() {
        MessageDialog.openInformation(AutoDetectView.getParentControl().getShell(), messages[0],
                messages[1]);
    }

    private static String[] messages;

    // Decodes the XOR-masked message strings
    static {
        // Runs once at class initialisation, so messages is filled before any run call; both
        // entries use the same loop, each character XORed with one of five keys picked by its
        // position i % 5.
        String[] strings = new String[2];
        char[] cArray0 = "".toCharArray();
        int n2 = cArray0.length;
        char[] cArray1 = cArray0;
        for (int i = 0; n2 > i; ++i) {
            char[] cArray2 = cArray1;
            int n3 = i;
            char c = cArray2[n3];
            int n4 = i % 5;
            char c2 = (char) (c ^ (n4 == 0 ? 41 : n4 == 1 ? 21 : n4 == 2 ? 123 : n4 == 3 ? 3 : 24));
            cArray2[n3] = c2;
        }
        String string = new String(cArray1).intern();
        strings[0] = string;
        char[] cArray3 = "".toCharArray();
        int n5 = cArray3.length;
        char[] cArray4 = cArray3;
        for (int j = 0; n5 > j; ++j) {
            char[] cArray5 = cArray4;
            int n6 = j;
            char c3 = cArray5[n6];
            int n7 = j % 5;
            char c4 = (char) (c3 ^ (n7 == 0 ? 41 : n7 == 1 ? 21 : n7 == 2 ? 123 : n7 == 3 ? 3 : 24));
            cArray5[n6] = c4;
        }
        String string2 = new String(cArray4).intern();
        strings[1] = string2;
        messages = strings;
    }
}
