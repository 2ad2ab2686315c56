/*
 * Submits one SearchViewPodcastThread per feed location to the shared ThreadPool, each wrapped in
 * a FutureTalker that reports back to this manager as its listener. The callbacks free each task's
 * HTTP connection when it finishes, fails or is cancelled. A result of -1 from any task sets the
 * cancelled flag and cancels every outstanding future. Once that flag is set, later submissions
 * return null and later results are ignored.
 */
package com.lorsano.threading;

import au.com.ralmefen.futureTalker.FutureTalker;
import au.com.ralmefen.futureTalker.IFutureListener;

import com.sun.syndication.io.SyndFeedInput;

import java.util.concurrent.CancellationException;
import java.util.concurrent.RejectedExecutionException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class SearchViewPodcastThreadManager extends Thread implements
		IFutureListener {
	
	static Logger log = Logger.getLogger(SearchViewPodcastThreadManager.class.getName());
	private int len = 0;
	private boolean cancelled = false;
	private FutureTalker[] futures;
	static SyndFeedInput inputFeed = new SyndFeedInput();
	
	public void cancelAll() {
		// Entries are null for tasks submitted after cancellation; cancel(true) also interrupts
		// tasks that are already running.
		for(int i = 0;  i < len;  ++i) {
			if(futures[i] != null) {
				futures[i].cancel(true);
			}
		}
	}
	
	/**
	 * Returns right after queuing the tasks without waiting for them, so the status reflects only
	 * a cancellation that has already been seen.
	 */
	public Status startSearches(String[]feedLocations, IProgressMonitor monitor, String algo) {
		len = feedLocations.length;
		futures = new FutureTalker[len];
	
		for(int i = 0; i < len; ++i) {
			SearchViewPodcastThread thread = new SearchViewPodcastThread(feedLocations[i], inputFeed, ThreadPool.httpClient, monitor, algo);
			futures[i] = submit(thread);
		}	
		
		monitor.done();
		if(this.cancelled) {
			return new Status(IStatus.CANCEL, SearchViewPodcastThreadManager.decodedStrings[3], IStatus.CANCEL, SearchViewPodcastThreadManager.decodedStrings[2], null);
		} else {
			return new Status(IStatus.OK, SearchViewPodcastThreadManager.decodedStrings[0], IStatus.OK, SearchViewPodcastThreadManager.decodedStrings[1], null);
		}
		
	}
	
	protected FutureTalker submit(SearchViewPodcastThread callable) {
		if(cancelled) {
			return null;
		}
		FutureTalker futureTalker = new FutureTalker(callable);

		futureTalker.addListener(this);
		// If the pool rejects the task, the FutureTalker is marked failed rather than the
		// exception being thrown, so the caller still gets a non-null entry.
		try {
			ThreadPool.threadPool.execute(futureTalker);
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			futureTalker.setFailure(e);
		}
		return futureTalker;
	}
	
	public void onComplete(Integer id, FutureTalker talker) {
		// Because the flag is set before cancelAll runs, cancellation happens only once even if
		// several tasks return -1.
		if(this.cancelled) {
			return;
		}
		// -1 means the search was cancelled: stop all pending searches
		if(id == -1) {
			this.cancelled = true;
			this.cancelAll();
			return;
		}
		SearchViewPodcastThread res = (SearchViewPodcastThread) talker.getCallable();
		res.releaseGet();
		// After each normal result, pooled connections that have been idle for more than 1000 ms
		// are closed and then removed from the manager.
		ThreadPool.connectionManager.closeIdleConnections(1000);
		ThreadPool.connectionManager.deleteClosedConnections();
	}

	public void onCancellation(CancellationException c, FutureTalker talker) {
		SearchViewPodcastThread res = (SearchViewPodcastThread) talker.getCallable();
		res.releaseGet();
	}

	public void onFailure(Throwable cause, FutureTalker talker) {
		SearchViewPodcastThread res = (SearchViewPodcastThread) talker.getCallable();
		res.releaseGet();
	}

	/**
	 * Every successful result is routed through onComplete, which treats -1 as a cancellation.
	 */
	public void onResult(Object result, FutureTalker talker) {
		Integer res = (Integer) result;
		onComplete(res, talker);
	}

	private static String decodedStrings[] = new String[4];
	
	static {
		decodedStrings[0] = "".intern();
	
		decodedStrings[1] = "".intern();
		
		decodedStrings[2] = "".intern();
		
		decodedStrings[3] = "".intern();
	}

}
