package com.lorsano.views;

import org.eclipse.swt.widgets.Composite;

/**
 * Starts the worker that reads the directory file again and pumps the
 * display's events until the load is done or the shell goes away.
 */
final class CanalNodeBuilder implements Runnable {
    int id;
    private final int[] nextId;
    private final Composite parent;

    CanalNodeBuilder(final int[] nextId, final Composite parent) {
        this.nextId = nextId;
        this.parent = parent;
    }

    public void run() {
        new Thread(new ContentRefreshRunner(this, this.nextId, this.parent)).start();
        // The job of this loop is to process Eclipse SWT events.
        while (!BigBlogZooView.isLoadDone() && !parent.getShell().isDisposed()) {
            if (!parent.getDisplay().readAndDispatch()) {
                parent.getDisplay().sleep();
            }
        }
    }
}
