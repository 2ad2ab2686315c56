/*
 * Keeps the MyZoo view's UI thread dispatching while a worker thread, MyZooSyncExecRunnable, runs
 * tree expansion for one item back on it through syncExec. The item and its type pass through
 * unchanged to the worker. The worker takes an id from the shared counter, sets done and then
 * wakes the display.
 */
package com.lorsano.views;

import org.eclipse.swt.widgets.TreeItem;

final class MyZooDispatchLoopRunnable implements Runnable {
    final TreeItemActivateAction owner;
    private final int[] nextId;
    private final int type;
    private final TreeItem item;

    MyZooDispatchLoopRunnable(TreeItemActivateAction treeItemActivateAction, int[] nextId, int type, TreeItem treeItem) {
        this.owner = treeItemActivateAction;
        this.nextId = nextId;
        this.type = type;
        this.item = treeItem;
        this.done = false;
    }

    boolean done;
    int id;

    public void run() {
        boolean guarded = BigBlogZooView.guardFlag;
        // Started before the loop, because the worker's syncExec waits until this thread
        // dispatches it.
        new Thread(new MyZooSyncExecRunnable(this, this.nextId, this.type, this.item)).start();
        // Pump UI events until the worker is done or the shell is disposed.
        int checkState = guarded ? 0 : 1;
        while (true) {
            boolean result;
            if (checkState != 0) {
                if (this.done) {
                    return;
                }
                result = MyZooView.getView().getShell().isDisposed();
                if (!guarded) {
                    if (!result) {
                        checkState = 0;
                        continue;
                    }
                    return;
                }
            } else {
                result = MyZooView.getView().getDisplay().readAndDispatch();
            }
            if (!result) {
                // Sleeps when no event was pending; the worker's wake call rouses it so it can see
                // done.
                MyZooView.getView().getDisplay().sleep();
            }
            checkState = 1;
        }
    }
}
