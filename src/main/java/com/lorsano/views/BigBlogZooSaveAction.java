/*
 * Save action of the directory view: it runs the save pump under a busy cursor, then shows an
 * information dialog and clears the view's dirty flag.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.custom.BusyIndicator;

final class BigBlogZooSaveAction extends Action {	
	
	BigBlogZooSaveAction(BigBlogZooView view, String string) {
		super(string);
		this.outer = view;
	}


	final BigBlogZooView outer;

	@Override
	public void run(){
      int[] nextId = new int[1];
		    BigBlogZooSavePumpRunnable pump = new BigBlogZooSavePumpRunnable(this, nextId);
		    BusyIndicator.showWhile(BigBlogZooView.parent.getDisplay(), pump);
    		MessageDialog.openInformation(BigBlogZooView.parent.getShell(),
							strings[1], strings[0]);
    		// openInformation blocks until the dialog closes, so the flag clears only after the
    		// user dismisses it.
    		BigBlogZooView.setDirty(false);
	}
	
    /* Centralized place for storing strings. */
    
    private static String[] strings;    

    static {
        // strings[1] is the dialog title and strings[0] its message.
        String[] t = new String[2];;
		t[0] = "".intern();
		t[1] = "".intern();
		strings = t;		
        
    }
    
}
