/*
 * Carries one matched article's details from a catcher thread to the SWT UI thread. There, run
 * passes them, with the key of the catcher's node, to MediaMinderView.addArticle.
 * MediaMinderCatcher.catchArticle builds each instance and hands it to Display.asyncExec, so all
 * values are fixed at construction.
 */
package com.lorsano.mediaminder;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.views.MediaMinderView;

import java.util.Date;

import org.eclipse.core.runtime.IProgressMonitor;

final class MediaMinderViewUpdater implements Runnable
{
    /**
     * Only its node key is used, and it is read when run executes, not when the updater is built.
     */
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
    
    MediaMinderViewUpdater(MediaMinderCatcher catcher, String title, String feedurl,
            String articleUrl, String caption, NewCanalNode node, String query, String unmatchedquery, Date datefound, IProgressMonitor monitor)
    {
        this.catcher = catcher;
        this.title = title;
        this.feedurl = feedurl;
        this.articleUrl = articleUrl;
        this.caption = caption;
        this.node = node;
        this.query = query;
        this.unmatchedquery = unmatchedquery;
        this.datefound = datefound;
        this.monitor = monitor;
    }
    
    public void run()
    {
        
        // No cancel check is made here, and the monitor is passed on as it is.
        MediaMinderView.addArticle(title, feedurl, articleUrl, caption, node, query, unmatchedquery, MediaMinderCatcher.getCatcherNode(catcher)
                .getKey(), datefound, monitor);

    }


}
