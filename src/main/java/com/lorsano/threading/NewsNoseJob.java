package com.lorsano.threading;

import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;

///////////////////////////////////////////////////////////////////////
/**
 * Job to handle the create-search-elements process.  Basically the job manager for the NewsNoseThreadManager system.
 * 
 *
 */
final class NewsNoseJob extends Job { 
	///////////////////////////////////////////////////////////////////////
	private final String caption; 
	private final NewCanalNode[] nodes;
	private final NewsNoseThreadManager newsNoseManager;    
	    
	///////////////////////////////////////////////////////////////////////
	/**
	 * Constructor
	 * @param jobName the string used to identify the job; this appears in the UI so should be suitably descriptive.
	 * @param caption name of the progress task
 	 * @param nodes list of feed nodes to be searched
	 * @param newsNoseManager <code>NewsNoseThreadManager</code> object which will actually handle the work of this job
	 */
	NewsNoseJob(String jobName, String caption, NewCanalNode[] nodes, NewsNoseThreadManager newsNoseManager) {
		super(jobName);  
		this.caption = caption;
		this.nodes = nodes;
		this.newsNoseManager = newsNoseManager;
	} 
	///////////////////////////////////////////////////////////////////////
	/**
	 * Method to actually do the work of the job.
	 * The only role played by this method is to delegate to the <code>NewsNoseThreadManager</code>
	 */
	protected IStatus run(IProgressMonitor monitor) {	 
		monitor.beginTask(caption, nodes.length);  
		return newsNoseManager.searchNodes(nodes, monitor, JobHandler.jobnumber); 
	} 
} 
///////////////////////////////////////////////////////////////////////
