package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;

final class NewMediaMinderAction extends Action {

    final MediaMinderView view;
    
    NewMediaMinderAction(final MediaMinderView view, final String name)
    {
        super(name);
        this.view = view;
    }
    
    /**
     * This method implements the action, opening the wizard to allow the user
     * to specify URLs and search terms, then executing a job to retrieve any
     * entries in referenced feeds which match the search criteria. 
     */
    @Override
    public void run() {
    	MediaMinderView.setDone(this.view,false);
        final int[] nextId = new int[1];
        final WaitForMediaRunnable r = new WaitForMediaRunnable(this,nextId);
        BusyIndicator.showWhile(MediaMinderView.getParentComposite().getDisplay(),r);
    }

	static MediaMinderView getView(NewMediaMinderAction action)
	{
		return action.view;
	}
}
