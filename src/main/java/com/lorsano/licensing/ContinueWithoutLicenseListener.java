/*
 * Closes the register dialog's shell on an event, and when the dialog was built for startup it
 * also closes the parent shell.
 */
package com.lorsano.licensing;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ContinueWithoutLicenseListener implements Listener {
	final RegisterDialog dialog;

	ContinueWithoutLicenseListener(RegisterDialog dialog) {
		this.dialog = dialog;
	}

	public void handleEvent(Event event) {
		RegisterDialog.getDialogShell(dialog).close();
		// Only a dialog created with startup true takes down its parent window too.
		if (RegisterDialog.isStartup(dialog))
			RegisterDialog.getParentShell(dialog).close();
	}
}
