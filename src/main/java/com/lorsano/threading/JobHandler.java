/*
 * Builds the program's background jobs, each with the manager that does its work, and funnels them
 * through start. start gives every job the next number under a lock on runningjobs and records it
 * there, then schedule either runs it plainly or, when a view is given, through that view site's
 * progress service. The media minder job also gets a reschedule listener and stamps
 * lastScheduleTime before it starts. Separately, beginJob and endJob bracket the writing of queued
 * articles with writeRule, a scheduling rule that conflicts only with itself, so each beginJob
 * must be matched by an endJob on the same thread.
 */
package com.lorsano.threading;

import com.lorsano.actions.SyncAction;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import java.util.Hashtable;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;

/**
 * Creates and schedules the background jobs of the program.
 */
public class JobHandler {

	/** The started jobs by job number. */
	public static Hashtable runningjobs = new Hashtable();

	/** Number of the job started last. */
	public static int jobnumber = 0;

	public static int controlFlag = 0;

	/** Progress monitor of the media minder job running last. */
	public static IProgressMonitor themonitor;

	/** The auto-detection (search view) job started last. */
	public static Job autodetectjob;

	/**
	 * Stamped just before a media minder job is scheduled; other code reads it through
	 * getLastScheduleTime.
	 */
	private static long lastScheduleTime = 0L;

	/**
	 * Conflicts and contains only itself, so threads holding it exclude one another while jobs
	 * under other rules are not held back.
	 */
	private static final ISchedulingRule writeRule = new ISchedulingRule() {
		public boolean contains(ISchedulingRule rule) {
			return rule == this;
		}

		public boolean isConflicting(ISchedulingRule rule) {
			return rule == this;
		}
	};

	// Job names and progress captions, stored hidden
	private static String[] strings = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };

	public static void retrieveNodes(ViewPart vp, NewCanalNode[] nodes) {
		// Entries 0 and 1 name the job and its caption; entry 2 goes to the manager's constructor,
		// and cleanNodes passes the same entry to its manager.
		start(new NewsNoseJob(strings[0], strings[1], nodes, new NewsNoseThreadManager(strings[2])), vp);
	}

	public static void cleanNodes(ViewPart vp, NewCanalNode[] nodes) {
		start(new CleanTreeJob(strings[3], strings[4], nodes, new CleanTreeThreadManager(strings[2], vp)), vp);
	}

	public static void startSpiderSearch(ViewPart vp, NewCanalNode[] nodes, String[] urls, Pattern[] patterns,
			double age, boolean justsearch, NewCanalNode node, String name, long frequency, boolean ftpupload,
			String xslt) {
		start(new UrlSearchJob(strings[5], strings[6], urls, new ThreadManager(node, justsearch, name), nodes,
				patterns, frequency, justsearch, age, ftpupload, xslt), vp);
	}

	public static void startMediaMinderJob(ViewPart vp, NewCanalNode[] nodes, String[] urls, Pattern[] patterns,
			double age, boolean justsearch, NewCanalNode node, String name, long frequency, boolean ftpupload,
			String xslt, boolean intitle, boolean indesc, boolean intext) {
		ThreadManager tm = new ThreadManager(node, justsearch, name);
		// Set on the manager before the job is built from it, so the job starts with the chosen
		// search scope.
		tm.searchIn(intitle, indesc);
		Job job = new MediaMinderSearchJob(name, strings[7], urls, tm, nodes,
				patterns, frequency, justsearch, age, ftpupload, xslt, name, intext);
		// Added before scheduling, so the listener gets the change events of this very run.
		job.addJobChangeListener(new RescheduleJobListener(frequency, job, name, ftpupload, xslt));
		setLastScheduleTime(System.currentTimeMillis());
		start(job, vp);
	}

	public static void scheduleFeedJob(NewCanalNode feedNode, CanalContentProvider ccp, ViewPart vp) {
		start(new CanalSaveJob(strings[8], strings[9], feedNode, ccp), vp);
	}

	public static void startSync(SyncAction action, ViewPart vp, long date, CanalContentProvider ccp,
			Control composite) {
		start(new FeedSyncJob(strings[10], strings[11], date, ccp, action, composite), vp);
	}

	/** Starts the auto-detection of feed links in the given pages. */
	public static void startSearchView(ViewPart vp, String[] urls, String[] algos, boolean hitsToFollow,
			Boolean[] vidFormats) {
		// Stored before scheduling so a caller can join the job as soon as this returns.
		autodetectjob = new SearchViewJob(strings[12], strings[13], new SearchViewThreadManager(), urls, algos,
				hitsToFollow, vidFormats);
		start(autodetectjob, vp);
	}

	private static void start(Job job, ViewPart vp) {
		synchronized (runningjobs) {
			// Incremented inside the lock, so each job gets its own number, starting at 1; jobs
			// are never removed from the table here.
			jobnumber++;
			runningjobs.put(new Integer(jobnumber), job);
		}
		// Every started job is scheduled at once, with the half-busy cursor.
		schedule(job, vp, true, 0L);
	}

	/** Schedules a job, showing its progress in the view's site when a view is given. */
	public static void schedule(Job job, ViewPart vp, boolean useHalfBusyCursor, long delay) {
		// Without a view there is no site to show progress in, so the job is scheduled on its own.
		if (vp == null) {
			job.schedule(delay);
			return;
		}
		IWorkbenchSiteProgressService service = (IWorkbenchSiteProgressService) vp.getSite()
				.getService(IWorkbenchSiteProgressService.class);
		service.schedule(job, delay, useHalfBusyCursor);
	}

	/** Marks the start of a write of queued articles; writes wait for each other. */
	public static void beginJob() {
		// Blocks until no other thread holds writeRule; with a null monitor the wait cannot be
		// cancelled.
		Job.getJobManager().beginRule(writeRule, null);
	}

	public static void endJob() {
		Job.getJobManager().endRule(writeRule);
	}

	public static long getLastScheduleTime() {
		return lastScheduleTime;
	}

	public static void setLastScheduleTime(long time) {
		lastScheduleTime = time;
	}
}
