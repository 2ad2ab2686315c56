package com.lorsano.views;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Expands a MyZoo tree item without blocking the UI. run starts a TreeExpandWorker thread, passing
 * along the shared id counter, the item type, the tree item and the parent composite. It then
 * pumps events on MyZooView's display until done is true or the shell is disposed.
 */
final class ExpandAndWaitRunnable implements Runnable {
	boolean done;
	int id;
	final TreeExpandListener listener;
	private final int nextId[];
	private final int type;
	private final TreeItem item;
	private final Composite parent;

	ExpandAndWaitRunnable(TreeExpandListener treeexpandlistener, int nextId[],
			int i, TreeItem treeitem, Composite composite) {
		listener = treeexpandlistener;
		this.nextId = nextId;
		type = i;
		item = treeitem;
		parent = composite;
		// The loop below can end only once done reads true or the shell is disposed, so the worker
		// has to set this flag.
		done = false;
	}

	public void run() {
		boolean guard = BigBlogZooView.guardFlag;
		Thread thread = new Thread(new TreeExpandWorker(this, nextId, type,
				item, parent));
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
				result = MyZooView.getParentComposite().getShell().isDisposed();
				if (!guard) {
					if (!result) {
						checkState = false;
						continue;
					}
					return;
				}
			} else {
				result = MyZooView.getParentComposite().getDisplay()
						.readAndDispatch();
			}
			// No event was pending, so the display sleeps until an event arrives or the worker
			// wakes it; the next pass rechecks done.
			if (!result) {
				MyZooView.getParentComposite().getDisplay().sleep();
				checkState = true;
				continue;
			}
			checkState = true;
		} while (true);
	}
}
