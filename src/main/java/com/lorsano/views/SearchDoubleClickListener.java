/*
 * Runs the search view's double-click action, fetching it through the static accessor on every
 * double click rather than storing it at construction.
 */
package com.lorsano.views;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

final class SearchDoubleClickListener implements IDoubleClickListener {

	final SearchView searchView;

	SearchDoubleClickListener(SearchView searchView) {
		this.searchView = searchView;
	}

	public void doubleClick(DoubleClickEvent event) {
		SearchView.getDoubleClickAction(searchView).run();
	}
}
