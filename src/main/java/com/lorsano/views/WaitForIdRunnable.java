package com.lorsano.views;

import org.eclipse.swt.widgets.TreeItem;

final class WaitForIdRunnable implements Runnable {
	boolean done;
	int id;
	final IdWaitParent owner;
	private final int nextId[];
	private final TreeItem item;

	WaitForIdRunnable(IdWaitParent idwaitparent, int ai[], TreeItem treeitem) {
		owner = idwaitparent;
		nextId = ai;
		item = treeitem;
		done = false;
	}

	public void run() {
		boolean flag = BigBlogZooView.guardFlag;
		Thread thread = new Thread(new IdAssignFromItemRunnable(this, nextId,
				item));
		thread.start();
		boolean flag1;
		if (flag)
			flag1 = false;
		else
			flag1 = true;
		// pump SWT events until the worker is done or the shell is disposed
		do {
			boolean flag2;
			if (flag1) {
				if (done)
					return;
				flag2 = BigBlogZooView.parent.getShell().isDisposed();
				if (!flag) {
					if (!flag2) {
						flag1 = false;
						continue;
					}
					return;
				}
			} else {
				flag2 = BigBlogZooView.parent.getDisplay().readAndDispatch();
			}
			if (!flag2) {
				BigBlogZooView.parent.getDisplay().sleep();
				flag1 = true;
				continue;
			}
			flag1 = true;
		} while (true);
	}
}
