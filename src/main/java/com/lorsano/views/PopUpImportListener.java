package com.lorsano.views;

import com.lorsano.actions.OpenFileAction;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener for a pop-up import of the view's tree from a text file.
 */
final class PopUpImportListener implements Listener {

	PopUpImportListener(final PopUpCreator popUpCreator, final OpenFileAction action) {
		super();
		this.action = action;
	}

	public void handleEvent(final Event event) {
		action.importTextFile();
	}

	private final OpenFileAction action;

}
