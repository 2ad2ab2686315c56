package com.lorsano.views;

import org.eclipse.jface.action.Action;

final class SearchRefreshAction extends Action {

    final SearchView view;
    
    SearchRefreshAction(SearchView view, final String name )
    {
        super(name);
        this.view = view;
    }
    
    /**
     * Overrides Action.run().
     */
    @Override
    public void run() {      
	    view.selectAllNodes();  
    }
}
