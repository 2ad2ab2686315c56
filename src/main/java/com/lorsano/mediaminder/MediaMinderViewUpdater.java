package com.lorsano.mediaminder;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.views.MediaMinderView;

import java.util.Date;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Runnable posted via Display.asyncExec, so MediaMinderView is only touched on the UI thread.
 * Holds the article fields captured when it was created.
 */
final class MediaMinderViewUpdater implements Runnable
{
    final MediaMinderCatcher catcher;
    private final String title;
    private final String feedurl;
    private final String articleUrl;
    private final String caption;
    private final NewCanalNode node;
    private final String query;
    private final String unmatchedquery;
    private final Date datefound;
    private final IProgressMonitor monitor;
    
    MediaMinderViewUpdater(MediaMinderCatcher mmcatcher, String string, String feedurl2,
            String articleUrl2, String caption2, NewCanalNode node2, String query2, String unmatchedquery2, Date date, IProgressMonitor monitor)
    {
        this.catcher = mmcatcher;
        this.title = string;
        this.feedurl = feedurl2;
        this.articleUrl = articleUrl2;
        this.caption = caption2;
        this.node = node2;
        this.query = query2;
        this.unmatchedquery = unmatchedquery2;
        this.datefound = date;
        this.monitor = monitor;
    }
    
    public void run()
    {
        
        // The catcher's node key is passed as the watch name; a catcher built with a null node
        // throws here on the UI thread.
        MediaMinderView.addArticle(title, feedurl, articleUrl, caption, node, query, unmatchedquery, MediaMinderCatcher.getCatcherNode(catcher)
                .getKey(), datefound, monitor);

    }


}
