/*
 * Worker body for ParentDispatchLoopRunnable: takes the next id, waits in syncExec while
 * SaveCanalRunnable runs on the UI thread, then sets done and wakes the display so the pump stops.
 */
package com.lorsano.views;

final class ParentSyncExecRunnable implements Runnable {
    final ParentDispatchLoopRunnable owner;
    private final int[] nextId;

    ParentSyncExecRunnable(ParentDispatchLoopRunnable parentDispatchLoopRunnable, int[] nextId) {
        this.owner = parentDispatchLoopRunnable;
        this.nextId = nextId;
    }

    public void run() {
        this.owner.id = this.nextId[0]++;
        BigBlogZooView.parent.getDisplay().syncExec(new SaveCanalRunnable(this));
        this.owner.done = true;
        BigBlogZooView.parent.getDisplay().wake();
    }
}
