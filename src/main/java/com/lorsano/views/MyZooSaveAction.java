/*
 * Saves the bookmarks graph to the zoo file from a toolbar action, tells the user with an
 * information dialog, and then clears the bookmarks view's modified flag. Its two dialog strings
 * are built once in a static block, before any action runs.
 */
package com.lorsano.views;

import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;

final class MyZooSaveAction extends Action
{
final MyZooView view;
private static String[] decodedStrings;

  static {
      // Slot 1 becomes the dialog title and slot 0 its message, as run reads them.
      String[] strings = new String[2];

		// XOR-decode the obfuscated dialog strings
		char[] chars1 = ("").toCharArray();
		// Each character is XORed with one of five keys, picked by its index modulo 5, so the key
		// sequence repeats every five characters; for example, index 7 gives 7 % 5 = 2 and uses
		// 'P'.
		for(int index=0,length=chars1.length;index<length;index++) {
			switch(index%5) {
			case 0:
			chars1[index] ^= 'd'; break;
			case 1:
			chars1[index] ^= '/'; break;
			case 2:
			chars1[index] ^= 'P'; break;
			case 3:
			chars1[index] ^= 'l'; break;
			default:
			chars1[index] ^= '1';
			}
		}
		strings[0]=new String(chars1).intern();

		// The second string goes through the same five-key cycle as the first, starting again at
		// index 0.
		char[] chars2 = ("").toCharArray();
		for(int index=0,length=chars2.length;index<length;index++) {
			switch(index%5) {
			case 0:
			chars2[index] ^= 'd'; break;
			case 1:
			chars2[index] ^= '/'; break;
			case 2:
			chars2[index] ^= 'P'; break;
			case 3:
			chars2[index] ^= 'l'; break;
			default:
			chars2[index] ^= '1';
			}
		}
		strings[1]=new String(chars2).intern();

      decodedStrings = strings;
  }

    MyZooSaveAction(MyZooView view, String title)
    {
    	super(title);
    	this.view = view;
    }


    /**
     * The save is written first and the flag is cleared only after the dialog returns, so
     * isModified still reports true while the dialog is open.
     */
    @Override
    public void run()
    {
    	// getContentProvider loads the default zoo graph if none is loaded yet, so there is always
    	// a graph to write.
    	Writer.saveCanalGraph(MyZooView.getContentProvider().getCanalGraph(),
    			CanalContentProvider.getZooFile());
    	 MessageDialog.openInformation(MyZooView.getViewPart().getShell()  ,
     			decodedStrings[1],
     			decodedStrings[0]);
    	 MyZooView.setModified(false);
    }

}
