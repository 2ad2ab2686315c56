/*
 * Action, labelled with the given name, whose run asks the owning search view to remove all of its
 * nodes.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;

final class RemoveAllHitsAction extends Action {

    final SearchView view;
    
    RemoveAllHitsAction(SearchView view, final String name )
    {
        super(name);
        this.view = view;
    }
    
    /**
     * Overrides Action.run().
     */
    @Override
    public void run() {      
	    view.removeAllNodes();  
    }
}
