/*
 * Expands a tree item in the big blog zoo view without freezing the UI. run starts an
 * IdAssignFromItemRunnable thread, and that worker draws the next id into id, runs the expansion
 * on the UI thread, sets done and wakes the display. The pump loop here dispatches events until it
 * sees done or the shell is disposed.
 */
package com.lorsano.views;

import org.eclipse.swt.widgets.TreeItem;

final class WaitForIdRunnable implements Runnable {
	boolean done;
	int id;
	final IdWaitParent owner;
	private final int nextId[];
	private final TreeItem item;

	WaitForIdRunnable(IdWaitParent idwaitparent, int nextId[], TreeItem treeitem) {
		owner = idwaitparent;
		this.nextId = nextId;
		item = treeitem;
		done = false;
	}

	public void run() {
		boolean guard = BigBlogZooView.guardFlag;
		Thread thread = new Thread(new IdAssignFromItemRunnable(this, nextId,
				item));
		thread.start();
		boolean checkState;
		if (guard)
			checkState = false;
		else
			checkState = true;
		// pump SWT events until the worker is done or the shell is disposed
		do {
			boolean result;
			if (checkState) {
				if (done)
					return;
				result = BigBlogZooView.parent.getShell().isDisposed();
				if (!guard) {
					if (!result) {
						checkState = false;
						continue;
					}
					return;
				}
			} else {
				result = BigBlogZooView.parent.getDisplay().readAndDispatch();
			}
			// The worker's wake() ends this sleep, so the done check runs soon after the worker
			// finishes.
			if (!result) {
				BigBlogZooView.parent.getDisplay().sleep();
				checkState = true;
				continue;
			}
			checkState = true;
		} while (true);
	}
}
