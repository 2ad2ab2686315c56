package com.lorsano.views;

/**
 * Runs the content provider refresh on the display thread, then marks it
 * done and wakes the display.
 *
 */
final class WakeDisplayRunnable implements Runnable {

    /**
     * Create a new instance of this class.
     */
    WakeDisplayRunnable(final ViewerRefreshPumpRunnable pump, final int[] nextId) {
        super();
        this.pump = pump;
        this.nextId = nextId;
    }

    public void run() {

        pump.id = nextId[0]++;
        BigBlogZooView.parent.getDisplay().syncExec(
                           new ContentProviderRefreshRunnable(this));
        BigBlogZooView.setDone(true);
        BigBlogZooView.parent.getDisplay().wake();
    }

    final int[] nextId;
    final ViewerRefreshPumpRunnable pump;
}
