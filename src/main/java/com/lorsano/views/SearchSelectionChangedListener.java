/*
 * Reacts to each selection change in the search tree by updating the view's text box.
 */
package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * Writes the selected hit to the text box above the tree.
 */
final class SearchSelectionChangedListener implements ISelectionChangedListener {

	final SearchView searchView;

	SearchSelectionChangedListener(SearchView searchView) {
		this.searchView = searchView;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		IStructuredSelection selection = (IStructuredSelection) event.getSelection();
		// Anything other than exactly one selected element, such as none or two rows, clears the
		// box.
		if (selection.size() != 1) {
			SearchView.getTextBox(searchView).setText("");
			return;
		}
		// The box shows the node's key; the cast requires the selected element to be a
		// NewCanalNode.
		SearchView.getTextBox(searchView).setText(((NewCanalNode) selection.getFirstElement()).getKey());
	}
}
