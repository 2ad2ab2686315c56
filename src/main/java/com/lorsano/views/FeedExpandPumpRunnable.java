package com.lorsano.views;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Starts the worker that loads the titles of an expanded feed and pumps the
 * display's events until it is done or the shell goes away.
 */
final class FeedExpandPumpRunnable implements Runnable {
    boolean done;
    int id;
    final TreeExpansionHandler owner;
    private final int[] nextId;
    private final TreeItem item;
    private final Composite parent;

    FeedExpandPumpRunnable(final TreeExpansionHandler owner, final int[] nextId,
            final TreeItem item, final Composite parent) {
        this.owner = owner;
        this.nextId = nextId;
        this.item = item;
        this.parent = parent;
        this.done = false;
    }

    public void run() {
        new Thread(new TreeItemIdTask(this, this.nextId, this.item, this.parent)).start();
        // The job of this loop is to process Eclipse SWT events.
        while (!this.done && !parent.getShell().isDisposed()) {
            if (!parent.getDisplay().readAndDispatch()) {
                parent.getDisplay().sleep();
            }
        }
    }
}
