/*
 * Records one search string in the database as a background job, showing a progress task of
 * unknown length and returning an OK status built from two strings prepared once when the class
 * loads.
 */
package com.lorsano.threading;

import com.lorsano.database.DatabaseLiason;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

///////////////////////////////////////////////////////////////////////
final class SearchSaveJob extends Job { 
	///////////////////////////////////////////////////////////////////////
	private final String caption; 
	private final String search;
	private static String[] statusStrings = new String[]{decode(""), decode("")};
	///////////////////////////////////////////////////////////////////////
	/**
	 * XORs each character with a repeating five-value key.
	 */
	private static String decode(String encoded) {
		// toCharArray gives a fresh array, so the argument string is left unchanged; an empty
		// input yields an empty result.
		char[] chars = encoded.toCharArray();
		for (int index = 0; index < chars.length; index++) {
			int key;
			switch (index % 5) {
				case 0:
					key = 105;
					break;
				case 1:
					key = 50;
					break;
				case 2:
					key = 39;
					break;
				case 3:
					key = 3;
					break;
				default:
					key = 7;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		// Interning returns the canonical instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}
	///////////////////////////////////////////////////////////////////////
	SearchSaveJob(String jobName, String caption, String search) {
		super(jobName);
		this.caption = caption;
		this.search = search; 
	} 
	///////////////////////////////////////////////////////////////////////
	protected IStatus run(IProgressMonitor monitor) {  
		// The number of work units is not known in advance, so the task has no fixed length.
		monitor.beginTask(caption, IProgressMonitor.UNKNOWN);  
		DatabaseLiason.recordSearch(search);
		return new Status(IStatus.OK, statusStrings[0], IStatus.OK, statusStrings[1], null);
	} 
} 
///////////////////////////////////////////////////////////////////////
