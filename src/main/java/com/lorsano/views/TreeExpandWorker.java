/*
 * Background half of a display pump for the my-zoo view. It takes the next id from the shared
 * counter, runs a tree-item task synchronously on the UI thread, then marks the owner done and
 * wakes the display.
 */
package com.lorsano.views;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

final class TreeExpandWorker implements Runnable {

    final ExpandAndWaitRunnable owner;

    private final int[] nextId;

    private final int type;

    private final TreeItem item;

    private final Composite parent;

    /**
	 * Constructor.
	 * 
	 * @param owner
	 *            The runnable that created this task.
	 */
    TreeExpandWorker(final ExpandAndWaitRunnable owner,
        final int[] nextId, final int type, final TreeItem item,
        final Composite parent) {
        this.owner = owner;
        this.nextId = nextId;
        this.type = type;
        this.item = item;
        this.parent = parent;
    }

    public void run() {
        this.owner.id = this.nextId[0]++;
        MyZooView.getParentComposite().getDisplay().syncExec(
            new TreeItemRunnable(this, this.type, this.item,
                this.parent));
        // done is set before wake, so the pump, once woken from sleep, sees it on its next check
        // and returns.
        this.owner.done = true;
        MyZooView.getParentComposite().getDisplay().wake();
    }
}
