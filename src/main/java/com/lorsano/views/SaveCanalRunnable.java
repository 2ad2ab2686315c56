/*
 * Asks for a save path with a SafeSaveDialog on the big blog zoo view's shell and writes that
 * view's canal graph there. It then records the path as the stored graph path and clears the
 * view's dirty flag. A cancelled dialog returns a null path, and the method returns before
 * writing.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.filehandling.SafeSaveDialog;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

final class SaveCanalRunnable implements Runnable {
	final ParentSyncExecRunnable owner;

	SaveCanalRunnable(ParentSyncExecRunnable parentsyncexecrunnable) {
		owner = parentsyncexecrunnable;
	}

	public void run() {
		SafeSaveDialog safesavedialog = new SafeSaveDialog(BigBlogZooView
				.parent.getShell(), CONSTANTS.BIGBLOGZOOVIEW);
		String filePath = safesavedialog.choosePath();
		String path = filePath;
		if (!BigBlogZooView.guardFlag) {
			if (path == null)
				return;
			Writer.writeCanalGraph(BigBlogZooView.getCanalModel().getGraph(), filePath);
			path = filePath;
		}
		CanalContentProvider.setStoredGraphPath(path);
		BigBlogZooView.setDirty(false);
	}
}
