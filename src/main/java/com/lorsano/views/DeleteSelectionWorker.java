/*
 * Runs off the display thread. It takes the next id, runs DeleteSelectionRunnable synchronously on
 * the display thread, then sets done and wakes the display so the pump's loop ends.
 */
package com.lorsano.views;

final class DeleteSelectionWorker implements Runnable {
    final DeleteMediaMinderAction pump;
    private final int[] nextId;

    DeleteSelectionWorker(DeleteMediaMinderAction pump, int[] nextId) {
        this.pump = pump;
        this.nextId = nextId;
    }

    public void run() {
        pump.id = nextId[0]++;
        MediaMinderView.getParentComposite().getDisplay()
                .syncExec(new DeleteSelectionRunnable(this));
        pump.done = true;
        MediaMinderView.getParentComposite().getDisplay().wake();
    }
}
