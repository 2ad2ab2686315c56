/*
 * Runs the dialog's static find when the Find button fires; pressing Return in the search combo
 * reaches the same find.
 */
package com.lorsano.wizards;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class AdHocFeedSearchFindButtonListener implements Listener {
	final AdHocFeedSearchDialog owner;

	AdHocFeedSearchFindButtonListener(AdHocFeedSearchDialog owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		AdHocFeedSearchDialog.find(owner);
	}
}
