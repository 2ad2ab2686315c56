package com.lorsano.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorsano.baseobjects.ArticleObject;
import com.lorsano.filehandling.Answer;
import com.lorsano.library.Library;
import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.threading.JobHandler;
import com.lorsano.threading.ThreadPool;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Reader;
import com.lorsano.utils.Writer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewSite;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The auto-detect view built on a Shell under Xvfb with a proxy view site, on
 * feeds and a page served on localhost. Its messages are answered as they
 * open; feeds reach it as the search threads hand them on, from another thread.
 */
public class AutoDetectViewTest {

	private static Display display;
	private static HttpServer server;
	private static String base;
	private static File dir;
	private static final Map<String, AtomicInteger> hits = new ConcurrentHashMap<String, AtomicInteger>();
	/** what /feed.xml and /gone.xml serve now */
	private static volatile String feedBody;
	private static volatile boolean gone;

	private Shell shell;
	private AutoDetectView view;
	private ToolBarManager toolBar;
	private File file;
	private Thread watchdog;
	private final AtomicInteger dialogs = new AtomicInteger();

	@BeforeClass
	public static void startServer() throws Exception {
		display = Display.getDefault();
		if (ThreadPool.httpClient == null)
			new ThreadPool(); // as the program does at its start
		dir = Files.createTempDirectory("autodetect").toFile();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			hits.computeIfAbsent(exchange.getRequestMethod() + path, p -> new AtomicInteger()).incrementAndGet();
			String body = path.equals("/feed.xml") ? feedBody
					: path.equals("/gone.xml") && !gone ? rss(item("old", "old"))
							: path.equals("/page.html") ? "<html><head><link rel=\"alternate\" "
									+ "type=\"application/rss+xml\" href=\"/feed.xml\"></head><body>page</body></html>"
									: null;
			byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/** the view on a file not written yet: its three tops, empty */
	@Before
	public void createView() throws Exception {
		feedBody = rss(item("kiwi news", "kiwi"), item("lime news", "lime"));
		gone = false;
		file = new File(dir, "view" + System.nanoTime() + ".ad");
		CanalContentProvider.setAutodetectFile(file.getPath());
		Field graph = CanalContentProvider.class.getDeclaredField("canalGraph");
		graph.setAccessible(true);
		graph.set(AutoDetectView.getContentProvider(), null); // the view loads its file once
		AutoDetectView.setModified(false);
		AutoDetectView.getEntries().clear();

		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setBounds(0, 0, 300, 300);
		Composite parent = new Composite(shell, SWT.NONE);
		toolBar = new ToolBarManager();
		IViewSite site = SearchCanalViewTest.site(shell, toolBar);
		view = new AutoDetectView();
		view.init(site);
		view.createPartControl(parent);
		shell.open();
		watchdog = Answer.watchdog(display, 60000);
		answerMessages();
	}

	@After
	public void disposeView() {
		watchdog.interrupt();
		shell.dispose();
		// every preference key is blank: the file's path would serve the next HTTP clients as their proxy
		CanalContentProvider.setAutodetectFile("");
	}

	/** The detect button hands the browser's page to the site search, which reads it; the end is told */
	@Test
	public void detectSearchesTheBrowsersPageAndTellsWhenDone() throws Exception {
		detect(base + "page.html");
		assertNotNull("the search read the page", hits.get("GET/page.html"));
		// which link tags hold feeds is hidden (blank): the search stops there and lists nothing
		assertEquals(0, search().getChildCount());
	}

	/** A page without a feed link does not take the path that cancels the other searches */
	@Test
	public void aPageWithoutFeedLinkDoesNotCancelTheRun() throws Exception {
		List<Throwable> escaped = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> escaped.add(e));
		try {
			detect(base + "none");
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// the cancel path ends the job with a status whose (hidden) plug-in id is blank: it throws
		assertEquals(Collections.emptyList(), escaped);
	}

	/** Expanding a feed reads it again: its articles, read or unread, replace the old ones */
	@Test
	public void expandingAFeedListsItsCurrentArticles() throws Exception {
		NewCanalNode feed = listed("feed.xml");
		feedBody = rss(item("kiwi news", "kiwi"), item("plum news", "plum"), item("pear news", "pear"));
		Library.addLibrary(base + "pear");
		Event expand = new Event();
		expand.item = item(feed);
		AutoDetectView.getTree().notifyListeners(SWT.Expand, expand);
		assertEquals(4, feed.getChildCount());
		assertEquals("plum news", ((NewCanalNode) feed.getChildAt(2)).getKey());
		assertEquals(80, ((NewCanalNode) feed.getChildAt(2)).getType());
		assertEquals(90, ((NewCanalNode) feed.getChildAt(3)).getType());
		assertEquals(3, item(feed).getItemCount() - 1);
	}

	/** Reload all keeps each feed, replaces its articles, and goes on past a feed that fails */
	@Test
	public void reloadAllReplacesTheArticlesOfEveryFeed() throws Exception {
		NewCanalNode lost = listed("gone.xml");
		NewCanalNode feed = listed("feed.xml");
		gone = true;
		feedBody = rss(item("plum news", "plum"));
		AutoDetectView.getTreeViewer().expandAll();
		action(ExpandAllAction.class).run();
		assertEquals("the feed stays in the tree", search(), feed.getParent());
		assertEquals(2, feed.getChildCount());
		assertEquals("plum news", ((NewCanalNode) feed.getChildAt(1)).getKey());
		assertEquals(search(), lost.getParent());
	}

	/** Checking a feed collects its articles, each with its title and its feed */
	@Test
	public void checkingAFeedCollectsItsArticles() throws Exception {
		NewCanalNode feed = listed("feed.xml");
		NewCanalNode kiwi = (NewCanalNode) feed.getChildAt(1);
		AutoDetectView.getTreeViewer().expandAll();
		check(kiwi, true);
		SearchCatcher.getArticleVector().clear();
		check(feed, true);
		assertNull("an article checked already is not collected again", article("kiwi"));
		ArticleObject lime = article("lime");
		assertEquals("lime news", lime.getTitle());
		assertEquals(base + "feed.xml", lime.getFeedUrl());
		assertTrue(AutoDetectView.getSaveAction().isEnabled() && AutoDetectView.getExportAction().isEnabled()
				&& AutoDetectView.getClearAction().isEnabled());
		SearchCatcher.getArticleVector().clear();
		check(feed, false);
		assertNull("unchecking collects nothing", article("lime"));
		check(feed, true);
		assertNotNull("checked again, collected again", article("kiwi"));
	}

	/** The export of the selected articles stops at its hidden (blank) location key */
	@Test
	public void exportStopsAtTheHiddenLocation() throws Exception {
		NewCanalNode feed = listed("feed.xml");
		AutoDetectView.getTreeViewer().expandAll();
		AutoDetectView.getViewer().setSelection(new StructuredSelection(feed.getChildAt(1)));
		try {
			action(AutoDetectExportPdfAction.class).run();
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("key can't be empty", e.getMessage());
		}
	}

	/** Save writes the tree to the view's file */
	@Test
	public void saveWritesTheViewsFile() throws Exception {
		NewCanalNode feed = listed("feed.xml");
		check(feed, true);
		action(AutoDetectSaveAction.class).run();
		assertEquals(1, dialogs.get());
		assertFalse(AutoDetectView.isModified());
		CanalGraph written = Reader.loadCanalGraph(file.getPath(), 8);
		assertEquals(base + "feed.xml", written.getSearchChannelsTop().getChildAt(0).toString());
	}

	/** A saved file is opened from the pop-up menu */
	@Test
	public void aSavedFileOpensInTheView() throws Exception {
		CanalGraph graph = new CanalGraph(8);
		graph.addChild(graph.getTop(), new NewCanalNode(base + "opened.xml", 60));
		String path = new File(dir, "opened.ad").getPath();
		assertTrue(Writer.saveCanalGraph(graph, path));
		Answer.clip(display, path);
		Answer.later(display, Answer.path());
		AutoDetectView.getTree().getMenu().getItem(0).notifyListeners(SWT.Selection, new Event());
		assertTrue(await(() -> AutoDetectView.getTree().getItem(0).getItemCount() == 1));
		assertEquals(base + "opened.xml", AutoDetectView.getTree().getItem(0).getItem(0).getText());
		assertEquals(path, AutoDetectView.currentfile);
	}

	/** The URL of the field is loaded as a feed and kept in the history, newest first */
	@Test
	public void loadReadsTheFieldsUrlAndKeepsItInTheHistory() throws Exception {
		AutoDetectView.getTextField().setText(base + "gone.xml");
		action(AutoDetectLoadAction.class).run();
		AutoDetectView.getTextField().setText(base + "feed.xml");
		action(AutoDetectLoadAction.class).run();
		assertEquals(2, top().getChildCount());
		assertEquals(base + "feed.xml", ((NewCanalNode) top().getChildAt(1)).getKey());
		assertEquals(base + "feed.xml", AutoDetectView.getList().getItem(0));
		assertEquals(base + "gone.xml", AutoDetectView.getList().getItem(1));
		assertEquals(base + "feed.xml", AutoDetectView.getTextField().getText());
	}

	/** Refresh clears the checks; save, export and clear wait for a check again */
	@Test
	public void refreshClearsTheChecks() throws Exception {
		NewCanalNode feed = listed("feed.xml");
		check(feed, true);
		action(AutoDetectRefreshAction.class).run();
		assertFalse(AutoDetectView.getViewer().getChecked(feed));
		assertFalse(AutoDetectView.getSaveAction().isEnabled());
		assertFalse(((NewCanalNode) feed.getChildAt(1)).isChecked());
	}

	/** Ctrl+A selects the whole URL */
	@Test
	public void ctrlASelectsTheUrl() {
		AutoDetectView.getTextField().setText(base + "feed.xml");
		Event key = new Event();
		key.stateMask = SWT.CTRL;
		key.keyCode = 'a';
		AutoDetectView.getTextField().notifyListeners(SWT.KeyUp, key);
		assertEquals(new Point(0, (base + "feed.xml").length()), AutoDetectView.getTextField().getSelection());
	}

	/** A double click shows the view's message */
	@Test
	public void doubleClickShowsTheMessage() throws Exception {
		NewCanalNode feed = listed("feed.xml");
		AutoDetectView.getViewer().setSelection(new StructuredSelection(feed));
		AutoDetectView.getTree().notifyListeners(SWT.DefaultSelection, new Event());
		assertEquals(1, dialogs.get());
	}

	// ---------------------------------------------------------------------------------------------

	/** shows the page in the browser and presses detect; waits for the search job, its watchdogs and the message */
	private void detect(String page) throws Exception {
		Browser browser = new Browser(shell, SWT.NONE);
		BrowserView.setActiveBrowser(browser);
		browser.setUrl(page);
		assertTrue(await(() -> page.equals(browser.getUrl())));
		hits.clear(); // the browser's own reads
		action(AutoDetectJobAction.class).run();
		assertTrue("the end is told", await(() -> dialogs.get() == 1));
		assertNotNull("through the search view job", JobHandler.autodetectjob.getResult());
		Field pool = ThreadPool.class.getDeclaredField("threadPool");
		pool.setAccessible(true);
		ThreadPoolExecutor executor = (ThreadPoolExecutor) pool.get(null);
		assertTrue("the watchdogs are stopped", await(() -> executor.getActiveCount() == 0));
	}

	private static NewCanalNode top() {
		return AutoDetectView.getContentProvider().getRootNode();
	}

	private static NewCanalNode search() {
		return AutoDetectView.getContentProvider().getSearchRoot();
	}

	/** a feed the site search found, listed under the search top */
	private NewCanalNode listed(String name) throws Exception {
		onPoolThread(() -> AutoDetectView.analyzeUrl(base + name, "site", new NullProgressMonitor(), false, 0, false));
		return (NewCanalNode) search().getChildAt(search().getChildCount() - 1);
	}

	private void onPoolThread(Runnable r) throws Exception {
		Thread t = new Thread(r);
		t.start();
		assertTrue(await(() -> !t.isAlive()));
	}

	private static ArticleObject article(String name) {
		return (ArticleObject) SearchCatcher.getArticleVector().get(base + name);
	}

	/** checks or unchecks the node's box as a click does */
	private static void check(NewCanalNode node, boolean on) {
		TreeItem item = item(node);
		item.setChecked(on);
		Event e = new Event();
		e.item = item;
		e.detail = SWT.CHECK;
		AutoDetectView.getTree().notifyListeners(SWT.Selection, e);
	}

	private static TreeItem item(NewCanalNode node) {
		return find(AutoDetectView.getTree().getItems(), node);
	}

	private static TreeItem find(TreeItem[] items, Object data) {
		for (TreeItem item : items) {
			if (item.getData() == data)
				return item;
			TreeItem inner = find(item.getItems(), data);
			if (inner != null)
				return inner;
		}
		return null;
	}

	/** the program's messages, counted and closed with their default button */
	private void answerMessages() {
		display.timerExec(100, new Runnable() {
			public void run() {
				if (shell.isDisposed())
					return;
				for (Shell s : display.getShells())
					if (s != shell && s.isVisible() && s.getDefaultButton() != null) {
						dialogs.incrementAndGet();
						s.getDefaultButton().notifyListeners(SWT.Selection, new Event());
					}
				display.timerExec(100, this);
			}
		});
	}

	private IAction action(Class<?> type) {
		for (IContributionItem item : toolBar.getItems())
			if (type.isInstance(((ActionContributionItem) item).getAction()))
				return ((ActionContributionItem) item).getAction();
		throw new AssertionError(type);
	}

	private static boolean await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			if (!display.readAndDispatch())
				Thread.sleep(20);
		}
		return true;
	}

	private static String rss(String... items) {
		return "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Local</title><link>" + base
				+ "</link><description>d</description>" + String.join("", items) + "</channel></rss>";
	}

	private static String item(String title, String name) {
		return "<item><title>" + title + "</title><link>" + base + name + "</link><description>about " + name
				+ "</description></item>";
	}

}
