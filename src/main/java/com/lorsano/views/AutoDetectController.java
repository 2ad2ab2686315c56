package com.lorsano.views;

import com.lorsano.threading.JobHandler;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

/**
 * The auto-detect job: hands the page shown in the browser to the search view
 * job, which lists the feeds it finds under the searches' top of the
 * auto-detect view, and tells the user when that job is done.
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
		try {
			if (pageUrl != null) {
				JobHandler.startSearchView(action.autoDetectView, new String[] { pageUrl },
						new String[] { getName() }, false, new Boolean[] { Boolean.FALSE });
				JobHandler.autodetectjob.join();
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		} finally {
			if (AutoDetectView.getInstance() != null && !AutoDetectView.getInstance().isDisposed())
				AutoDetectView.getInstance().getDisplay().asyncExec(new AutoDetectNotifier(this));
		}
		return Status.OK_STATUS;
	}
}
