package com.lorsano.wizards;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Closes the dialog with no value, so the caller does nothing. */
final class CancelButtonListener implements Listener {
	final AdHocFeedSearchDialog owner;

	CancelButtonListener(AdHocFeedSearchDialog owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		AdHocFeedSearchDialog.setValue(owner, null);
		owner.disposeShell();
	}
}
