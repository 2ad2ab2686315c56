/*
 * Keeps the MediaMinder view's SWT event loop running while the MediaMinderWaitThread started by
 * run does its work. The loop stops once MediaMinderView.isDone reports true for the owner's view,
 * or once the parent shell is disposed. It sleeps while no event is waiting, so the side that sets
 * done must wake the display.
 */
package com.lorsano.views;

final class MediaMinderDisplayRunnable implements Runnable {
	int id;

	final MediaMinderViewRefreshAction owner;

	private final int[] nextId;

	/**
	 * Constructor.
	 * 
	 * @param owner
	 *            The task that created this runnable.
	 */
	MediaMinderDisplayRunnable(final MediaMinderViewRefreshAction owner,
			final int[] nextId) {
		this.owner = owner;
		this.nextId = nextId;
	}

	public void run() {
		 new Thread(new MediaMinderWaitThread(this,
      nextId)).start();

		 // The job of this loop is to process Eclipse SWT events.
		 boolean checkState = true;
		 while (true) {
		 if (checkState) {
		 if (MediaMinderView.isDone(
		 	MediaMinderViewRefreshAction.getView(this.owner))) break;
		 else if (!MediaMinderView.getParentComposite().getShell().isDisposed())checkState = false;
		 else break;
		 }
		 else if (!MediaMinderView.getParentComposite().getDisplay().readAndDispatch()) {
		 MediaMinderView.getParentComposite().getDisplay().sleep();
		 checkState = true;
		 }
		 else {
		 	checkState = true;
		 }
		 }
	}

	/**
	 * Static accessor that gives other classes in the package the owning refresh action.
	 */
	static MediaMinderViewRefreshAction getRefresher(MediaMinderDisplayRunnable runnable) {
		return runnable.owner;
	}
}
