/*
 * Background job that passes a set of URL strings and an algorithm name to the podcast search
 * manager, returning whatever status startSearches produces.
 */
package com.lorsano.threading;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;

final class PodcastSearchJob extends Job {
	
	private final SearchViewPodcastThreadManager tm;
	private final String [] urlsStr;
	private final String algo;

	PodcastSearchJob(String name, SearchViewPodcastThreadManager taskManager,String [] urlsStr,String algo) {
		super(name);
		this.tm = taskManager;
		this.urlsStr = urlsStr;
		this.algo = algo;
		
	}

	protected IStatus run(IProgressMonitor monitor) {

		monitor.done();
		return tm.startSearches(urlsStr,monitor,algo);
	}

	

}
