/*
 * Hides the every label, the minute spinner and the minutes label when the hourly radio is chosen,
 * since an hourly minder has a fixed interval and no minute count.
 */
package com.lorsano.wizards;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class HideOptionWidgetsOnHourlyListener implements Listener {
	final CreateMediaMinderWizardOptionsPage owner;

	HideOptionWidgetsOnHourlyListener(CreateMediaMinderWizardOptionsPage owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		CreateMediaMinderWizardOptionsPage.getFirstOptionWidget(owner).setVisible(false);
		CreateMediaMinderWizardOptionsPage.getSecondOptionWidget(owner).setVisible(false);
		CreateMediaMinderWizardOptionsPage.getThirdOptionWidget(owner).setVisible(false);
	}
}
