/*
 * Worker thread body started by WaitForIdRunnable. It draws the next id from the shared counter
 * and runs ExpandItemRunnable on the UI thread, waiting until it finishes. It then sets the
 * owner's done flag and wakes the display so the owner's event loop exits.
 */
package com.lorsano.views;

import org.eclipse.swt.widgets.TreeItem;

final class IdAssignFromItemRunnable implements Runnable {
	final WaitForIdRunnable owner;
	private final int nextId[];
	private final TreeItem item;

	IdAssignFromItemRunnable(WaitForIdRunnable waitforidrunnable, int nextId[],
			TreeItem treeitem) {
		owner = waitforidrunnable;
		this.nextId = nextId;
		item = treeitem;
	}

	public void run() {
		// The one-element array is shared by reference, so this increment is visible to every
		// holder; a value of 4 gives id 4 and leaves 5.
		owner.id = nextId[0]++;
		BigBlogZooView.parent.getDisplay().syncExec(
				new ExpandItemRunnable(this, item));
		owner.done = true;
		BigBlogZooView.parent.getDisplay().wake();
	}
}
