/*
 * Writes the search graph from SearchCanalView's shared provider to the current search path, so
 * after a Save As the write goes to the newly chosen file.
 */
package com.lorsano.views;

import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

final class WriteSearchCanalRunnable implements Runnable {
	final SearchCanalSyncExecRunnable owner;

	WriteSearchCanalRunnable(SearchCanalSyncExecRunnable searchcanalsyncexecrunnable) {
		owner = searchcanalsyncexecrunnable;
	}

	public void run() {
		Writer.saveCanalGraph(SearchCanalView.getCanalModel().getGraph(),
				CanalContentProvider.getSearchPath());
	}
}
