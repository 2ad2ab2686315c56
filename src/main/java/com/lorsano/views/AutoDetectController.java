package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.threading.SearchViewThread;
import com.lorsano.threading.ThreadPool;

import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * The auto-detect job: finds the feed links of the page shown in the browser,
 * lists each feed with its articles under the top of the auto-detect view,
 * and tells the user when it is done.
 */
final class AutoDetectController extends Job {

	final AutoDetectJobAction action;

	private final String pageUrl;

	AutoDetectController(AutoDetectJobAction action, String name, String browserText) {
		super(name);
		this.action = action;
		this.pageUrl = browserText;
	}

	protected IStatus run(IProgressMonitor monitor) {
		monitor.beginTask(getName(), IProgressMonitor.UNKNOWN);
		try {
			if (pageUrl == null)
				return Status.OK_STATUS;
			SearchViewThread finder = new SearchViewThread(-1, pageUrl, null, ThreadPool.httpClient,
					new CountDownLatch(1), monitor, getName(), false, new CountDownLatch(0), false);
			HashSet links = finder.postForLinks(pageUrl, false, new HashSet());
			for (Iterator it = links.iterator(); it.hasNext() && !monitor.isCanceled();)
				AutoDetectView.readFeed(AutoDetectView.getContentProvider().getRootNode(),
						((NewCanalNode) it.next()).getKey(), monitor, 60);
			return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
		} finally {
			monitor.done();
			if (AutoDetectView.getInstance() != null && !AutoDetectView.getInstance().isDisposed())
				AutoDetectView.getInstance().getDisplay().asyncExec(new AutoDetectNotifier(this));
		}
	}
}
