/*
 * Enables or disables the file button, the browse button and the file text field together,
 * according to whether the options button is selected. Browse and text are set straight from the
 * options button, regardless of the file button's own selection. EnableOptionWidgetsListener, by
 * contrast, gates them on the file button.
 */
package com.lorsano.wizards;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class EnableWidgetsBySelectionListener implements Listener {
	final CreateMediaMinderWizardOptionsPage owner;

	EnableWidgetsBySelectionListener(CreateMediaMinderWizardOptionsPage owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		CreateMediaMinderWizardOptionsPage.getFileButton(owner).setEnabled(
				CreateMediaMinderWizardOptionsPage.getOptionsButton(owner).getSelection());
		CreateMediaMinderWizardOptionsPage.getBrowseButton(owner).setEnabled(
				CreateMediaMinderWizardOptionsPage.getOptionsButton(owner).getSelection());
		CreateMediaMinderWizardOptionsPage.getFileText(owner).setEnabled(
				CreateMediaMinderWizardOptionsPage.getOptionsButton(owner).getSelection());
	}
}
