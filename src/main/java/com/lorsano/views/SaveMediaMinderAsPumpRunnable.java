/*
 * Runs on the UI thread. It hands itself to a newly started thread, which can then set done and
 * id, and it loops on the media minder view's display until the work ends.
 */
package com.lorsano.views;

/**
 * <p>
 * Starts a worker thread and pumps display events of the media minder view until the
 * work is done or the shell is disposed.
 * </p>
 */
class SaveMediaMinderAsPumpRunnable implements Runnable
{
    boolean done;
    int id;
    final MediaMinderSaveAsAction owner;
    private final int[] nextId;


    SaveMediaMinderAsPumpRunnable(MediaMinderSaveAsAction owner, int[] nextId) {
        this.owner = owner;
        this.nextId = nextId;
        this.done = false;
    }

    public void run() {
        boolean guard = BigBlogZooView.guardFlag;
        new Thread(new MediaMinderSyncExecRunnable(this, nextId)).start();

        // When the flag read at the start is false, the loop alternates between two steps. First
        // it checks done and whether the shell is disposed, returning on either. Then it
        // dispatches one event, sleeping when none was waiting until an event or a wake call
        // arrives.
        boolean checkState = !guard;

        while (true) {
            boolean value;
            if (checkState) {
                if (done) {
                    return;
                }
                value = MediaMinderView.getView().getShell().isDisposed();
                if (!guard) {
                    if (!value) {
                        checkState = false;
                        continue;
                    }
                    return;
                }
            } else {
                value = MediaMinderView.getView().getDisplay()
                        .readAndDispatch();
            }
            if (!value) {
                MediaMinderView.getView().getDisplay().sleep();
            }
            checkState = true;
        }
    }
}
