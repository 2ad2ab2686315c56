/*
 * Runs one search per URL on the shared ThreadPool, each paired with a TimerThread, and blocks
 * until the searches finish. startSearches sizes doneSignal to the URL count, wraps every search
 * and timer in a FutureTalker with this manager as listener, then opens startSignal. Listener
 * callbacks react to outcomes: a search result of -1 cancels every search and ends
 * JobHandler.autodetectjob, and a failed search counts doneSignal down. cancelFutures relies on
 * startSearches having filled the futures array first.
 */
package com.lorsano.threading;

import au.com.ralmefen.futureTalker.FutureTalker;
import au.com.ralmefen.futureTalker.IFutureListener;

import com.lorsano.mediaminder.SearchCatcher;
import com.sun.syndication.io.SyndFeedInput;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Status;

public class SearchViewThreadManager extends Thread implements
        IFutureListener
{
    int counter = 0;
    /**
     * Created once per instance with a count of one and handed to every search and timer thread.
     */
    CountDownLatch startSignal = new CountDownLatch(1);
    private FutureTalker[] futures;
    private FutureTalker[] timers;
    static Logger log = Logger.getLogger(SearchViewThreadManager.class
            .getName());
    private static SearchCatcher searchCatcher;
    static SyndFeedInput inputFeed = new SyndFeedInput();
    int noofjobs = 0;
    CountDownLatch doneSignal;

    public void cancelFutures()
    {

        for (int i = 0; i < futures.length; i++)
        {
            // Passes true, so running tasks are interrupted as well as unstarted ones cancelled.
            futures[i].cancel(true);

        }
    }

    public Status startSearches(String[] urls,
            IProgressMonitor monitor, String[] algos, boolean followHits, Boolean[] vidFormats)
    {
        // Every search and timer thread receives this latch, and onFailure counts it down for
        // failed searches.
        doneSignal = new CountDownLatch(urls.length);
        noofjobs = urls.length;

        futures = new FutureTalker[urls.length];
        timers = new FutureTalker[urls.length];

        for (int i = 0; i < urls.length; i++)
        {

            // algos and vidFormats are indexed alongside urls, so each needs at least urls.length
            // entries.
            SearchViewThread searchViewThread = new SearchViewThread(i, urls[i],
                    inputFeed, ThreadPool.httpClient,
                    doneSignal, monitor, algos[i], followHits, startSignal, vidFormats[i]);
            TimerThread timerThread = new TimerThread(doneSignal, monitor, startSignal);

            futures[i] = submitSearch(searchViewThread);
            timers[i] = submitTimer(timerThread);
        }

            // Opened only after all tasks are submitted, so the threads get the signal together.
            startSignal.countDown();


        try
        {
            doneSignal.await();
        }
        catch (InterruptedException e)
        {

            // On interruption the latch loses one count and the method goes on to cancel the
            // timers and return OK.
            doneSignal.countDown();
            e.printStackTrace();
        }
        // the watchdogs are no longer needed once every search has ended
        for (int i = 0; i < timers.length; i++)
            timers[i].cancel(true);

        return new Status(Status.OK, strings[3],
        Status.OK, strings[2], null);
    }

    protected FutureTalker submitTimer(TimerThread thread)
    {

        FutureTalker submitFuture = new FutureTalker(thread);
        submitFuture.addListener(this);

        try
        {

            ThreadPool.threadPool.execute(submitFuture);

        }
        catch (RejectedExecutionException e)
        {

            e.printStackTrace();
            // A rejected task is recorded as a failure on its future and the future is still
            // returned and stored.
            submitFuture.setFailure(e);
            e.printStackTrace();

        }

        return submitFuture;
    }

    protected FutureTalker submitSearch(SearchViewThread thread)
    {

        FutureTalker submitFuture = new FutureTalker(thread);
        submitFuture.addListener(this);

        try
        {

            ThreadPool.threadPool.execute(submitFuture);

        }
        catch (RejectedExecutionException e)
        {

            e.printStackTrace();
            submitFuture.setFailure(e);
            e.printStackTrace();

        }

        return submitFuture;
    }

    public void onSearchResult(Integer ret, FutureTalker future)
    {
        // a result of -1 cancels all searches
        if (ret == -1)
        {
            cancelFutures();
            // Ends the autodetect job with a CANCEL status once the futures have been cancelled.
            JobHandler.autodetectjob.done(new Status(Status.CANCEL,
                    strings[0],
                    Status.CANCEL, strings[1], null));
            return;

        }

    }

    /**
     * Does nothing, so a cancelled search does not count doneSignal down through this listener.
     */
    @Override
    public void onCancellation(CancellationException ce,
            FutureTalker future)
    {

    }

    @Override
    public void onFailure(Throwable t, FutureTalker future)
    {
        // a search that failed has ended too: startSearches waits for no more of it
        t.printStackTrace();
        // Timer failures are ignored here; only search tasks release a count.
        if (future.getCallable() instanceof SearchViewThread)
            doneSignal.countDown();
    }

    @Override
    public void onResult(Object ret, FutureTalker future)
    {
        // Every result is cast to Integer, so a task returning another type throws
        // ClassCastException.
        onSearchResult((Integer) ret, future);

    }
 private static String decode(String s) {    char[] key = "\u002c\u0017\u005e\u004a\u0062".toCharArray();   char[] buf = s.toCharArray();   for(int i = 0, k = 0, kl; i < buf.length; i++) {     buf[i] ^= key[k];     k = ++k < (kl = key.length) ? k : (k - kl);   }   return new String(buf).intern(); }
 private static final String[] strings = new String[] { decode(""), decode(""), decode(""), decode(""), };

}
