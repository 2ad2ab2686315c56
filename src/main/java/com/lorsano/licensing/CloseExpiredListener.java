/*
 * Closes the owning ExpiredDialog's shell when the event this listener is registered for fires.
 */
package com.lorsano.licensing;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class CloseExpiredListener implements Listener {
	final ExpiredDialog owner;

	CloseExpiredListener(ExpiredDialog owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		ExpiredDialog.getDialogShell(owner).close();
	}
}
