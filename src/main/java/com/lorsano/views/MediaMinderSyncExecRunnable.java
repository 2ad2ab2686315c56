package com.lorsano.views;

final class MediaMinderSyncExecRunnable implements Runnable {
    final DisplayPumpRunnable3 owner;
    private final int[] nextId;

    MediaMinderSyncExecRunnable(DisplayPumpRunnable3 displayPumpRunnable3, int[] nextId) {
        this.owner = displayPumpRunnable3;
        this.nextId = nextId;
    }

    public void run() {
        this.owner.id = this.nextId[0]++;
        MediaMinderView.getView().getDisplay().syncExec(new SaveMediaRunnable(this));
        this.owner.done = true;
        MediaMinderView.getView().getDisplay().wake();
    }
}
