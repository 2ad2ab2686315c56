/*
 * Runs a MediaMinderJobRunnable on a new thread and pumps SWT events on MediaMinderView's display
 * until the job finishes or the shell is disposed. Unlike the other waiters it keeps no done flag.
 * Instead it asks MediaMinderView whether the action's view is done, and it offers a static
 * getAction accessor for the action field.
 */
package com.lorsano.views;

final class WaitForMediaRunnable implements Runnable {
	int id;
	final NewMediaMinderAction action;
	private final int nextId[];

	WaitForMediaRunnable(NewMediaMinderAction mediaminderaction, int nextId[]) {
		action = mediaminderaction;
		this.nextId = nextId;
	}

	public void run() {
		boolean guard = BigBlogZooView.guardFlag;
		Thread thread = new Thread(new MediaMinderJobRunnable(this, nextId));
		thread.start();
		boolean checkState;
		if (guard)
			checkState = false;
		else
			checkState = true;
		// pump SWT events until the view's job is finished or the shell is disposed
		do {
			boolean result;
			if (checkState) {
				// Completion is read from the view and polled after each dispatched event or
				// wake-up, so a finished job is noticed only once the display is active again.
				if (MediaMinderView.isDone(NewMediaMinderAction.getView(action)))
					return;
				result = MediaMinderView.getParentComposite().getShell()
						.isDisposed();
				if (!guard) {
					if (!result) {
						checkState = false;
						continue;
					}
					return;
				}
			} else {
				result = MediaMinderView.getParentComposite().getDisplay()
						.readAndDispatch();
			}
			// No event was pending, so the display sleeps until the next event arrives.
			if (!result) {
				MediaMinderView.getParentComposite().getDisplay().sleep();
				checkState = true;
				continue;
			}
			checkState = true;
		} while (true);
	}

	static NewMediaMinderAction getAction(WaitForMediaRunnable waitformediarunnable) {
		return waitformediarunnable.action;
	}
}
