package com.lorsano.threading;

import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;

///////////////////////////////////////////////////////////////////////
/**
 * Job to handle the clean-tree process.  Basically the job manager for the CleanTreeThreadManager system.
 * 
 *
 */
final class CleanTreeJob extends Job { 
	///////////////////////////////////////////////////////////////////////
	private final String caption; 
	private final NewCanalNode[] nodes;
	private final CleanTreeThreadManager cleanTreeManager;    
	    
	///////////////////////////////////////////////////////////////////////
	/**
	 * Constructor
	 * @param jobName the string used to identify the job; this appears in the UI so should be suitably descriptive.
	 * @param caption name of the progress task
 	 * @param nodes list of feed nodes to be handled
	 * @param cleanTreeManager <code>CleanTreeThreadManager</code> object which will actually handle the work of this job
	 */
	CleanTreeJob(String jobName, String caption, NewCanalNode[] nodes, CleanTreeThreadManager cleanTreeManager) {
		super(jobName);  
		this.caption = caption;
		this.nodes = nodes;
		this.cleanTreeManager = cleanTreeManager;
	} 
	///////////////////////////////////////////////////////////////////////
	/**
	 * Method to actually do the work of the job.
	 * The only role played by this method is to delegate to the <code>CleanTreeThreadManager</code>
	 */
	protected IStatus run(IProgressMonitor monitor) {	 
		monitor.beginTask(caption, nodes.length);  
		return cleanTreeManager.cleanNodes(nodes, monitor); 
	} 
} 
///////////////////////////////////////////////////////////////////////
