/*
 * SWT raises a default-selection event on Return in a combo; this listener forwards it to the
 * dialog's static find, the same one the Find button calls.
 */
package com.lorsano.wizards;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/** Return in the find combo runs the find. */
final class AdHocFeedSearchFindComboDefaultSelectionListener implements Listener {
	final AdHocFeedSearchDialog owner;

	AdHocFeedSearchFindComboDefaultSelectionListener(AdHocFeedSearchDialog owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		AdHocFeedSearchDialog.find(owner);
	}
}
