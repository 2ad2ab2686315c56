/*
 * Worker thread body for EventPumpRunnable. It draws an id, runs ConfirmWriteRunnable
 * synchronously on the UI thread, then marks the pump done and wakes the display so the pump loop
 * can exit.
 */
package com.lorsano.views;

final class IdAssignRunnable implements Runnable {
	final EventPumpRunnable pump;
	private final int nextId[];

	IdAssignRunnable(EventPumpRunnable eventpumprunnable, int nextId[]) {
		pump = eventpumprunnable;
		this.nextId = nextId;
	}

	public void run() {
		pump.id = nextId[0]++;
		AutoDetectView.getParentComposite().getDisplay()
				.syncExec(new ConfirmWriteRunnable(this));
		pump.done = true;
		AutoDetectView.getParentComposite().getDisplay().wake();
	}
}
