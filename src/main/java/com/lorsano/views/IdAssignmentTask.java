package com.lorsano.views;

/**
 * Assigns the next id to the owning runnable, runs the follow-up work
 * on the display thread and then marks the owner as done.
 */

final class IdAssignmentTask implements Runnable {	
	
	IdAssignmentTask(BigBlogZooSavePumpRunnable outer, int[] nextId) {
		super();
		this.outer = outer;
		this.nextId = nextId;
	}

	final BigBlogZooSavePumpRunnable outer;
	
	private final int[] nextId;

	public void run() {
		outer.id = nextId[0]++;
		
		BigBlogZooView.parent.getDisplay().syncExec(new WriteCanalRunnable(this));			
		
		outer.done = true;
		// wake the display so the busy loop notices that the work is done
		BigBlogZooView.parent.getDisplay().wake();	
	}
		
}
