package com.lorsano.views;

/**
 * Runs a SearchCanalRunnable on a new thread for a save-as, handing it this object and the shared
 * nextId counter. Meanwhile it pumps SWT events on SearchCanalView's display so the UI stays live.
 * The loop returns only when done reads true or the shell is disposed, so the worker is expected
 * to set done.
 */
final class WaitForCanalRunnable implements Runnable {
	boolean done;
	int id;
	final SearchCanalSaveAsAction action;
	private final int nextId[];

	WaitForCanalRunnable(SearchCanalSaveAsAction saveAsAction, int nextId[]) {
		action = saveAsAction;
		this.nextId = nextId;
		done = false;
	}

	public void run() {
		boolean guard = BigBlogZooView.guardFlag;
		Thread thread = new Thread(new SearchCanalRunnable(this, nextId));
		thread.start();
		boolean checkState;
		if (guard)
			checkState = false;
		else
			checkState = true;
		// pump SWT events until the worker is done or the shell is disposed
		do {
			boolean result;
			// Exit conditions are tested after each dispatched event or wake-up, not while the
			// display sleeps.
			if (checkState) {
				if (done)
					return;
				result = SearchCanalView.getParentComposite().getShell()
						.isDisposed();
				if (!guard) {
					if (!result) {
						checkState = false;
						continue;
					}
					return;
				}
			} else {
				result = SearchCanalView.getParentComposite().getDisplay()
						.readAndDispatch();
			}
			// No event was waiting, so sleep until one arrives or the worker calls wake, then test
			// done again.
			if (!result) {
				SearchCanalView.getParentComposite().getDisplay().sleep();
				checkState = true;
				continue;
			}
			checkState = true;
		} while (true);
	}
}
