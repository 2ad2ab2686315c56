package com.lorsano.views;

/**
 * The worker of MediaMinderDisplayRunnable: refreshes the tree on the display thread, then ends the wait.
 */
final class MediaMinderWaitThread implements Runnable {

	final MediaMinderDisplayRunnable runnable;

	private final int[] nextId;

	MediaMinderWaitThread(final MediaMinderDisplayRunnable runnable, final int[] nextId) {
		this.runnable = runnable;
		this.nextId = nextId;
	}

	public void run() {
		runnable.id = nextId[0]++;
		MediaMinderView.getParentComposite().getDisplay().syncExec(new Runnable() {
			public void run() {
				MediaMinderView.refresh(true);
			}
		});
		MediaMinderView.setDone(MediaMinderViewRefreshAction.getView(MediaMinderDisplayRunnable.getRefresher(runnable)), true);
		MediaMinderView.getParentComposite().getDisplay().wake();
	}
}
