/*
 * Runs the license validation wizard modally over the register dialog's parent shell and then
 * closes whichever window fits the result and the startup flag.
 */
package com.lorsano.licensing;

import com.lorsano.wizards.ValidateLicenseWizard;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ValidateLicenseListener implements Listener {
	final RegisterDialog owner;

	ValidateLicenseListener(RegisterDialog owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		ValidateLicenseWizard wizard=new ValidateLicenseWizard();
		WizardDialog vaildateWizardDialog=new WizardDialog(RegisterDialog.getParentShell(owner).getShell(),wizard);
		vaildateWizardDialog.open();
		
		// A cancelled wizard leaves both shells open so the user can choose again.
		if(vaildateWizardDialog.getReturnCode()==WizardDialog.CANCEL)
			return;
		
		//Check if the validation occurred successfully before
		//trying to close the main window
		
		boolean startup=RegisterDialog.isStartup(owner);
		// At startup, only an OK result closes the parent shell; outside startup, any result other
		// than cancel closes just the register dialog.
		if(startup) {
			if(vaildateWizardDialog.getReturnCode()!=WizardDialog.OK)
				return;
			RegisterDialog.getParentShell(owner).close();
			return;
		}
		RegisterDialog.getDialogShell(owner).close();
	}
}
