/*
 * Starts a com.sun HttpServer on a free localhost port that serves files from a temporary folder,
 * and runs each JobHandler job against RSS feeds that feed and rss write there. File names steer
 * the server: "slow" and "stall" delay the answer by 1.5 s and 4 s, "error" gives status 500 and a
 * missing file 404. Jobs run in the background, so await pumps the SWT display queue until a
 * condition holds and finish waits for a job to end. Results are read from the static article maps
 * of SearchCatcher and MediaMinderCatcher, which all tests share.
 */
package com.lorsano.threading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorsano.library.Library;
import com.lorsano.mediaminder.MediaMinderCatcher;
import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.wizards.AdHocSearchDialog;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** Each job of the feed engine, started through JobHandler against feeds served on localhost. */
public class JobHandlerTest {

	static HttpServer server;
	static File root;
	/**
	 * Always ends with a slash; item links are base plus a name, so tests look up keys such as
	 * base + "n1".
	 */
	static String base;
	static Display display;

	@BeforeClass
	public static void start() throws Exception {
		display = Display.getDefault();
		// Builds the static threadPool and httpClient that every job here uses.
		new ThreadPool(); // as the program's start does
		root = Files.createTempDirectory("feeds").toFile();
		// Port 0 lets the system choose a free port; the real one is read back when base is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			File f = new File(root, ex.getRequestURI().getPath());
			try {
				// The delay comes before any header is sent, so a client with a shorter read
				// timeout gives up first.
				if (f.getName().startsWith("slow"))
					Thread.sleep(1500);
				if (f.getName().startsWith("stall"))
					Thread.sleep(4000);
			} catch (InterruptedException e) {
			}
			byte[] body = f.isFile() ? Files.readAllBytes(f.toPath()) : new byte[0];
			// An existing "error" file answers 500, any other existing file 200, a missing one
			// 404; length -1 tells HttpServer there is no body.
			ex.sendResponseHeaders(f.isFile() ? f.getName().startsWith("error") ? 500 : 200 : 404,
					body.length == 0 ? -1 : body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		// Ten worker threads, so slow answers do not hold up the requests of other tests' feeds.
		server.setExecutor(Executors.newFixedThreadPool(10));
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// the feed jobs run with the directory view open
		Field instance = BigBlogZooView.class.getDeclaredField("instance");
		Field closed = BigBlogZooView.class.getDeclaredField("closed");
		instance.setAccessible(true);
		closed.setAccessible(true);
		instance.set(null, new BigBlogZooView());
		closed.set(null, false);
	}

	@AfterClass
	public static void stop() {
		server.stop(0);
	}

	/** Writes an RSS file with one item per title, linking to base + title ("-name": an item without title). */
	static String feed(String name, String... titles) throws Exception {
		StringBuilder b = new StringBuilder();
		// A title starting with "-" leaves out the title element; the link turns spaces into
		// underscores and drops hyphens, so "apple pie" links to base + "apple_pie" and "-cherry"
		// to base + "cherry".
		for (String t : titles)
			b.append("<item>").append(t.startsWith("-") ? "" : "<title>" + t + "</title>").append("<link>")
					.append(base).append(t.replace(' ', '_').replace("-", "")).append("</link><description>item</description></item>");
		return rss(name, b.toString());
	}

	/** Writes an RSS file around the given items. */
	static String rss(String name, String items) throws Exception {
		Files.write(new File(root, name).toPath(), ("<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>feed</title>"
				+ "<link>" + base + "</link><description>test</description>" + items + "</channel></rss>").getBytes());
		return base + name;
	}

	static Job lastJob() {
		// Takes jobnumber as the key of the job the previous JobHandler call just started.
		return (Job) JobHandler.runningjobs.get(JobHandler.jobnumber);
	}

	/** Waits for the condition, running the UI thread's queue meanwhile. */
	static boolean await(BooleanSupplier done) throws InterruptedException {
		// Gives up after 30 s and returns false instead of throwing, so callers wrap it in
		// assertTrue.
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			try {
				// readAndDispatch returns false when the queue is empty, so the loop sleeps 20 ms
				// instead of spinning.
				if (!display.readAndDispatch())
					Thread.sleep(20);
			} catch (RuntimeException viewNotOpen) {
				// the updates meant for views that are not open here
			}
		}
		return true;
	}

	static IStatus finish(Job job) throws InterruptedException {
		// Job.NONE also holds before a job is scheduled; requiring a result as well tells a
		// finished job apart.
		assertTrue("the job ends", await(() -> job.getState() == Job.NONE && job.getResult() != null));
		return job.getResult();
	}

