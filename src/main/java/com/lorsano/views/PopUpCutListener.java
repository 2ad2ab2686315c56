/*
 * Runs a CutCanalNodeAction each time the pop-up cut item is chosen, so the selected nodes are
 * removed from the view's canal graph by way of the menu's shared clipboard.
 */
package com.lorsano.views;

import com.lorsano.cutandpaste.CutCanalNodeAction;
import com.lorsano.treesystem.CanalContentProvider;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener for a pop-up cut, on the graph the view shows then.
 */
final class PopUpCutListener implements Listener {

	PopUpCutListener(final PopUpCreator popUpCreator, final CanalContentProvider ccp,
			final TreeViewer treeViewer, final Clipboard clipboard) {
		super();
		this.ccp = ccp;
		this.treeViewer = treeViewer;
		this.clipboard = clipboard;
	}

	public void handleEvent(final Event event) {
		// The graph is taken from the provider at event time, not when the menu was built, so a
		// graph loaded later is the one the cut acts on.
		new CutCanalNodeAction(ccp.getCanalGraph(), treeViewer, clipboard).run();
	}

	private final CanalContentProvider ccp;

	private final TreeViewer treeViewer;

	private final Clipboard clipboard;

}
