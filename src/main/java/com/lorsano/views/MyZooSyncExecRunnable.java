/*
 * Worker thread body for MyZooDispatchLoopRunnable: blocks in syncExec while TreeExpandRunnable
 * expands the given item on the UI thread, then marks the owner done and wakes the display.
 */
package com.lorsano.views;

import org.eclipse.swt.widgets.TreeItem;

final class MyZooSyncExecRunnable implements Runnable {
    final MyZooDispatchLoopRunnable owner;
    private final int[] nextId;
    private final int type;
    private final TreeItem item;

    MyZooSyncExecRunnable(MyZooDispatchLoopRunnable myZooDispatchLoopRunnable, int[] nextId, int type, TreeItem treeItem) {
        this.owner = myZooDispatchLoopRunnable;
        this.nextId = nextId;
        this.type = type;
        this.item = treeItem;
    }

    public void run() {
        // Post-increment: a counter holding 5 gives id 5 and leaves 6.
        this.owner.id = this.nextId[0]++;
        MyZooView.getView().getDisplay().syncExec(new TreeExpandRunnable(this, this.type, this.item));
        this.owner.done = true;
        MyZooView.getView().getDisplay().wake();
    }
}
