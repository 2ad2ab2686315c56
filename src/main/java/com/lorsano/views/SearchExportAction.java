package com.lorsano.views;

import org.eclipse.jface.action.Action;

final class SearchExportAction extends Action {

    final SearchView view;
    
    SearchExportAction(final SearchView view, final String name)
    {
        super(name);
        this.view = view;
    }
    
    /**
     * Overrides Action.run().
     */
    @Override
    public void run() {   
	    view.processCheckedNodes();        
    }
}
