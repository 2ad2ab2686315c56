/*
 * Worker body for DispatchLoopRunnable: takes the next id from the shared counter, blocks in
 * syncExec while ExpandTreeItemsRunnable rebuilds the listed items on the UI thread, then sets
 * done and wakes the display so the pump exits.
 */
package com.lorsano.views;

import java.util.ArrayList;

final class SyncExecItemRunnable implements Runnable {
    final DispatchLoopRunnable owner;
    private final int[] nextId;
    private final ArrayList newList;

    SyncExecItemRunnable(DispatchLoopRunnable dispatchLoopRunnable, int[] nextId, ArrayList newList) {
        this.owner = dispatchLoopRunnable;
        this.nextId = nextId;
        this.newList = newList;
    }

    public void run() {
        this.owner.id = this.nextId[0]++;
        AutoDetectView.getView().getDisplay().syncExec(new ExpandTreeItemsRunnable(this, this.newList));
        this.owner.done = true;
        AutoDetectView.getView().getDisplay().wake();
    }
}
