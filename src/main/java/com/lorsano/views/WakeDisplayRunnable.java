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
    WakeDisplayRunnable(final ViewerRefreshPumpRunnable pump, final int[] id3) {
        super();
        this.pump = pump;
        this.id3 = id3;
    }

    public void run() {

        pump.id = id3[0]++;
        BigBlogZooView.parent.getDisplay().syncExec(
                           new ContentProviderRefreshRunnable(this));
        BigBlogZooView.setDone(true);
        BigBlogZooView.parent.getDisplay().wake();
    }

    final int[] id3;
    final ViewerRefreshPumpRunnable pump;
}
