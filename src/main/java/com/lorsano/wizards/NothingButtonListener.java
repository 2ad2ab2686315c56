package com.lorsano.wizards;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * The "nothing" check box turns the age filter off: its widgets are shown only while it is
 * unchecked, and checking it sets the age back to 0.
 */
final class NothingButtonListener implements Listener {
	final AdHocSearchDialog owner;

	NothingButtonListener(AdHocSearchDialog owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		boolean noFilter = AdHocSearchDialog.getNothingButton().getSelection();
		AdHocSearchDialog.getWhenOlderThanLabel(owner).setVisible(!noFilter);
		AdHocSearchDialog.getDecimalValuesLabel(owner).setVisible(!noFilter);
		AdHocSearchDialog.getDaysOldText(owner).setVisible(!noFilter);
		if (noFilter)
			AdHocSearchDialog.setTime(0);
	}
}
