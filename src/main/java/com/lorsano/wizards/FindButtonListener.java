package com.lorsano.wizards;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class FindButtonListener implements Listener {
	final AdHocFeedSearchDialog owner;

	FindButtonListener(AdHocFeedSearchDialog owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		AdHocFeedSearchDialog.find(owner);
	}
}
