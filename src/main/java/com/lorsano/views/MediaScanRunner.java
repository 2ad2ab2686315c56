/*
 * Starts a MediaNodeSyncer on a new thread for a parent node, then pumps the media view's event
 * loop on the calling thread until a stop is requested for the owning view or the shell is
 * disposed. The worker's syncExec call can only complete because this loop keeps dispatching
 * events.
 */
package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

final class MediaScanRunner implements Runnable {
    private final NewCanalNode parentNode;
    final EditMediaMinderAction action;
    /**
     * Assigned by MediaNodeSyncer from the shared counter.
     */
    int id;
    private final int[] nextId;

    MediaScanRunner(EditMediaMinderAction action, int[] nextId, NewCanalNode newCanalNode) {
        this.action = action;
        this.nextId = nextId;
        this.parentNode = newCanalNode;
    }

    public void run() {
        boolean guard = BigBlogZooView.guard;
        Thread thread = new Thread(new MediaNodeSyncer(this, this.nextId, this.parentNode));
        thread.start();
        boolean checkState = true;
        // Keep the event loop running until the scan stops or the shell goes away.
        do {
            if (checkState) {
                if (MediaMinderView.isStopRequested(EditMediaMinderAction.getView(this.action))) {
                    return;
                }
                if (guard || !MediaMinderView.getComposite().getShell().isDisposed()) {
                    checkState = false;
                } else {
                    return;
                }
            }
            if (!checkState && !(checkState = MediaMinderView.getComposite().getDisplay().readAndDispatch())) {
                MediaMinderView.getComposite().getDisplay().sleep();
                checkState = true;
            }
            // With guard set, one dispatch or sleep happens and then run returns.
            if (!guard) continue;
            return;
        } while (true);
    }

    static EditMediaMinderAction getOwner(MediaScanRunner mediaScanRunner) {
        return mediaScanRunner.action;
    }
}
