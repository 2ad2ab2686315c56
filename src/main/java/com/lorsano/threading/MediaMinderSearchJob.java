package com.lorsano.threading;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.views.MediaMinderView;

import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

///////////////////////////////////////////////////////////////////////
/**
 * Job to handle the search of a single MediaMinder project.  This class does nothing but create a task for a standard Eclipse job.
 * 
 *
 */
final class MediaMinderSearchJob extends Job { 
	///////////////////////////////////////////////////////////////////////
	private final String caption; 
	private final String[] urlsStr;
	private final ThreadManager tm;
	private final NewCanalNode[] nodes; 
	private final Pattern[] patterns; 
	private final long frequency;
	private final boolean justsearch;
	private final double whatAgeToIgnore;
	private final boolean ftpupload; 
	private final  String xsltfilename;
	private final  String mmname;
	private final boolean inText;
			 
	///////////////////////////////////////////////////////////////////////
	/**
	 * Constructor  
	 * @param jobName the string used to identify the job; this appears in the UI so should be suitably descriptive.
	 * @param caption name of the progress task
	 * @param urlsStr list of RSS/Atom/etc URLs, in the form of strings
	 * @param tm reference to the <code>ThreadManager</code> which will handle the work of this job
	 * @param nodes list of {@link NewCanalNode}s
	 * @param patterns JavaRegex patterns for search, transformed into objects
	 * @param frequency the frequency (in milliseconds) with which the search for feeds should be performed
	 * @param justsearch search flag passed on to the <code>ThreadManager</code>
	 * @param whatAgeToIgnore how old are the items which we wish to ignore
	 * @param ftpupload whether or not the FTP upload is to be activated
	 * @param xsltfilename what XSLT is to be used if the FTP upload fires
	 * @param mmname name of the MediaMinder project
	 * @param inText whether the keywords are also looked for in the text of the articles' pages
	 */
	MediaMinderSearchJob(String jobName, String caption, String[] urlsStr, ThreadManager tm, NewCanalNode[] nodes, Pattern[] patterns, long frequency, boolean justsearch, double whatAgeToIgnore, boolean ftpupload, String xsltfilename, String mmname, boolean inText) {
		super(jobName);
		this.caption = caption;
		this.urlsStr = urlsStr;
		this.tm = tm;
		this.nodes = nodes;
		this.patterns = patterns;
		this.frequency = frequency;
		this.justsearch = justsearch;
		this.whatAgeToIgnore = whatAgeToIgnore;
		this.ftpupload = ftpupload; 
		this.xsltfilename = xsltfilename;
		this.mmname = mmname; 
		this.inText = inText;
	} 	
	///////////////////////////////////////////////////////////////////////
	/**
	 * Method to actually do the work of the job: performs the fetch of all the URLs
	 */
	protected IStatus run(IProgressMonitor monitor) {	 
		int flag = JobHandler.controlFlag;
  
		if (flag == 0) {
			JobHandler.themonitor = monitor;
			if (inText) {
				monitor.beginTask(caption, urlsStr.length * 25);
				if (flag != 0) monitor.beginTask(caption, urlsStr.length);
			} else {
				monitor.beginTask(caption, urlsStr.length);
			}
		} else {
			monitor.beginTask(caption, urlsStr.length);
		}
		Status returnStatus = tm.startFeeds(nodes, urlsStr, patterns, frequency, inText, justsearch, whatAgeToIgnore, monitor, ftpupload, xsltfilename, JobHandler.jobnumber); 
		 
		if (flag == 0) { 
			if (!returnStatus.isOK()) { 
				if ( Job.getJobManager().isIdle() ) {
					MediaMinderView.onJobsIdle();  
				} else {
					MediaMinderView.updateProject(mmname);  
				}
			} 
			monitor.done(); 
		}  
		return returnStatus;	
	} 
} 
///////////////////////////////////////////////////////////////////////
