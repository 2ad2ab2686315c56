package com.lorsano.wizards;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Closes the dialog with no value, so the caller does nothing. */
final class AdHocSearchCancelButtonListener implements Listener {
	final AdHocSearchDialog owner;

	AdHocSearchCancelButtonListener(AdHocSearchDialog owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		AdHocSearchDialog.setValue(owner, null);
		owner.disposeDialog();
	}
}
