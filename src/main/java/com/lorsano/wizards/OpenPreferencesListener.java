/*
 * Opens the application's preferences from the options page. Each event calls
 * PrefPageOne.showPreferences with false and the parent composite's shell; nothing in the event is
 * read.
 */
package com.lorsano.wizards;

import com.lorsano.preferences.PrefPageOne;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class OpenPreferencesListener implements Listener {
	final CreateMediaMinderWizardOptionsPage owner;
	private final Composite parent;

	OpenPreferencesListener(CreateMediaMinderWizardOptionsPage owner,
			Composite parent) {
		this.owner = owner;
		this.parent = parent;
	}

	public void handleEvent(Event event) {
		PrefPageOne.showPreferences(false, parent.getShell());
	}
}
