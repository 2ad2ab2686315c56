package com.lorsano.views;

import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

final class WriteCanalRunnable2 implements Runnable {
	final SearchCanalSyncExecRunnable owner;

	WriteCanalRunnable2(SearchCanalSyncExecRunnable searchcanalsyncexecrunnable) {
		owner = searchcanalsyncexecrunnable;
	}

	public void run() {
		Writer.saveCanalGraph(SearchCanalView.getCanalModel().getGraph(),
				CanalContentProvider.getSearchPath());
	}
}
