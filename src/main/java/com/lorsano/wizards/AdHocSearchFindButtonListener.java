/*
 * Runs the owner dialog's search when the Find button is pressed; the event itself is not used, as
 * the dialog does all the work.
 */
package com.lorsano.wizards;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class AdHocSearchFindButtonListener implements Listener {
	final AdHocSearchDialog owner;

	AdHocSearchFindButtonListener(AdHocSearchDialog owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		AdHocSearchDialog.runSearch(owner);
	}
}
