/*
 * Runs a CopyCanalNodeAction on the viewer's selection each time the pop-up copy item is chosen,
 * using the clipboard that PopUpCreator made for the menu.
 */
package com.lorsano.views;

import com.lorsano.cutandpaste.CopyCanalNodeAction;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener for a pop-up copy.
 */
final class PopUpCopyListener implements Listener {

	PopUpCopyListener(final PopUpCreator popUpCreator, final TreeViewer treeViewer,
			final Clipboard clipboard) {
		super();
		this.treeViewer = treeViewer;
		this.clipboard = clipboard;
	}

	public void handleEvent(final Event event) {
		// A new action is created for each event, so no state is kept between copies.
		new CopyCanalNodeAction(treeViewer, clipboard).run();
	}

	private final TreeViewer treeViewer;

	private final Clipboard clipboard;

}
