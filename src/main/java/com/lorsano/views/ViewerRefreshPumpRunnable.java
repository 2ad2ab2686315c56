/*
 * Pumps the big-blog-zoo display on the calling thread while a separate thread, given this object
 * and the shared id counter, does its work. It returns once BigBlogZooView reports done or the
 * shell is disposed.
 */
package com.lorsano.views;

/**
 * Pumps the display's events until the tree refresh has finished.
 *
 */
final class ViewerRefreshPumpRunnable implements Runnable {

    /**
     * Create a new instance of this class.
     */
    ViewerRefreshPumpRunnable(final int[] nextId) {
        super();
        this.nextId = nextId;
    }

    public void run() {

        boolean guard = BigBlogZooView.skipChecks;
        final Thread wakeupThread = new Thread(new WakeDisplayRunnable(this, nextId));
        wakeupThread.start();

        // When the flag is false, the first pass checks state, and later passes alternate with
        // dispatching one event. Each sleep blocks until an event or a wake call arrives.
        boolean checkState = !guard;

        while (true) {
            boolean flag;

            if (checkState) {
                if (BigBlogZooView.isDone())
                    return;

                flag = BigBlogZooView.parent.getShell().isDisposed();

                if (!guard) {
                    if (flag)
                        return;
                    checkState = false;
                    continue;
                }
            } else
                flag = BigBlogZooView.parent.getDisplay().readAndDispatch();

            if (!flag)
                BigBlogZooView.parent.getDisplay().sleep();
            checkState = true;
        }
    }


    int id;
    final int[] nextId;
}
