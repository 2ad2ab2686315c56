package com.lorsano.views;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

final class ExpandAndWaitRunnable implements Runnable {
	boolean done;
	int id;
	final TreeExpandListener listener;
	private final int nextId[];
	private final int type;
	private final TreeItem item;
	private final Composite parent;

	ExpandAndWaitRunnable(TreeExpandListener treeexpandlistener, int ai[],
			int i, TreeItem treeitem, Composite composite) {
		listener = treeexpandlistener;
		nextId = ai;
		type = i;
		item = treeitem;
		parent = composite;
		done = false;
	}

	public void run() {
		boolean flag = BigBlogZooView.guardFlag;
		Thread thread = new Thread(new TreeExpandWorker(this, nextId, type,
				item, parent));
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
				flag2 = (MyZooView.getParentComposite()).getShell().isDisposed();
				if (!flag) {
					if (!flag2) {
						flag1 = false;
						continue;
					}
					return;
				}
			} else {
				flag2 = (MyZooView.getParentComposite()).getDisplay()
						.readAndDispatch();
			}
			if (!flag2) {
				(MyZooView.getParentComposite()).getDisplay().sleep();
				flag1 = true;
				continue;
			}
			flag1 = true;
		} while (true);
	}
}
