/*
 * Lets the user choose a license file for the license validation page. Each event opens a
 * ShowFileDialog, given CONSTANTS.BINEXTENSIONS, over the parent composite's shell. The chosen
 * path is written into the page's license file text field.
 */
package com.lorsano.wizards;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.filehandling.ShowFileDialog;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class LicenseFileBrowseListener implements Listener {
	final ValidateLicenseWizardPage owner;

	/**
	 * Supplies the shell the file dialog is opened over, kept apart from the owning page.
	 */
	private final Composite parent;

	LicenseFileBrowseListener(ValidateLicenseWizardPage owner,
			Composite parent) {
		this.owner = owner;
		this.parent = parent;
	}

	public void handleEvent(Event event) {
		String fileName;
		ShowFileDialog showFileDialog = new ShowFileDialog(parent.getShell(),
				CONSTANTS.BINEXTENSIONS);
		fileName = showFileDialog.open();
		// A null result leaves the field's current path as it was.
		if (fileName != null)
			ValidateLicenseWizardPage.getLicenseFileText(owner).setText(fileName);
	}
}
