package com.lorsano.views;

import org.eclipse.swt.widgets.TreeItem;

/**
 * Loads the feed of a tree item on the display thread and marks the waiter
 * as done.
 *
 */
final class AutoDetectExpandWorker implements Runnable {

    /**
     * Creates a new instance of this class.
     */
    AutoDetectExpandWorker(final AutoDetectWaiter autoDetectWaiter, final int[] nextId,
                        TreeItem item) {
        super();
        this.waiter = autoDetectWaiter;
        this.nextId = nextId;
        this.item = item;
    }

    public void run() {

        waiter.id = nextId[0]++;

        AutoDetectView.getTree().getDisplay().syncExec(new ParseItemRunnable(this, item));
        waiter.done = true;
        AutoDetectView.getTree().getDisplay().wake();
    }

    private final TreeItem item;
    private final int[] nextId;
    final AutoDetectWaiter waiter;


}
