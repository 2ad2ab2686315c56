/*
 * Stores articles in one table shared by every instance, keyed by caption in catchArticle and by
 * url in putArticle. Each new caption is optionally queued for FTP upload and then posted as a
 * view update to the UI thread. The progress monitor is checked before each of those two steps.
 */
package com.lorsano.mediaminder;

import com.lorsano.baseobjects.ArticleObject;
import com.lorsano.feedwriter.FeedWriter;
import com.lorsano.newtreemodel.NewCanalNode;

import java.util.Date;
import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.widgets.Display;

public class MediaMinderCatcher
{

	static Logger log = Logger.getLogger(MediaMinderCatcher.class.getName());
	static int counter = 0;
	
    private NewCanalNode catcherNode;
	/**
	 * Static Hashtable, so its calls are synchronized, and a null key or value makes put throw.
	 */
	private static Hashtable urlToArticleVector = new Hashtable();

	
	
	public MediaMinderCatcher(NewCanalNode catcherNode)
	{

		this.catcherNode = catcherNode;

	}




	public static void putArticle(String url, Object obj)
	{
		urlToArticleVector.put(url,obj);
	}
	
	public static void removeArticle(String url)
	{
		urlToArticleVector.remove(url);
	}



	public static Hashtable getArticleVector(){
		return urlToArticleVector;
	}

	public void catchArticle(
		String title,
		String feedurl,
		String articleUrl,
		String caption,
		NewCanalNode node,
		String query,
		String unmatchedquery,
		Date date,
		boolean ftpupload,
		ArticleObject ao,
		IProgressMonitor monitor,
	    String xsltfilename)
	{

	// A caption already in the table ends the call, so it is reported only once until
	// removeArticle drops it.
	if (	    urlToArticleVector.containsKey(caption)	)
	{
	    return;
	}
	// Stored before the cancel check, so a cancelled article still counts as seen.
	urlToArticleVector.put(caption,ao);
	
	if ( monitor.isCanceled()  )
	    return;
	

	    if (ftpupload) 
	        FeedWriter.queueArticle(feedurl, articleUrl, caption, node, query, unmatchedquery,ao, monitor, xsltfilename);
	    
	    if (monitor.isCanceled())
	       return;
	
	    
	
		
	    // asyncExec returns at once, and the view changes later on the UI thread.
	    Display.getDefault().asyncExec(
    				new MediaMinderViewUpdater(
				                                this,
    	        				title,
    							feedurl,
    							articleUrl, caption,
    							node, 
    							query, 
    							unmatchedquery, 
    							date, 
    							monitor));
		



	}
	
	
	
	/**
	 * Static accessor that lets MediaMinderViewUpdater read the catcher's node key.
	 */
	static NewCanalNode getCatcherNode(MediaMinderCatcher catcher){
		return catcher.catcherNode;
	}
	
}
