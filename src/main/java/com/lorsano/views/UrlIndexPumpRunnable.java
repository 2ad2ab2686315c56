/*
 * Runs on the UI thread. It starts a thread that receives this object and the id counter, then
 * pumps the big-blog-zoo display until BigBlogZooView reports done or its shell is disposed.
 */
package com.lorsano.views;

final class UrlIndexPumpRunnable implements Runnable {
    int id;
    private final int[] nextId;

    UrlIndexPumpRunnable(int[] nextId) {
        this.nextId = nextId;
    }

    public void run() {
        boolean guard = BigBlogZooView.flag;
        Thread thread = new Thread(new IdAssignTask(this, nextId));
        thread.start();
        // When the flag is false, iterations alternate between checking done and disposal, and
        // dispatching one event, sleeping when no event was waiting.
        boolean dispatch = guard;
        // Pump UI events until the worker is done or the shell goes away
        while (true) {
            boolean result;
            if (!dispatch) {
                if (BigBlogZooView.isDone())
                    return;
                result = BigBlogZooView.parent.getShell().isDisposed();
                if (!guard) {
                    if (result)
                        return;
                    dispatch = true;
                    continue;
                }
            } else {
                result = BigBlogZooView.parent.getDisplay().readAndDispatch();
            }
            if (!result)
                BigBlogZooView.parent.getDisplay().sleep();
            dispatch = false;
        }
    }
}
