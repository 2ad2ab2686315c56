/*
 * Runnable that shows an information dialog on the auto-detect view's shell, using two strings
 * built once by the static initializer.
 */
package com.lorsano.views;

import org.eclipse.jface.dialogs.MessageDialog;

final class AutoDetectNotifier implements Runnable {
    final AutoDetectController controller;
    /**
     * Filled by the static block; index 1 is used as the dialog title and index 0 as its message.
     */
    private static String[] strings;

    AutoDetectNotifier(AutoDetectController autoDetectController) {
        this.controller = autoDetectController;
    }

    public void run() {
        MessageDialog.openInformation(AutoDetectView.getInstance().getShell(), strings[1], strings[0]);
    }

    // Decodes the XOR-obfuscated message strings.
    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // Each character is XORed with one of five keys chosen by its position modulo 5,
                // so the character at index 7 takes the case 2 key.
                switch (i % 5) {
                    case 0:
                        key = 90;
                        break;
                    case 1:
                        key = 104;
                        break;
                    case 2:
                        key = 73;
                        break;
                    case 3:
                        key = 37;
                        break;
                    default:
                        key = 41;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            // Interning makes equal texts share one String instance.
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
