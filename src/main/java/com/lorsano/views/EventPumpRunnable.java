package com.lorsano.views;

final class EventPumpRunnable implements Runnable {
	boolean done;
	int id;
	final AutoDetectSaveAction action;
	private final int nextId[];

	EventPumpRunnable(AutoDetectSaveAction saveAction, int ai[]) {
		action = saveAction;
		nextId = ai;
		done = false;
	}

	public void run() {
		boolean flag = BigBlogZooView.guardFlag;
		Thread thread = new Thread(new IdAssignRunnable(this, nextId));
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
				flag2 = AutoDetectView.getParentComposite().getShell().isDisposed();
				if (!flag) {
					if (!flag2) {
						flag1 = false;
						continue;
					}
					return;
				}
			} else {
				flag2 = AutoDetectView.getParentComposite().getDisplay()
						.readAndDispatch();
			}
			if (!flag2) {
				AutoDetectView.getParentComposite().getDisplay().sleep();
				flag1 = true;
				continue;
			}
			flag1 = true;
		} while (true);
	}
}
