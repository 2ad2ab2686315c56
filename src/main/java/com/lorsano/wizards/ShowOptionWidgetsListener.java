/*
 * Makes the options page's first, second and third option widgets visible on every event. It
 * undoes HideOptionWidgetsListener and changes visibility only.
 */
package com.lorsano.wizards;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ShowOptionWidgetsListener implements Listener {
	final CreateMediaMinderWizardOptionsPage owner;

	ShowOptionWidgetsListener(CreateMediaMinderWizardOptionsPage owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		CreateMediaMinderWizardOptionsPage.getFirstOptionWidget(owner).setVisible(true);
		CreateMediaMinderWizardOptionsPage.getSecondOptionWidget(owner).setVisible(true);
		CreateMediaMinderWizardOptionsPage.getThirdOptionWidget(owner).setVisible(true);
	}
}
