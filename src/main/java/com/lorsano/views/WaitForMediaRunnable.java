package com.lorsano.views;

final class WaitForMediaRunnable implements Runnable {
	int id;
	final NewMediaMinderAction action;
	private final int nextId[];

	WaitForMediaRunnable(NewMediaMinderAction mediaminderaction, int ai[]) {
		action = mediaminderaction;
		nextId = ai;
	}

	public void run() {
		boolean flag = BigBlogZooView.guardFlag;
		Thread thread = new Thread(new MediaMinderJobRunnable(this, nextId));
		thread.start();
		boolean flag1;
		if (flag)
			flag1 = false;
		else
			flag1 = true;
		// pump SWT events until the view's job is finished or the shell is disposed
		do {
			boolean flag2;
			if (flag1) {
				if (MediaMinderView.isFinished(NewMediaMinderAction.getView(action)))
					return;
				flag2 = MediaMinderView.getParentComposite().getShell()
						.isDisposed();
				if (!flag) {
					if (!flag2) {
						flag1 = false;
						continue;
					}
					return;
				}
			} else {
				flag2 = MediaMinderView.getParentComposite().getDisplay()
						.readAndDispatch();
			}
			if (!flag2) {
				MediaMinderView.getParentComposite().getDisplay().sleep();
				flag1 = true;
				continue;
			}
			flag1 = true;
		} while (true);
	}

	static NewMediaMinderAction getAction(WaitForMediaRunnable waitformediarunnable) {
		return waitformediarunnable.action;
	}
}
