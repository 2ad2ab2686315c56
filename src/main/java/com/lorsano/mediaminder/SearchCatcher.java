/*
 * Stores search hits in one static table keyed by article url. Each reported hit becomes a hit
 * node that is posted to the UI thread. The public enabled flag is tied to NewCanalNode.flag:
 * MediaMinder's constructor flips that flag while enabled is true. MediaMinder.getXsltfilename
 * also returns the file name whenever enabled is true, whatever transform holds.
 */
package com.lorsano.mediaminder;

import com.lorsano.baseobjects.ArticleObject;
import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.views.BigBlogZooView;

import java.util.Date;
import java.util.Hashtable;

import org.apache.log4j.Logger;
import org.eclipse.swt.widgets.Display;

public class SearchCatcher
{

    static Logger log = Logger.getLogger(SearchCatcher.class.getName());
    String catcherName;
    private static Hashtable urlToArticleVector = new Hashtable();
    /**
     * Static, so one value is shared by all catchers and by MediaMinder.
     */
    public static boolean enabled;
    
    public SearchCatcher(String catcherName)
    {
        this.catcherName = catcherName;
    }



    public void reportArticle( boolean newsnose, ArticleObject articleObject, NewCanalNode node)
	{
        // Saved at entry so the final step can set enabled to the opposite of its value at call
        // time. For example, with enabled true and NewCanalNode.flag true, enabled ends false;
        // with the flag false it stays true.
        boolean tempflag = enabled;
        
        // A later hit with the same url replaces the earlier entry.
        urlToArticleVector.put(articleObject.getUrl(), articleObject);
        NewCanalNode canalNode = new NewCanalNode(articleObject.getUrl(), CONSTANTS.TYPE_HIT, articleObject.getTitle());
        // A null date throws here, after the table entry is made and before the node is posted.
        canalNode.setDate(articleObject.getDate().getTime());
        canalNode.setXmlsource(articleObject.getFeedUrl());
        canalNode.setLineage((String) BigBlogZooView.urlSet.get(articleObject.getFeedUrl()));
	    Display.getDefault().asyncExec(
	            new SearchViewUpdater(
	                    this,
	                    newsnose,
	                    canalNode));
	           

	    
        if (NewCanalNode.flag) enabled = !tempflag;
        
    
	}

    /**
     * Fills the shared table only and posts nothing to the view.
     */
    public static void addArticle(String title, String url, String feedUrl, Date date, String description)
    {
    	       ArticleObject ao = new ArticleObject();
               ao.setTitle(title);
               ao.setUrl(url);
               ao.setDescription(description);
               ao.setDate(date);
               ao.setFeedUrl(feedUrl);

    	       urlToArticleVector.put(url, ao);

    }


	public static Hashtable getArticleVector()
	{
		return urlToArticleVector;
	}



   
}
