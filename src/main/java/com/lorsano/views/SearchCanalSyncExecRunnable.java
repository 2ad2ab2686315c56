/*
 * Worker body for SearchCanalDispatchLoopRunnable: takes the next id, blocks in syncExec while
 * WriteSearchCanalRunnable runs on the UI thread, then sets done and wakes the display so the
 * sleeping pump checks again.
 */
package com.lorsano.views;

final class SearchCanalSyncExecRunnable implements Runnable {
    final SearchCanalDispatchLoopRunnable owner;
    private final int[] nextId;

    SearchCanalSyncExecRunnable(SearchCanalDispatchLoopRunnable searchCanalDispatchLoopRunnable, int[] nextId) {
        this.owner = searchCanalDispatchLoopRunnable;
        this.nextId = nextId;
    }

    public void run() {
        this.owner.id = this.nextId[0]++;
        SearchCanalView.getView().getDisplay().syncExec(new WriteSearchCanalRunnable(this));
        this.owner.done = true;
        SearchCanalView.getView().getDisplay().wake();
    }
}
