package com.lorsano.threading;

import com.lorsano.database.DatabaseLiason;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

///////////////////////////////////////////////////////////////////////
/**
 * Job to handle the saving of a single canal node in the database.
 * 
 *
 */
final class CanalSaveJob extends Job { 
	///////////////////////////////////////////////////////////////////////
	private final String caption; 
	private final NewCanalNode newnode;
	private final CanalContentProvider ccp; 
	private static String[] statusStrings = new String[]{decode(""), decode("")};
	///////////////////////////////////////////////////////////////////////
	/**
	 * XORs each character with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 24;
					break;
				case 1:
					key = 125;
					break;
				case 2:
					key = 32;
					break;
				case 3:
					key = 109;
					break;
				default:
					key = 109;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		return new String(chars).intern();
	}
	///////////////////////////////////////////////////////////////////////
	/**
	 * Constructor
	 * @param jobName the string used to identify the job; this appears in the UI so should be suitably descriptive.
	 * @param caption name of the progress task
	 * @param newnode the <code>NewCanalNode</code> that has to be logged in the database 
	 * @param ccp content provider passed on to <code>DatabaseLiason</code>
	 */
	CanalSaveJob(String jobName, String caption, NewCanalNode newnode, CanalContentProvider ccp) {
		super(jobName);
		this.caption = caption;
		this.newnode = newnode;
		this.ccp = ccp; 
	} 
	///////////////////////////////////////////////////////////////////////
	/**
	 * Method to actually do the work of the job: performs nothing more than saving this canal node in the database
	 */
	protected IStatus run(IProgressMonitor monitor) {  
		monitor.beginTask(caption, IProgressMonitor.UNKNOWN); 
		DatabaseLiason.saveFeed(newnode, ccp); 
		return new Status(IStatus.OK, statusStrings[1], IStatus.OK, statusStrings[0], null);
	} 
} 
///////////////////////////////////////////////////////////////////////
