/*
 * Fetches a set of feed nodes concurrently: searchNodes wraps one NewsNoseThread per node in a
 * FutureTalker that reports back to this manager, and hands each to the shared thread pool. After
 * all are submitted it opens startSignal once and waits on doneSignal, which holds one count per
 * node. A result of -1 from any task makes onResult set cancelled and run cancelAll, which cancels
 * the remaining futures and drains doneSignal so the wait ends. Failed and cancelled tasks have
 * finish called on them. The static counter running spans all instances, so isRunning reports
 * whether any searchNodes call is under way.
 */
package com.lorsano.threading;

import au.com.ralmefen.futureTalker.FutureTalker;
import au.com.ralmefen.futureTalker.IFutureListener;

import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;
import com.sun.syndication.io.SyndFeedInput;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Runs one NewsNoseThread per feed node on the thread pool and waits for them all; the new
 * articles they find go to the SearchCatcher.
 */
public class NewsNoseThreadManager implements IFutureListener {
    static Logger log = Logger.getLogger(NewsNoseThreadManager.class.getName());

    // ----Number of searchNodes calls under way
    private static int running = 0;

    /**
     * Written from the pool threads' callbacks and read by searchNodes and submit, hence volatile.
     */
    private volatile boolean cancelled = false;

    /**
     * Created once per manager and counted down after every task of a call is submitted; it is
     * never renewed, so a later call on the same manager finds it already open.
     */
    private CountDownLatch startSignal = new CountDownLatch(1);

    /**
     * One count per node, created anew on each searchNodes call.
     */
    private CountDownLatch doneSignal;

    private FutureTalker[] futures;

    private SearchCatcher searchCatcher;

    static SyndFeedInput inputFeed = new SyndFeedInput();

    public NewsNoseThreadManager(String searchTerm) {
        searchCatcher = new SearchCatcher(searchTerm);
    }

    public static synchronized boolean isRunning() {
        return running > 0;
    }

    private static synchronized void setRunning(boolean started) {
        running += started ? 1 : -1;
    }

    // Cancels every feed still to be fetched and releases the wait
    public void cancelAll() {
        // Slots are null for tasks that submit turned away after cancellation.
        for (int i = 0; i < futures.length; i++) {
            if (futures[i] != null)
                futures[i].cancel(true);
        }
        // Counts down whatever remains, so await returns even for tasks that never finish.
        while (doneSignal.getCount() > 0)
            doneSignal.countDown();
    }

    public IStatus searchNodes(NewCanalNode[] nodes, IProgressMonitor monitor, int jobnumber) {
        setRunning(true);
        try {
            // Both are built per call before anything is submitted, so callbacks only ever see the
            // arrays of the current call.
            futures = new FutureTalker[nodes.length];
            doneSignal = new CountDownLatch(nodes.length);
            for (int i = 0; i < nodes.length; i++) {
                NewsNoseThread thread = new NewsNoseThread(i, nodes[i], inputFeed, ThreadPool.httpClient, startSignal,
                        doneSignal, searchCatcher, monitor, false);
                futures[i] = submit(thread);
            }
            startSignal.countDown();
            try {
                // An interrupt is printed and the call goes on as if all tasks had finished.
                doneSignal.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } finally {
            // In finally so the shared counter is decremented even if submitting throws.
            setRunning(false);
        }
        // A cancelled run returns without monitor.done.
        if (cancelled)
            return Status.CANCEL_STATUS;
        monitor.done();
        return Status.OK_STATUS;
    }

    protected FutureTalker submit(NewsNoseThread task) {
        // Once cancelled, no further task is queued and its slot in futures stays null.
        if (cancelled)
            return null;
        FutureTalker ft = new FutureTalker(task);
        ft.addListener(this);
        try {
            ThreadPool.threadPool.execute(ft);
        } catch (RejectedExecutionException rejex) {
            rejex.printStackTrace();
            // A task the pool refuses is marked as failed on its FutureTalker instead of being
            // dropped.
            ft.setFailure(rejex);
        }
        return ft;
    }

    /**
     * Results must be Integers; only the first -1 triggers cancelAll, because cancelled is set
     * before it runs, and any other result is ignored.
     */
    public void onResult(Object result, FutureTalker future) {
        // -1: the job was cancelled
        if (((Integer) result).intValue() == -1 && !cancelled) {
            cancelled = true;
            cancelAll();
        }
    }

    /**
     * Failures and cancellations both end in finish on the wrapped NewsNoseThread.
     */
    public void onFailure(Throwable t, FutureTalker future) {
        ((NewsNoseThread) future.getCallable()).finish();
    }

    public void onCancellation(CancellationException ce, FutureTalker future) {
        ((NewsNoseThread) future.getCallable()).finish();
    }
}
