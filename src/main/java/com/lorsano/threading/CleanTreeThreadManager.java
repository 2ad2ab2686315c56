/*
 * Fans a batch of tree nodes out to a shared thread pool as NewsNoseThread tasks and blocks until
 * a shared done latch reaches zero. cleanNodes shuffles the nodes, wraps each task in a
 * FutureTalker that reports back to this object, releases the tasks together through a start
 * latch, then waits on a done latch sized to the node count. Results arrive through onResult into
 * handleResult: -1 cancels every task, and 0 resubmits the task up to three times before removing
 * its node from the model and refreshing the tree. The search term and publish flag are static, so
 * they are shared by every instance.
 */
package com.lorsano.threading;

import au.com.ralmefen.futureTalker.FutureTalker;
import au.com.ralmefen.futureTalker.IFutureListener;

import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.views.MyZooView;
import com.sun.syndication.io.SyndFeedInput;

import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.RejectedExecutionException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.part.ViewPart;

public class CleanTreeThreadManager extends Thread implements IFutureListener {
    static Logger log = Logger.getLogger(CleanTreeThreadManager.class.getName());

    /**
     * Set by cleanNodes to the batch size; cancelAll walks exactly this many entries of futures,
     * so the two must stay in step.
     */
    private int nodeCount = 0;

    //----Boolean to indicate if any errors occured that warrant that all threads be cancelled
    private boolean cancelled = false;

    // ---Allow same runnable to run at same time concurrently..
    private CountDownLatch startSignal = new CountDownLatch(1);

    // ---Wait for all threads to finish
    private CountDownLatch doneSignal;

    // ---Store the objects once submitted to the threadpool
    private FutureTalker[] futures;

    // ----This is an instance of class containing the search term
    private static SearchCatcher searchCatcher;

    // -----Parses the xml, used for searching feeds
    static SyndFeedInput inputFeed = new SyndFeedInput();

    // -----A boolean passed to the new thread
    private static boolean publishArticles = false;
    private static boolean onlyXML = false;

    int cleaned = 0;

    // ------Hashtable to track retry counts
    Hashtable retryCounts = new Hashtable();

