package com.lorsano.views;

final class IdAssignTask implements Runnable {
    final EventPumpRunnable3 pump;
    private final int[] nextId;

    IdAssignTask(EventPumpRunnable3 pump, int[] nextId) {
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
