/*
 * Starts an AutoDetectExpandWorker on a new thread for one tree item, then pumps the view's
 * display event loop on the calling thread, which readAndDispatch and sleep require to be the UI
 * thread, until done is true or the shell is disposed.
 */
package com.lorsano.views;

import org.eclipse.swt.widgets.TreeItem;

final class AutoDetectWaiter implements Runnable {
    private final TreeItem item;
    final AutoDetectTreeBuilder builder;
    int id;
    private final int[] nextId;
    boolean done = false;

    AutoDetectWaiter(AutoDetectTreeBuilder autoDetectTreeBuilder, int[] nextId, TreeItem treeItem) {
        this.builder = autoDetectTreeBuilder;
        this.nextId = nextId;
        this.item = treeItem;
    }

    public void run() {
        boolean guard = BigBlogZooView.guard;
        Thread thread = new Thread(new AutoDetectExpandWorker(this, this.nextId, this.item));
        thread.start();
        boolean checkState = true;
        // Keep the event loop running until the work is done or the shell goes away.
        do {
            if (checkState) {
                if (this.done) {
                    return;
                }
                if (guard || !AutoDetectView.getInstance().getShell().isDisposed()) {
                    checkState = false;
                } else {
                    return;
                }
            }
            // readAndDispatch handles one pending event; with none, the thread sleeps until an
            // event or a wake arrives, and state is rechecked next pass.
            if (!checkState && !(checkState = AutoDetectView.getInstance().getDisplay().readAndDispatch())) {
                AutoDetectView.getInstance().getDisplay().sleep();
                checkState = true;
            }
            // With guard set, run returns after one dispatch or sleep instead of looping.
            if (!guard) continue;
            return;
        } while (true);
    }
}
