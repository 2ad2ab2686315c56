/*
 * Keeps the UI thread responsive while a background IdAssignRunnable saves the auto-detect graph.
 * run starts that worker on a new thread, then pumps SWT events until the worker sets done or the
 * shell is disposed. The worker also stores its drawn id in id and calls wake when it finishes.
 */
package com.lorsano.views;

final class EventPumpRunnable implements Runnable {
	boolean done;
	int id;
	final AutoDetectSaveAction action;
	private final int nextId[];

	EventPumpRunnable(AutoDetectSaveAction saveAction, int nextId[]) {
		action = saveAction;
		this.nextId = nextId;
		done = false;
	}

	public void run() {
		boolean guard = BigBlogZooView.guardFlag;
		Thread thread = new Thread(new IdAssignRunnable(this, nextId));
		thread.start();
		boolean checkState;
		if (guard)
			checkState = false;
		else
			checkState = true;
		// pump SWT events until the worker is done or the shell is disposed
		do {
			boolean result;
			// checkState switches the loop between two steps: true tests the exit conditions,
			// false dispatches one pending event.
			if (checkState) {
				if (done)
					return;
				result = AutoDetectView.getParentComposite().getShell().isDisposed();
				if (!guard) {
					if (!result) {
						checkState = false;
						continue;
					}
					return;
				}
			} else {
				result = AutoDetectView.getParentComposite().getDisplay()
						.readAndDispatch();
			}
			// readAndDispatch returned false, so no event was waiting; sleep until the next event
			// or the worker's wake(), then test done again.
			if (!result) {
				AutoDetectView.getParentComposite().getDisplay().sleep();
				checkState = true;
				continue;
			}
			checkState = true;
		} while (true);
	}
}
