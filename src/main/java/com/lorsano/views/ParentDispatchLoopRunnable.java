/*
 * Keeps the UI thread of BigBlogZooView's parent composite dispatching while a worker thread,
 * ParentSyncExecRunnable, runs SaveCanalRunnable back on it through syncExec. The worker takes an
 * id from the shared counter, sets done and then wakes the display. The loop returns on done or on
 * a disposed shell.
 */
package com.lorsano.views;

final class ParentDispatchLoopRunnable implements Runnable {
    final BigBlogZooSaveAsAction owner;
    private final int[] nextId;

    ParentDispatchLoopRunnable(BigBlogZooSaveAsAction busyIndicatorAction, int[] nextId) {
        this.owner = busyIndicatorAction;
        this.nextId = nextId;
        this.done = false;
    }

    /**
     * Volatile, so the worker thread's write is seen by the loop on the UI thread.
     */
    volatile boolean done;
    int id;

    public void run() {
        boolean guarded = BigBlogZooView.guardFlag;
        new Thread(new ParentSyncExecRunnable(this, this.nextId)).start();
        // Pump UI events until the worker is done or the shell is disposed.
        int checkState = guarded ? 0 : 1;
        while (true) {
            boolean result;
            if (checkState != 0) {
                if (this.done) {
                    return;
                }
                result = BigBlogZooView.parent.getShell().isDisposed();
                if (!guarded) {
                    if (!result) {
                        checkState = 0;
                        continue;
                    }
                    return;
                }
            } else {
                result = BigBlogZooView.parent.getDisplay().readAndDispatch();
            }
            if (!result) {
                BigBlogZooView.parent.getDisplay().sleep();
            }
            checkState = 1;
        }
    }
}
