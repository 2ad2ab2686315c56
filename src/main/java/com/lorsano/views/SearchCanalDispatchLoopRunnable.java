/*
 * Keeps the search canal view's UI thread dispatching while a worker thread,
 * SearchCanalSyncExecRunnable, runs WriteSearchCanalRunnable back on it through syncExec. The
 * worker takes an id from the shared counter, sets done and then wakes the display. The loop
 * returns on done or on a disposed shell.
 */
package com.lorsano.views;

final class SearchCanalDispatchLoopRunnable implements Runnable {
    final SearchCanalSaveAction owner;
    private final int[] nextId;

    SearchCanalDispatchLoopRunnable(SearchCanalSaveAction searchCanalAction, int[] nextId) {
        this.owner = searchCanalAction;
        this.nextId = nextId;
        this.done = false;
    }

    boolean done;
    int id;

    public void run() {
        boolean guarded = BigBlogZooView.guardFlag;
        // The thread starts first; unless this loop dispatches events, its syncExec cannot run.
        new Thread(new SearchCanalSyncExecRunnable(this, this.nextId)).start();
        // Pump UI events until the worker is done or the shell is disposed.
        int checkState = guarded ? 0 : 1;
        while (true) {
            boolean result;
            if (checkState != 0) {
                if (this.done) {
                    return;
                }
                result = SearchCanalView.getView().getShell().isDisposed();
                if (!guarded) {
                    if (!result) {
                        checkState = 0;
                        continue;
                    }
                    return;
                }
            } else {
                result = SearchCanalView.getView().getDisplay().readAndDispatch();
            }
            if (!result) {
                SearchCanalView.getView().getDisplay().sleep();
            }
            checkState = 1;
        }
    }
}
