package com.lorsano.views;

import com.lorsano.filehandling.SafeSaveDialog;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

final class SaveMediaRunnable implements Runnable {
	final MediaMinderSyncExecRunnable owner;

	SaveMediaRunnable(MediaMinderSyncExecRunnable mediaminderecrunnable) {
		owner = mediaminderecrunnable;
	}

	public void run() {
		SafeSaveDialog safesavedialog = new SafeSaveDialog(MediaMinderView
				.getParentComposite().getShell(), 3);
		String s = safesavedialog.choosePath();
		String s1 = s;
		if (!BigBlogZooView.guardFlag) {
			if (s1 == null)
				return;
			Writer.writeCanalGraph(MediaMinderView.getCanalModel().getGraph(), s);
			s1 = s;
		}
		CanalContentProvider.setMediaMinderPath(s1);
		MediaMinderView.setDirty(false);
	}
}
