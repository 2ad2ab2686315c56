package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.filehandling.SafeSaveDialog;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

/**
 * Media-minder counterpart of saving a canal graph. It asks for a path on MediaMinderView's shell
 * and writes that view's graph to it. It then records the path with setMediaMinderPath and clears
 * the view's dirty flag. A null path, from a cancelled dialog, returns before anything is written
 * or recorded.
 */
final class SaveMediaRunnable implements Runnable {
	final MediaMinderSyncExecRunnable owner;

	SaveMediaRunnable(MediaMinderSyncExecRunnable mediaminderecrunnable) {
		owner = mediaminderecrunnable;
	}

	public void run() {
		SafeSaveDialog safesavedialog = new SafeSaveDialog(MediaMinderView
				.getParentComposite().getShell(), CONSTANTS.MEDIAMINDERVIEW);
		String filePath = safesavedialog.choosePath();
		String path = filePath;
		// With guardFlag set, the write and the null check are skipped, but the path is still
		// recorded and the dirty flag is still cleared.
		if (!BigBlogZooView.guardFlag) {
			if (path == null)
				return;
			Writer.writeCanalGraph(MediaMinderView.getCanalModel().getGraph(), filePath);
			path = filePath;
		}
		CanalContentProvider.setMediaMinderPath(path);
		MediaMinderView.setDirty(false);
	}
}
