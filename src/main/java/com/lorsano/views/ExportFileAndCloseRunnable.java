/*
 * Asks for a file path for the MyZoo graph, writes the view's canal graph there, then records that
 * path as the zoo file and clears the view's modified flag.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.filehandling.SafeSaveDialog;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

final class ExportFileAndCloseRunnable implements Runnable {
    final MyZooIdAssignmentTask owner;

    ExportFileAndCloseRunnable(MyZooIdAssignmentTask myZooIdAssignmentTask) {
        this.owner = myZooIdAssignmentTask;
    }

    public void run() {
        String filePath = new SafeSaveDialog(MyZooView.getView().getShell(), CONSTANTS.MYZOOVIEW).getFilePath();
        String path = filePath;
        if (!BigBlogZooView.guardFlag) {
            // A cancelled dialog returns before anything is saved, so the modified flag stays set.
            if (path == null) {
                return;
            }
            Writer.writeCanalGraph(MyZooView.getContentProvider().getCanalGraph(), filePath);
            path = filePath;
        }
        CanalContentProvider.setZooFile(path);
        MyZooView.setModified(false);
    }
}
