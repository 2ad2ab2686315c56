/*
 * Mirrors the MediaMinder viewer's selection into the view's text box: an empty selection clears
 * it, and a single selected node puts its key there.
 */
package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

import java.util.Iterator;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

final class SelectionTextListener implements ISelectionChangedListener {
	final MediaMinderView mediaMinderView;

	SelectionTextListener(MediaMinderView mediaMinderView) {
		this.mediaMinderView = mediaMinderView;
	}

	public void selectionChanged(SelectionChangedEvent event) {
		boolean guard = BigBlogZooView.guardFlag;
		boolean isEmpty = event.getSelection().isEmpty();
		if (!guard) {
			if (isEmpty) {
				MediaMinderView.getTextBox(mediaMinderView).setText("");
				return;
			}
			ISelection sel = event.getSelection();
			// A selection that is not structured is ignored and leaves the text unchanged.
			if (!(sel instanceof IStructuredSelection)) {
				return;
			}
		} else if (!isEmpty) {
			return;
		}
		IStructuredSelection selection = ((IStructuredSelection) event
				.getSelection());
		// A selection of more than one node also leaves the text as it was.
		if (selection.size() == 1) {
			Iterator<?> selectionIterator = selection.iterator();
			boolean checkNext = !guard;
			// Alternates between a hasNext check and writing one node's key; with one element it
			// writes once and returns on the second check.
			while (true) {
				if (checkNext) {
					if (!selectionIterator.hasNext()) {
						return;
					}
					checkNext = false;
				} else {
					// Each element must be a NewCanalNode, or this cast throws.
					NewCanalNode mySelection = (NewCanalNode) selectionIterator
							.next();
					MediaMinderView.getTextBox(mediaMinderView).setText(
							mySelection.getKey());
					checkNext = true;
				}
			}
		}
	}
}