	@Test
	public void newsSpiderReportsTheNewArticles() throws Exception {
		String url = feed("news.xml", "n1", "n2");
		JobHandler.retrieveNodes(null,
				new NewCanalNode[] { new NewCanalNode(url, 60), new NewCanalNode("not a url", 60) });
		assertTrue(finish(lastJob()).isOK());
		assertTrue(SearchCatcher.getArticleVector().containsKey(base + "n1"));
		assertTrue(SearchCatcher.getArticleVector().containsKey(base + "n2"));
	}

	@Test
	public void newsSpiderReportsAnArticleOnceForEachNewDate() throws Exception {
		// The day placeholder gives 01 in run 0 and 02 in runs 1 and 2; the entry is removed
		// before each run, so it comes back in runs 0 and 1 (a new date) and not in run 2 (the
		// same date).
		String item = "<item><title>d1</title><link>" + base + "d1</link><pubDate>Mon, 0%d Jan 2024 10:00:00 GMT</pubDate></item>";
		for (int run = 0; run < 3; run++) {
			String url = rss("dated.xml", String.format(item, run == 0 ? 1 : 2));
			SearchCatcher.getArticleVector().remove(base + "d1");
			JobHandler.retrieveNodes(null, new NewCanalNode[] { new NewCanalNode(url, 60) });
			finish(lastJob());
			assertEquals("run " + run, run < 2, SearchCatcher.getArticleVector().containsKey(base + "d1"));
		}
	}

	@Test
	public void newsSpiderGivesUpAFeedThatStalls() throws Exception {
		String url = feed("stall.xml", "s1");
		JobHandler.retrieveNodes(null, new NewCanalNode[] { new NewCanalNode(url, 60) });
		finish(lastJob());
		assertFalse("its 3 s timeout ends the wait", SearchCatcher.getArticleVector().containsKey(base + "s1"));
	}

	@Test
	public void newsThreadCancelledBeforeItStartsCountsDown() {
		NullProgressMonitor cancelled = new NullProgressMonitor();
		cancelled.setCanceled(true);
		CountDownLatch done = new CountDownLatch(1);
		// fetchFeed on a monitor cancelled beforehand must still count down the done latch, or
		// anything waiting on it would hang.
		new NewsNoseThread(0, new NewCanalNode(base, 60), null, ThreadPool.httpClient, new CountDownLatch(1), done,
				null, cancelled, false).fetchFeed();
		assertEquals(0, done.getCount());
	}

	@Test
	public void resetPoolKeepsTheStartSettings() {
		// resetPool must restore the start settings: 6 threads and a 5000 ms socket timeout.
		ThreadPool.resetPool();
		assertEquals(6, ThreadPool.threadPool.getMaximumPoolSize());
		assertEquals(5000, ThreadPool.httpClient.getParams().getSoTimeout());
	}

	@Test
	public void autoDetectGivesBackTheConnectionOfAFailedPage() throws Exception {
		Files.write(new File(root, "error.html").toPath(), "failed".getBytes());
		HttpClient client = new HttpClient(new MultiThreadedHttpConnectionManager());
		// One connection per host and a 2 s wait for it: had fetchPages kept the connection of the
		// 500 page, the next request would time out instead of getting its 404.
		client.getHttpConnectionManager().getParams().setDefaultMaxConnectionsPerHost(1);
		client.getParams().setConnectionManagerTimeout(2000);
		SearchViewThread thread = new SearchViewThread(0, base, null, client, new CountDownLatch(1),
				new NullProgressMonitor(), "", false, new CountDownLatch(0), false);
		// The failed page yields no result entry.
		assertEquals(0, thread.fetchPages(new String[] { base + "error.html" }, 0).length);
		assertEquals("the next request gets the connection", 404, client.executeMethod(new GetMethod(base + "none")));
	}

	@Test
	public void cleanTreeTakesOutAFeedThatNoLongerAnswers() throws Exception {
		CanalContentProvider ccp = BigBlogZooView.getCanalModel();
		NewCanalNode live = new NewCanalNode(feed("alive.xml", "c1"), 60);
		NewCanalNode dead = new NewCanalNode(base + "gone.xml", 60);
		ccp.getModel().addChild(ccp.getRootNode(), live);
		ccp.getModel().addChild(ccp.getRootNode(), dead);
		JobHandler.cleanNodes(null, new NewCanalNode[] { live, dead });
		finish(lastJob());
		// The dead node may be taken out through the display queue after the job ends, so await
		// polls instead of checking once.
		assertTrue("removed after its retries", await(() -> ccp.findNode(dead) == null));
		assertSame(live, ccp.findNode(live));
	}

