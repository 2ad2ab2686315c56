package com.lorsano.threading;

import au.com.ralmefen.futureTalker.FutureTalker;
import au.com.ralmefen.futureTalker.IFutureListener;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.ftp.ContinFTPClient;
import com.lorsano.mediaminder.MediaMinderCatcher;
import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.views.MediaMinderView;
import com.sun.syndication.io.SyndFeedInput;

import java.util.Date;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;

public class ThreadManager extends Thread implements IFutureListener
{
    static Logger log = Logger.getLogger(ThreadManager.class
            .getName());
    private SearchCatcher searchCatcher;

    private boolean cancelled = false;
    private CountDownLatch startSignal = new CountDownLatch(1);
    private MediaMinderCatcher mediaMinderCatcher;
    private int len = 0;
    private FutureTalker[] futures;
    private static SyndFeedInput inputFeed = new SyndFeedInput();
    private boolean stopped = false;
    private String mediaMinderNameStr = "";
    private IProgressMonitor monitor;
    private Integer jobnum;
    CountDownLatch doneSignal;
    int pendingFeeds = 0;
    private boolean inTitle = true;
    private boolean inDesc = true;

    public ThreadManager(NewCanalNode node, boolean quicksearch, String searchterm)
    {

        searchCatcher = new SearchCatcher(searchterm);
        mediaMinderCatcher = new MediaMinderCatcher(node);

        if (node == null)
            return;

        mediaMinderNameStr = node.getKey();

    }

    /** Where the feed threads look for the keywords: in the titles, in the descriptions (both unless set). */
    void searchIn(boolean inTitle, boolean inDesc)
    {
        this.inTitle = inTitle;
        this.inDesc = inDesc;
    }

    public void cancelAll()
    {
        if (!stopped)
        {
            for (int i = 0; i < len; i++)
            {
                futures[i].cancel(true);
            }
        }
        stopped = true;
        Job job = (Job) JobHandler.runningjobs.get(jobnum);
        if (job == null)
            return;
        job.done(new Status(Status.CANCEL,
                strings[1], Status.CANCEL,
                strings[2], null));
    }

    protected FutureTalker submitFeedThread(RomeFeedMMThread r)
    {
        if (cancelled)
            return null;

        FutureTalker submitFuture = new FutureTalker(r);

        submitFuture.addListener(this);

        try
        {
            ThreadPool.threadPool.execute(submitFuture);
        }
        catch (RejectedExecutionException e)
        {
            // If the thread has been rejected
            e.printStackTrace();
            submitFuture.setFailure(e);
            doneSignal.countDown();
        }
        return submitFuture;
    }

    public void onFeedResult(Integer integer, FutureTalker future)
    {
        monitor.worked(1);
        pendingFeeds--;
        if (integer == -1)
        {
            cancelled = true;
            cancelAll();
        }
    }

    @Override
    public void onCancellation(CancellationException ce,
            FutureTalker future)
    {
        pendingFeeds--;
        doneSignal.countDown();

        monitor.worked(1);
        if (pendingFeeds == 0)
        {
            cancelled = true;
            cancelAll();
        }

    }

    @Override
    public void onFailure(Throwable t, FutureTalker future)
    {
        pendingFeeds--;

        if (pendingFeeds == 0)
        {
            cancelled = true;
            cancelAll();
        }
        monitor.worked(1);
        doneSignal.countDown();

    }

    public Status startFeeds(NewCanalNode[] nodes, String[] urls,
            Pattern[] patterns, long frequency, boolean inText,
            boolean justsearch, double agelimit, IProgressMonitor monitor,
boolean ftpupload, String xsltfilename, Integer jobnum)
    {
        this.jobnum = jobnum;
        this.monitor = monitor;
        stopped = false;
        cancelled = false;


        java.util.Date ignoreBefore = null;
        if (agelimit!=0)
        {
            long ignoreBeforeTime = System.currentTimeMillis() - Math.round(agelimit * CONSTANTS.DAY_IN_MILIS);
            ignoreBefore = new Date(ignoreBeforeTime);
        }

        if (BigBlogZooView.getInstance() == null)
            BigBlogZooView.initialize();

        ContinFTPClient.stopped=false;

        len = urls.length;
        pendingFeeds = len;
        futures = new FutureTalker[urls.length];
        doneSignal = new CountDownLatch(urls.length);

        for (int i = 0; i < len; i++)
        {
            RomeFeedMMThread feedThread = null;
            if (justsearch)
            {
                feedThread = new RomeFeedMMThread(urls[i], patterns, inputFeed, mediaMinderCatcher, ThreadPool.httpClient,
                        inText, justsearch, searchCatcher, ignoreBefore, null, startSignal, monitor,
                        ftpupload, xsltfilename, doneSignal);
                feedThread.searchIn(inTitle, inDesc);
                futures[i] = submitFeedThread(feedThread);
            }
            else
            {
                feedThread = new RomeFeedMMThread(urls[i], patterns, inputFeed, mediaMinderCatcher, ThreadPool.httpClient,
                        inText, justsearch, searchCatcher, ignoreBefore, nodes[i], startSignal, monitor,
                        ftpupload, xsltfilename, doneSignal);
                feedThread.searchIn(inTitle, inDesc);

                futures[i] = submitFeedThread(feedThread);
            }
        }

        startSignal.countDown();

        try
        {
            doneSignal.await();
        }
        catch (InterruptedException e)
        {
        }

        if (cancelled)
        {

            if (mediaMinderNameStr != null)
                MediaMinderView.refresh(mediaMinderNameStr);

            return new Status(Status.CANCEL,
                    strings[1], Status.CANCEL,
                    strings[2], null);
        }

        return new Status(Status.OK, strings[3], Status.OK,
                strings[0], null);

    }


    public void onResult(Object ret, FutureTalker future)
    {
        onFeedResult((Integer) ret, future);
    }
 private static String decode(String s) {    char[] key = "\u0032\u006d\u0060\u0071\u0003".toCharArray();   char[] buf = s.toCharArray();   for(int i = 0, k = 0, kl; i < buf.length; i++) {     buf[i] ^= key[k];     k = ++k < (kl = key.length) ? k : (k - kl);   }   return new String(buf).intern(); }
 private static final String[] strings = new String[] { decode(""), decode(""), decode(""), decode(""), };

}
