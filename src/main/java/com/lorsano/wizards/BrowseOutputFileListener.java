/*
 * Lets the user pick an output file for the options page: each event opens a ShowFileDialog over
 * the page's shell and copies the chosen path into the page's file text field.
 */
package com.lorsano.wizards;

import com.lorsano.filehandling.ShowFileDialog;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class BrowseOutputFileListener implements Listener {
	final CreateMediaMinderWizardOptionsPage owner;

	BrowseOutputFileListener(CreateMediaMinderWizardOptionsPage owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		String fileName;
		ShowFileDialog showFileDialog = new ShowFileDialog(owner.getShell(),
				null);
		fileName = showFileDialog.open();
		// A null result leaves the field's current text untouched.
		if (fileName != null)
			CreateMediaMinderWizardOptionsPage.getFileText(owner).setText(fileName);
	}
}
