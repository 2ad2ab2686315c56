package com.lorsano.views;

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
				.parent.getShell(), 0);
		String s = safesavedialog.choosePath();
		String s1 = s;
		if (!BigBlogZooView.guardFlag) {
			if (s1 == null)
				return;
			Writer.writeCanalGraph(BigBlogZooView.getCanalModel().getGraph(), s);
			s1 = s;
		}
		CanalContentProvider.setStoredGraphPath(s1);
		BigBlogZooView.setDirty(false);
	}
}
