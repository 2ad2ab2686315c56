/*
 * Gives the pump the next id from a one-element counter array shared with the creator,
 * post-incrementing it. It then runs a CanalRefreshTask on the UI thread and waits for it, marks
 * BigBlogZooView done, and wakes the display so a waiting event loop sees the change.
 */
package com.lorsano.views;

final class IdAssignTask implements Runnable {
    final UrlIndexPumpRunnable pump;
    private final int[] nextId;

    IdAssignTask(UrlIndexPumpRunnable pump, int[] nextId) {
        this.pump = pump;
        this.nextId = nextId;
    }

    public void run() {
        pump.id = nextId[0]++;
        BigBlogZooView.parent.getDisplay().syncExec(
                new CanalRefreshTask(this));
        BigBlogZooView.setDone(true);
        BigBlogZooView.parent.getDisplay().wake();
    }

    
}