	@Test
	public void spiderSearchReportsTheMatchesAndSkipsIgnoredFeeds() throws Exception {
		// The "-cherry" item has no title and its page holds "apple" in the body, so it can only
		// match through the page text.
		String url = feed("search.xml", "apple pie", "banana", "-cherry");
		Files.write(new File(root, "cherry").toPath(),
				"<html><script>pear</script><body><p>an <b>apple</b> a day</p></body></html>".getBytes());
		String ignored = feed("ignored.xml", "apple tart");
		Library.addIgnored(ignored);
		// Static flag turning on the page-text search; reset in finally so later tests do not
		// inherit it.
		AdHocSearchDialog.wasSearchInText = true;
		try {
			JobHandler.startSpiderSearch(null, null, new String[] { url, ignored },
					new Pattern[] { Pattern.compile("apple"), Pattern.compile("pear") }, 0, true, null, "", 0L,
					false, null);
			finish(lastJob());
		} finally {
			AdHocSearchDialog.wasSearchInText = false;
		}
		assertTrue(SearchCatcher.getArticleVector().containsKey(base + "apple_pie"));
		assertTrue("found in the page text", SearchCatcher.getArticleVector().containsKey(base + "cherry"));
		assertFalse(SearchCatcher.getArticleVector().containsKey(base + "banana"));
		assertFalse(SearchCatcher.getArticleVector().containsKey(base + "apple_tart"));
	}

	@Test
	public void spiderSearchGoesOnPastOddEntries() throws Exception {
		// One item has no link, one no description; the last two put a hit with the regex
		// characters of ":)" in the description or the title, which Pattern.quote makes literal.
		String url = rss("odd.xml", "<item><title>no link</title></item>"
				+ "<item><title>no description</title><link>" + base + "nodesc</link></item>"
				+ "<item><title>t</title><link>" + base + "plum</link><description>plum</description></item>"
				+ "<item><title>t</title><link>" + base + "smiledesc</link><description>smile :)</description></item>"
				+ "<item><title>smile :)</title><link>" + base + "smiletitle</link><description>d</description></item>");
		JobHandler.startSpiderSearch(null, null, new String[] { url },
				new Pattern[] { Pattern.compile("plum"), Pattern.compile(Pattern.quote("smile :)")) }, 0, true, null, "",
				0L, false, null);
		finish(lastJob());
		assertTrue(SearchCatcher.getArticleVector().containsKey(base + "plum"));
		assertTrue(SearchCatcher.getArticleVector().containsKey(base + "smiledesc"));
		assertTrue(SearchCatcher.getArticleVector().containsKey(base + "smiletitle"));
	}

	@Test
	public void spiderSearchCancelledWhileItsFeedsWaitEnds() throws Exception {
		// One slow feed per pool thread, and two more queued feeds than threads, so the second
		// search's tasks must wait in the queue.
		int threads = ThreadPool.threadPool.getMaximumPoolSize();
		String[] slow = new String[threads];
		String[] queued = new String[threads + 2];
		for (int i = 0; i < queued.length; i++) {
			queued[i] = feed("queued" + i + ".xml", "grape");
			if (i < slow.length)
				slow[i] = feed("slow" + i + ".xml", "grape");
		}
		Pattern[] grape = new Pattern[] { Pattern.compile("grape") };
		// a search whose feeds answer slowly keeps every thread of the pool busy
		JobHandler.startSpiderSearch(null, null, slow, grape, 0, true, null, "", 0L, false, null);
		Job busy = lastJob();
		// The second search starts only once every pool thread is held by the slow feeds.
		assertTrue(await(() -> ThreadPool.threadPool.getActiveCount() == threads));
		JobHandler.startSpiderSearch(null, null, queued, grape, 0, true, null, "", 0L, false, null);
		Job job = lastJob();
		Thread.sleep(300);
		// Cancelled while its feeds still wait; both jobs must then end within await's 30 s.
		job.cancel();
		finish(job);
		finish(busy);
	}

	@Test
	public void mediaMinderCatchesTheMatchesOfAFullRun() throws Exception {
		String url = feed("minder.xml", "kiwi news", "lime news");
		List<Throwable> escaped = new Vector<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// The default handler collects any exception escaping a thread during the run and is put
		// back in finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> escaped.add(e));
		try {
			JobHandler.startMediaMinderJob(null, new NewCanalNode[] { new NewCanalNode(url, 60) },
					new String[] { url }, new Pattern[] { Pattern.compile("kiwi") }, 0, false,
					new NewCanalNode("minder", 95), "minder", 0L, false, null, true, true, false);
			finish(lastJob());
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// Unlike SearchCatcher in the tests above, this map is looked up by item title.
		assertTrue(MediaMinderCatcher.getArticleVector().containsKey("kiwi news"));
		assertFalse(MediaMinderCatcher.getArticleVector().containsKey("lime news"));
		// a run whose feeds all answered does not take the cancel path (which ends the job as cancelled)
		assertEquals(Collections.emptyList(), escaped);
	}
}
