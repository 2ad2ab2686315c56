/*
 * On each event, opens a new startup-mode RegisterDialog over the stored parent shell, blocking
 * inside showDialog until that dialog closes.
 */
package com.lorsano.licensing;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

final class RegisterDialogOpener implements Listener {
	final ExpiredDialog owner;
	private final Shell parent;

	RegisterDialogOpener(ExpiredDialog owner, Shell parent) {
		this.owner = owner;
		this.parent = parent;
	}

	public void handleEvent(Event event) {
		new RegisterDialog(parent, 0, true).showDialog();
	}
}
