package com.lorsano.wizards;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Closes the dialog with no value, so the caller does nothing. */
final class AdHocFeedSearchCancelButtonListener implements Listener {
	final AdHocFeedSearchDialog owner;

	AdHocFeedSearchCancelButtonListener(AdHocFeedSearchDialog owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		AdHocFeedSearchDialog.setValue(owner, null);
		owner.disposeShell();
	}
}
