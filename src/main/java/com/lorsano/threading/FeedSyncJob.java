/*
 * Runs as a background job that builds feed-update details for one date and then branches on the
 * result. A non-empty list goes to UpdateProxy, whose collected URLs are handed to the sync
 * action. An empty list queues an information dialog on the UI thread. Both return statements in
 * run give an OK status built from the two decoded strings, including the one reached when details
 * is null.
 */
package com.lorsano.threading;

import com.lorsano.actions.SyncAction;
import com.lorsano.database.FeedUpdater;
import com.lorsano.databaseupdate.UpdateProxy;
import com.lorsano.treesystem.CanalContentProvider;

import java.sql.SQLException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

final class FeedSyncJob extends Job {
	private final String caption;
	private final long date;
	private final CanalContentProvider ccp;
	private final SyncAction action;
	private final Control composite;
	private static String[] strings;

	// Strings are kept XOR-encoded and decoded once when the class is loaded.
	static {
		String[] decoded = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		strings = decoded;
	}

	/**
	 * XORs each character with one of five keys chosen by its index modulo 5, so index 7 (7 % 5 =
	 * 2) uses key 70, and interns the result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 98;
				break;
			case 1:
				key = 73;
				break;
			case 2:
				key = 70;
				break;
			case 3:
				key = 33;
				break;
			default:
				key = 23;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	FeedSyncJob(String jobId, String caption, long date,
			CanalContentProvider ccp, SyncAction action, Control composite) {
		super(jobId);
		this.caption = caption;
		this.date = date;
		this.ccp = ccp;
		this.action = action;
		this.composite = composite;
	}

	protected IStatus run(IProgressMonitor monitor) {

		// UNKNOWN makes the progress bar indeterminate; the same monitor is then passed on to
		// buildDetails and collectHeritageUrls.
		monitor.beginTask(caption, IProgressMonitor.UNKNOWN);

		ArrayList details = FeedUpdater.buildDetails(date, monitor);
		// No details at all (null) ends the job without showing the dialog
		if(details != null)
		{
			if(details.size() >0)
			{
				final UpdateProxy up = new UpdateProxy();
				try {
					ArrayList annoyings = up.collectHeritageUrls(ccp,details,monitor);
					// A null result ends the job here without calling postResults.
					if (annoyings == null) {
						return new Status(IStatus.OK, strings[1], IStatus.OK,
								strings[0],null);
					}
					action.postResults(annoyings);
				} catch (SQLException e) {
					// The exception is only printed, and control falls through to the OK status at
					// the end.
					e.printStackTrace();
				}
			}
			else{
				// SWT widgets may only be used on the UI thread, so the dialog is queued with
				// asyncExec instead of being opened from this worker thread.
				Display.getDefault().asyncExec(new InfoDialogRunnable(this,composite));
			}
		}
		
		return new Status(IStatus.OK, strings[1], IStatus.OK,
				strings[0],null);

	}
	
}
