/*
 * Background job that runs a search through SearchViewThreadManager over the given URLs and
 * algorithms, passing the hit-following flag and video-format choices along. It shows an
 * indeterminate task under the caption and returns the manager's status.
 */
package com.lorsano.threading;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

final class SearchViewJob extends Job {
	private final String caption;
	private final SearchViewThreadManager tm;
	private final String [] urls;
	private final String [] algos;
	private final boolean hitsToFollow;
	private final Boolean[] vidFormats;

	SearchViewJob(String name, String caption, SearchViewThreadManager taskManager,String [] urls,String [] algos,boolean hitsToFollow,Boolean [] vidFormats) {
		super(name);
		this.caption = caption;
		this.tm = taskManager;
		this.urls = urls;
		this.algos = algos;
		this.hitsToFollow = hitsToFollow;
		this.vidFormats = vidFormats;
	}

	protected IStatus run(IProgressMonitor monitor) {

		monitor.beginTask(caption, IProgressMonitor.UNKNOWN);

		Status result = tm.startSearches(urls, monitor,
				algos, hitsToFollow,vidFormats);

		// Called after startSearches returns, closing the task begun above before its status is
		// passed back.
		monitor.done();
		return result;
	}

}
