package com.lorsano.views;

final class WaitForCanalRunnable implements Runnable {
	boolean done;
	int id;
	final SearchCanalSaveAsAction action;
	private final int nextId[];

	WaitForCanalRunnable(SearchCanalSaveAsAction saveAsAction, int ai[]) {
		action = saveAsAction;
		nextId = ai;
		done = false;
	}

	public void run() {
		boolean flag = BigBlogZooView.guardFlag;
		Thread thread = new Thread(new SearchCanalRunnable(this, nextId));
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
				flag2 = SearchCanalView.getParentComposite().getShell()
						.isDisposed();
				if (!flag) {
					if (!flag2) {
						flag1 = false;
						continue;
					}
					return;
				}
			} else {
				flag2 = SearchCanalView.getParentComposite().getDisplay()
						.readAndDispatch();
			}
			if (!flag2) {
				SearchCanalView.getParentComposite().getDisplay().sleep();
				flag1 = true;
				continue;
			}
			flag1 = true;
		} while (true);
	}
}
