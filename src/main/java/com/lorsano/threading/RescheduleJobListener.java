/*
 * Listens for a feed-search job finishing and, while the control flag is zero, reschedules a
 * repeating job so that runs start one frequency interval apart, measured from the last schedule
 * time kept in JobHandler. After each pass it refreshes the view: all of it when no jobs remain,
 * otherwise just the named project. Articles are flushed only for one-shot jobs with upload on, or
 * whenever the control flag is nonzero.
 */
package com.lorsano.threading;

import com.lorsano.feedwriter.FeedWriter;
import com.lorsano.views.MediaMinderView;

import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;

///////////////////////////////////////////////////////////////////////
final class RescheduleJobListener extends JobChangeAdapter { 
	 
	///////////////////////////////////////////////////////////////////////
	private final long frequency; 
	private final Job customJob;
	private final String mmname;
	private final boolean ftpupload;
	private final String xsltfilename;
		 
	///////////////////////////////////////////////////////////////////////
	RescheduleJobListener(long frequency, Job customJob, String mmname, boolean ftpupload, String filename) {
		super();
		this.frequency = frequency;
		this.customJob = customJob; 
		this.mmname = mmname;
		this.ftpupload = ftpupload;
		this.xsltfilename = filename;
	} 	
	///////////////////////////////////////////////////////////////////////
	/**
	 * Method to listen for completion of the job; a successful repeating job is scheduled again
	 * after what remains of its frequency interval
	 */
	public void done(IJobChangeEvent event) {  
		int flag = JobHandler.controlFlag;
		if (flag == 0) { 
			if (frequency > 0L) {
				// This is the delay left in the interval: with a frequency of 60000 and 45000 ms
				// since the last schedule, the job runs again after 15000 ms.
				long time = frequency - (System.currentTimeMillis() - JobHandler.getLastScheduleTime());    
				// A failed run is not rescheduled and leaves the view untouched.
				if (!event.getResult().isOK()) {
					return;
				}
				if (time >= 0) { 
		 			if (frequency == 1000L) { 
						time = 1000L; 
		 			}	
				} else { 
					// overdue: run again after one second
					time = 1000L;
				}
				customJob.schedule(time); 
				JobHandler.setLastScheduleTime(System.currentTimeMillis()); 
				 
				if ( Job.getJobManager().isIdle() ) { 
					MediaMinderView.onJobsIdle();  
				} else {
					MediaMinderView.updateProject(mmname);
				}
				// Repeating jobs return here, so they never reach the flush below.
				return;
			}  
			if ( Job.getJobManager().isIdle() ) { 
				MediaMinderView.onJobsIdle();
			} else {
				MediaMinderView.updateProject(mmname); 
			}
			if (!ftpupload) {
				return;
			}
		} else {
			MediaMinderView.updateProject(mmname);
		}
		FeedWriter.flushAllArticles(xsltfilename, JobHandler.themonitor);
	} 
} 
///////////////////////////////////////////////////////////////////////