    // ------Messages, stored encoded
    private static String[] messages = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode("")
    };

    // Decodes a message stored XOR-encoded
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its index modulo 5, so the key pattern
        // repeats every five characters; because XOR undoes itself, the same routine turns encoded
        // text back into plain text.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 98;
                break;
            case 1:
                key = 72;
                break;
            case 2:
                key = 109;
                break;
            case 3:
                key = 72;
                break;
            default:
                key = 121;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    // ------The view whose nodes are cleaned
    private final ViewPart view;

    /**
     * The search term goes into a static field, so building a new manager replaces it for any
     * other manager too.
     */
    public CleanTreeThreadManager(String searchTerm, ViewPart view) {
        searchCatcher = new SearchCatcher(searchTerm);
        this.view = view;

    }

    // Cancels all the future talkers
    public void cancelAll() {

        // Each cancel is paired with a countDown on the done latch, which moves a waiting
        // cleanNodes call toward release.
        for (int i = 0; i < nodeCount; i++) {

            this.futures[i].cancel(true);
            doneSignal.countDown();
        }

    }

    public Status cleanNodes(NewCanalNode[] nodes, IProgressMonitor monitor) {

        // -------Make sure Blogzoo view is active. Once activated no need to
        // inactivate
        if (BigBlogZooView.getView() == null) {
            BigBlogZooView.showView();

        }

        // Arrays.asList is backed by the array, so the shuffle reorders nodes in place and tasks
        // are submitted in random order.
        Collections.shuffle(Arrays.asList(nodes));
        nodeCount = nodes.length;
        futures = new FutureTalker[nodeCount];

        // With zero nodes the latch starts at zero and await returns at once.
        doneSignal = new CountDownLatch(nodeCount);

        for (int i = 0; i < nodeCount; i++) {
            // Every task shares the same two latches; startSignal is created once with a count of
            // 1, so it stays open after the first batch is released.
            NewsNoseThread cleanThread = new NewsNoseThread(i, nodes[i], inputFeed, ThreadPool.httpClient, startSignal, doneSignal, searchCatcher,
                    monitor, publishArticles);

            futures[i] = submit(cleanThread);
            retryCounts.put(nodes[i].getKey(), new Integer(0));

        }

        // Releasing the start latch only after all submissions lets the tasks begin together.
        startSignal.countDown();

        try {
            doneSignal.await();

        } catch (InterruptedException e) {

            e.printStackTrace();
        }

        // The flag is set by handleResult when any task reports -1.
        if (cancelled == true) {
            return new Status(IStatus.CANCEL, messages[5], IStatus.CANCEL, messages[6], null);

        } else {

            System.out.println(messages[4] + cleaned);

            monitor.done();
            return new Status(IStatus.OK, messages[3], IStatus.OK, messages[2], null);
        }

    }

    /**
     * Once cancelled, nothing is queued and null is returned; a rejected execution is recorded as
     * a failure on the FutureTalker instead of being thrown to the caller.
     */
    protected FutureTalker submit(NewsNoseThread task) {
        if (this.cancelled) {

            return null;
        } else {
            FutureTalker ft = new FutureTalker(task);
            ft.addListener(this);
            try {

                ThreadPool.threadPool.execute(ft);

            } catch (RejectedExecutionException rejex) {
                rejex.printStackTrace();
                ft.setFailure(rejex);
            }
            return ft;
        }
    }

    /**
     * Example of the retry path: a task returning 0 moves its count from 0 to 1, 1 to 2 and 2 to
     * 3, being resubmitted each time; a fourth 0 finds 3, which is not below 3, so its node is
     * removed.
     */
    public void handleResult(Integer result, FutureTalker future) {
        if (cancelled) {
            return;
        }

        if (result == -1) {
            // A problem was passed out of the NewsNoseThread
            this.cancelled = true;

            cancelAll();
            return;
        }

        if (result == 0) {
            NewsNoseThread thread = (NewsNoseThread) future.getCallable();

            int retryCount = (Integer) retryCounts.get(thread.startUrl);

            if (retryCount < 3) {
                System.out.println(messages[1] + thread.startUrl);

                retryCounts.put(thread.startUrl, new Integer(++retryCount));

                // Submit it again to complete list
                submit(thread);

                // ------ clean the connection pool
                ThreadPool.connectionManager.closeIdleConnections(1000L);
                // The retry path returns early and skips the cleanup at the end, so connections
                // idle for more than 1000 ms are closed and dropped here as well.
                ThreadPool.connectionManager.deleteClosedConnections();

                return;
            } else {

                System.out.println(messages[0] + thread.startUrl);

            }

            // The model and the tree viewer are taken from whichever view type this manager was
            // built with.
            CanalContentProvider model = view instanceof MyZooView ? MyZooView.getContentProvider()
                    : BigBlogZooView.getDefault().getCanalModel();
            NewCanalNode node = model.findNode(thread.node);

            // Remove blog from the cleaned view if 3 attempts fail

            model.removeNode(node);
            // SWT widgets may only be touched on the display thread, so the refresh is queued
            // there with asyncExec rather than run in this callback.
            Display.getDefault().asyncExec(new Runnable() {
                public void run() {
                    (view instanceof MyZooView ? MyZooView.getTreeViewer() : BigBlogZooView.getTreeViewer()).refresh();
                }
            });

        }

        // ------ Close idle connections and remove closed ones
        ThreadPool.connectionManager.closeIdleConnections(1000L);
        ThreadPool.connectionManager.deleteClosedConnections();

    }

    public static void setOnlyXML(boolean onlyXML) {
    	CleanTreeThreadManager.onlyXML = onlyXML;
    }

    /**
     * The flag is read when each task is built in cleanNodes, so a change affects only batches
     * started afterwards.
     */
    public static void setPublishArticles(boolean publishArticles) {
        CleanTreeThreadManager.publishArticles = publishArticles;
    }

    public static boolean getOnlyXML() {
        return onlyXML;
    }

	@Override
	public void onResult(Object result, FutureTalker future) {
		// Tasks must produce Integer codes, since the result is cast before handling.
		handleResult((Integer) result, future);
		
	}

	/**
	 * Failures only finish the task; they do not count down the done latch or touch the retry
	 * counts here.
	 */
	@Override
	public void onFailure(Throwable runtimeException, FutureTalker future) {
		// ------ Get runnable and clean it up
		((NewsNoseThread)future.getCallable()).finish();
	}

	/**
	 * Cancellation is handled the same way as failure: the task is finished and nothing else
	 * changes.
	 */
	@Override
	public void onCancellation(CancellationException ex, FutureTalker future) {
	
		 ((NewsNoseThread)future.getCallable()).finish();
	}

}
