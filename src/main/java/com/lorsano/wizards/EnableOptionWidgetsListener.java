/*
 * Ties the browse button and the file text field to the file button: both are enabled only while
 * it is selected. The selection is read afresh on every event, so the two widgets always match it.
 */
package com.lorsano.wizards;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class EnableOptionWidgetsListener implements Listener {
	final CreateMediaMinderWizardOptionsPage owner;

	EnableOptionWidgetsListener(CreateMediaMinderWizardOptionsPage owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		CreateMediaMinderWizardOptionsPage.getBrowseButton(owner).setEnabled(
				CreateMediaMinderWizardOptionsPage.getFileButton(owner).getSelection());
		CreateMediaMinderWizardOptionsPage.getFileText(owner).setEnabled(
				CreateMediaMinderWizardOptionsPage.getFileButton(owner).getSelection());
	}
}
