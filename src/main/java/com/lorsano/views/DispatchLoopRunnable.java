/*
 * Runs on the UI thread and keeps it dispatching events while a worker thread, running
 * SyncExecItemRunnable, pushes tree expansion back onto it through syncExec. The worker takes an
 * id from the shared counter, sets done and then wakes the display. This loop returns once it sees
 * done or a disposed shell.
 */
package com.lorsano.views;

import java.util.ArrayList;

final class DispatchLoopRunnable implements Runnable {
    private final int[] nextId;
    final ExpandAllAction owner;
    private final ArrayList newList;

    DispatchLoopRunnable(ExpandAllAction expandAllAction, int[] nextId, ArrayList newList) {
        this.owner = expandAllAction;
        this.nextId = nextId;
        this.newList = newList;
        this.done = false;
    }

    boolean done;
    int id;

    public void run() {
        boolean guarded = BigBlogZooView.guardFlag;
        // The worker must start before the loop, since its syncExec can only run while this thread
        // dispatches events.
        new Thread(new SyncExecItemRunnable(this, this.nextId, this.newList)).start();
        // Pump UI events until the worker is done or the shell is disposed.
        int checkState = guarded ? 0 : 1;
        while (true) {
            boolean result;
            if (checkState != 0) {
                if (this.done) {
                    return;
                }
                result = AutoDetectView.getView().getShell().isDisposed();
                if (!guarded) {
                    if (!result) {
                        checkState = 0;
                        continue;
                    }
                    return;
                }
            } else {
                result = AutoDetectView.getView().getDisplay().readAndDispatch();
            }
            if (!result) {
                AutoDetectView.getView().getDisplay().sleep();
            }
            checkState = 1;
        }
    }
}
