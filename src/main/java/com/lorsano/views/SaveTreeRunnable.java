package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.filehandling.SafeSaveDialog;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

/**
 * <p>
 * Runnable that lets the user choose a file and saves the canal tree to it.
 * </p>
 */
final class SaveTreeRunnable implements Runnable {

    final SearchCanalRunnable owner;

    /**
     * <p>
     * Constructor of the save runnable
     * </p>
     * 
     * @param owner
     *            the owner action
     */
    SaveTreeRunnable(SearchCanalRunnable owner) {
        super();
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     * 
     * Opens the save dialog and save the tree in the appropriate file.
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        SafeSaveDialog safeSave = new SafeSaveDialog(SearchCanalView.getView().
        		getShell(), CONSTANTS.SEARCHCANALVIEW);
        String path = safeSave.open();
        boolean guard = BigBlogZooView.guardFlag;
		if (!guard) {
            if (path == null) {
                return;
            }
            Writer.writeCanalGraph(SearchCanalView.getContentProvider()
                    .getCanalGraph(), path);
        }
        CanalContentProvider.setSearchPath(path);
        SearchCanalView.setModified(false);
    }
}
