/*
 * Shows the ignore list in EditIgnoreListDialog if any entries exist; otherwise it opens an
 * information box whose title and text come from the messages table.
 */
package com.lorsano.views;

import com.lorsano.dialogs.EditIgnoreListDialog;
import com.lorsano.library.Library;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;

final class EditIgnoreListAction extends Action {
    
    final MediaMinderView view;
    
    EditIgnoreListAction(final MediaMinderView view, final String name)
    {
        super(name);
        this.view = view;
    }
    
    /**
     * Allows the user to view the set of entries for which a MediaMinder has
     * the "Ignore" option specified.
     */
    @Override
    public void run() {
        // With zero ignored entries the dialog is never opened.
        if (Library.ignoreCount()==0)
        {
        	MessageDialog.openInformation(MediaMinderView.getParentComposite().getShell(), EditIgnoreListAction.messages[0], EditIgnoreListAction.messages[1]);
        	return;
        }
        new EditIgnoreListDialog(MediaMinderView.getParentComposite().getShell()).open();
    }

    /** Decodes a string stored in scrambled form. */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // The key cycles through five values by position: index 7 gives 7 % 5 = 2, so key 56.
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 56;
                    break;
                case 3:
                    key = 96;
                    break;
                default:
                    key = 55;
                    break;
            }
            // XOR with the same key twice gives back the original character, so this one routine
            // reverses the encoding.
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

	/**
	 * Decoded once when the class loads; index 0 is the message box title and index 1 its text.
	 */
	private static String[] messages = new String[]{
		decode(""),
		decode(""),
	};
}
