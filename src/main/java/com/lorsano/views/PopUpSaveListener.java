/*
 * Saves a view's graph back to the file already stored for that view, confirms the save with an
 * information dialog, and clears the view's modified flag. The view type constant passed at
 * construction picks the branch in handleEvent. The dialog texts come from a static table that is
 * filled once, when the class loads.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PopUpSaveListener implements Listener
{
private final int type;
private final CanalContentProvider ccp;
private final Control composite;
final PopUpCreator creator;


    PopUpSaveListener(PopUpCreator creator, int type, CanalContentProvider ccp, Control composite)
    {
    	this.creator = creator;
        this.type = type;
        this.ccp = ccp;
        this.composite = composite;
    }
/**
 * Holds four dialog texts shared by all instances: index 0 is the title in every branch, and
 * indexes 1 to 3 are the messages.
 */
private static String[] decodedStrings;

  static {
      // Each of the four entries goes through the same loop, which combines every character with
      // one of five keys chosen by its position modulo 5; positions 0, 5 and 10, for example, all
      // use the first key.
      String[] strings = new String[4];

		// XOR-decode the obfuscated dialog strings
		char[] chars1 = ("").toCharArray();
		for(int index=0,length=chars1.length;index<length;index++) {
			switch(index%5) {
			case 0:
			chars1[index] ^= 'S'; break;
			case 1:
			chars1[index] ^= '6'; break;
			case 2:
			chars1[index] ^= 'R'; break;
			case 3:
			chars1[index] ^= 6; break;
			default:
			chars1[index] ^= 13;
			}
		}
		// intern returns the canonical String instance, so equal texts share one object.
		strings[0]=new String(chars1).intern();

		char[] chars2 = ("").toCharArray();
		for(int index=0,length=chars2.length;index<length;index++) {
			switch(index%5) {
			case 0:
			chars2[index] ^= 'S'; break;
			case 1:
			chars2[index] ^= '6'; break;
			case 2:
			chars2[index] ^= 'R'; break;
			case 3:
			chars2[index] ^= 6; break;
			default:
			chars2[index] ^= 13;
			}
		}
		strings[1]=new String(chars2).intern();

		char[] chars3 = ("").toCharArray();
		for(int index=0,length=chars3.length;index<length;index++) {
			switch(index%5) {
			case 0:
			chars3[index] ^= 'S'; break;
			case 1:
			chars3[index] ^= '6'; break;
			case 2:
			chars3[index] ^= 'R'; break;
			case 3:
			chars3[index] ^= 6; break;
			default:
			chars3[index] ^= 13;
			}
		}
		strings[2]=new String(chars3).intern();

		char[] chars4 = ("").toCharArray();
		for(int index=0,length=chars4.length;index<length;index++) {
			switch(index%5) {
			case 0:
			chars4[index] ^= 'S'; break;
			case 1:
			chars4[index] ^= '6'; break;
			case 2:
			chars4[index] ^= 'R'; break;
			case 3:
			chars4[index] ^= 6; break;
			default:
			chars4[index] ^= 13;
			}
		}
		strings[3]=new String(chars4).intern();

      decodedStrings = strings;
  }


    public void handleEvent(Event event)
    {
        // Each branch writes the graph first, then shows a modal dialog that blocks until the user
        // dismisses it, and only after that clears the view's modified flag. A type that matches
        // none of the four branches does nothing.
        if (type == CONSTANTS.BIGBLOGZOOVIEW)
        {
            Writer.saveCanalGraph(ccp.getCanalGraph(),
            CanalContentProvider.getStoredGraphPath());
            MessageDialog.openInformation(composite.getShell()  ,
                decodedStrings[0],
                decodedStrings[2]);
            BigBlogZooView.setModified(false);
        }
        else if (type == CONSTANTS.SEARCHCANALVIEW)
        {
            Writer.saveCanalGraph(ccp.getCanalGraph(),
            CanalContentProvider.getSearchPath());
            // The search and my-zoo branches share the message at index 1, while big-blog-zoo uses
            // index 2 and autodetect uses index 3.
            MessageDialog.openInformation(composite.getShell()  ,
                decodedStrings[0],
                decodedStrings[1]);
            SearchCanalView.setModified(false);
        }
        else if (type == CONSTANTS.MYZOOVIEW)
        {
            Writer.saveCanalGraph(ccp.getCanalGraph(),
            CanalContentProvider.getZooFile());
            MessageDialog.openInformation(composite.getShell()  ,
                decodedStrings[0],
                decodedStrings[1]);               
            MyZooView.setModified(false);
        }
        else if (type == CONSTANTS.AUTODETECTVIEW)
        {
            Writer.saveCanalGraph(ccp.getCanalGraph(),
            CanalContentProvider.getAutodetectFile());
            MessageDialog.openInformation(composite.getShell()  ,
                decodedStrings[0],
                decodedStrings[3]);
            AutoDetectView.setModified(false);
        }
    }
}
