/*
 * Worker for SaveMediaMinderAsPumpRunnable: takes the next id from the shared counter, runs
 * SaveMediaRunnable synchronously on the UI thread, then sets done and wakes the display so the
 * sleeping pump exits.
 */
package com.lorsano.views;

final class MediaMinderSyncExecRunnable implements Runnable {
    final SaveMediaMinderAsPumpRunnable owner;
    private final int[] nextId;

    MediaMinderSyncExecRunnable(SaveMediaMinderAsPumpRunnable saveAsPump, int[] nextId) {
        this.owner = saveAsPump;
        this.nextId = nextId;
    }

    public void run() {
        this.owner.id = this.nextId[0]++;
        MediaMinderView.getView().getDisplay().syncExec(new SaveMediaRunnable(this));
        this.owner.done = true;
        MediaMinderView.getView().getDisplay().wake();
    }
}
