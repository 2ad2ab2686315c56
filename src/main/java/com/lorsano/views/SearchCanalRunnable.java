/*
 * Worker-side task: it takes the next id, runs SaveTreeRunnable on the UI thread and waits for it,
 * then sets the owner's done flag and wakes the display so the waiting event loop notices.
 */
package com.lorsano.views;

final class SearchCanalRunnable implements Runnable {

	private final int[] nextId;

    final WaitForCanalRunnable owner;

	/**
	 * Constructor.
	 * 
	 * @param owner
	 *            The runnable that created this task.
	 */
	SearchCanalRunnable(final WaitForCanalRunnable owner, final int nextId[]) {
		this.owner = owner;
		this.nextId = nextId;
	}

	public void run() {
        // Post-increment: with nextId[0] at 3, the owner gets 3 and the holder moves to 4.
        this.owner.id = this.nextId[0]++;
		SearchCanalView.getParentComposite().getDisplay().syncExec(new SaveTreeRunnable(this));
        this.owner.done = true;
		SearchCanalView.getParentComposite().getDisplay().wake();
	}
}
