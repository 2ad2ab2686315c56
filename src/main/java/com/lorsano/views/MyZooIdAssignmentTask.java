package com.lorsano.views;

/**
 * Assigns the next id to the owning runnable, runs the follow-up work
 * on the display thread and then marks the owner as done.
 */

final class MyZooIdAssignmentTask implements Runnable {	
		
	MyZooIdAssignmentTask(MyZooDisplayPumpRunnable outer, int[] nextId) {
		super();
		this.outer = outer;
		this.nextId = nextId;
	}

	final MyZooDisplayPumpRunnable outer;
	
	private final int[] nextId;

	public void run() {
		outer.id = nextId[0]++;		
		MyZooView.getParentComposite().getDisplay().syncExec(new  ExportFileAndCloseRunnable(this));	
		outer.done = true;
		MyZooView.getParentComposite().getDisplay().wake();
	}
		
}
