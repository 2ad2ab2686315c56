package com.lorsano.views;

/**
 * Worker of the load pump: shows the directory in the viewer on the display
 * thread, then marks the load as done and wakes the display.
 */
final class BigBlogWaitThread implements Runnable {
    final BigBlogDisplayRunnable owner;
    private final int[] nextId;

    BigBlogWaitThread(final BigBlogDisplayRunnable owner, final int[] nextId) {
        this.owner = owner;
        this.nextId = nextId;
    }

    public void run() {
        owner.id = nextId[0]++;
        // This is called from a non-gui thread so we need to get back to
        // the ui thread.
        BigBlogZooView.parent.getDisplay().syncExec(new Runnable() {
            public void run() {
                BigBlogZooView.showModel();
            }
        });
        BigBlogZooView.setLoadDone(true);
        BigBlogZooView.parent.getDisplay().wake();
    }
}
