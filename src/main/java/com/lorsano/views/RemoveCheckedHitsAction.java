/*
 * Action, labelled with the given name, whose run asks the owning search view to remove only its
 * checked nodes.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;

final class RemoveCheckedHitsAction extends Action {

    final SearchView view;
    
    RemoveCheckedHitsAction(final SearchView view, final String name)
    {
        super(name);
        this.view = view;
    }
    
    /**
     * Overrides Action.run().
     */
    @Override
    public void run() {   
	    view.removeCheckedNodes();        
    }
}
