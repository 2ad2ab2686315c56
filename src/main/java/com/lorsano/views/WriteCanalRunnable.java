/*
 * Saves BigBlogZooView's canal graph to the path stored in CanalContentProvider, with no dialog,
 * when run for its IdAssignmentTask owner.
 */
package com.lorsano.views;

import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

final class WriteCanalRunnable implements Runnable {
    final IdAssignmentTask owner;

    WriteCanalRunnable(IdAssignmentTask idAssignmentTask) {
        this.owner = idAssignmentTask;
    }

    public void run() {
        Writer.saveCanalGraph(BigBlogZooView.getContentProvider().getCanalGraph(), CanalContentProvider.getStoredGraphPath());
    }
}
