/*
 * Forwards each aboutToShow event of the context menu to the owning SearchCanalView, so the view
 * fills the menu each time it opens.
 */
package com.lorsano.views;

import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;

final class SearchCanalMenuListener implements IMenuListener{
	
	SearchCanalMenuListener(SearchCanalView view) {
		super();
		this.outer = view;
	}

	final SearchCanalView outer;
	
    /**
     * Handle an aboutToShow event from the context menu.
     */
    
	public void menuAboutToShow(IMenuManager manager) {
		outer.fillContextMenu(manager);
	}
}
