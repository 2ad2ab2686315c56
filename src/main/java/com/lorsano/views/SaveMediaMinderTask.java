/*
 * Writes MediaMinderView's canal graph to the MediaMinder path, then clears the view's dirty flag.
 */
package com.lorsano.views;

import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

// Task that saves the mediaminder to disk
final class SaveMediaMinderTask implements Runnable {

	SaveMediaMinderTask(final SaveMediaMinderWorker worker) {

	}

	public void run() {
		Writer.saveCanalGraph(MediaMinderView.getContentProvider().getCanalGraph(), CanalContentProvider
				.getMediaMinderPath());
		// Reached only after the write returns, so a thrown write leaves the view dirty.
		MediaMinderView.setDirty(false);
	}

}
