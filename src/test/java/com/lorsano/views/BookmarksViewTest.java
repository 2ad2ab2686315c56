/*
 * Drives the bookmarks view on a real SWT display. createView adds a folder, a feed under it and a
 * feed URL that nothing answers to the view's shared graph, then builds the view on a shell
 * through a proxy site. disposeView removes the folder again, so each test starts from the same
 * tree. Tests reach pop-up commands through popUp, which picks a menu item by the class of its
 * selection listener rather than by label. They then check the graph node, the tree items or a
 * file the action wrote.
 */
package com.lorsano.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorsano.actions.CleanTreeAction;
import com.lorsano.filehandling.Answer;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.threading.ThreadPool;

import com.lorsano.treesystem.CanalContentProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewSite;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The bookmarks view built on a Shell under Xvfb with a proxy view site that
 * runs its jobs, on a folder and a feed made here; its pop-up items are run
 * as a click runs them.
 */
public class BookmarksViewTest {

	/**
	 * One display for the whole class, created on the thread that first touches it; every widget
	 * here is made and pumped on that thread.
	 */
	private static final Display display = Display.getDefault();
	private Shell shell;
	private NewCanalNode folder, feed;
	private Thread watchdog;
	private ToolBarManager toolBar;

	@Before
	public void createView() throws Exception {
		// The graph comes from a static content provider and so outlives each test, which is why
		// disposeView removes what is added here.
		CanalGraph graph = MyZooView.getContentProvider().getCanalGraph();
		folder = new NewCanalNode("Nuts", 0);
		feed = new NewCanalNode("Gone", 10);
		graph.addChild(graph.getTop(), folder);
		graph.addChild(folder, feed);
		// This URL node is the feed's first child, which is why the expand test finds its own URL
		// at index 1.
		graph.addChild(feed, new NewCanalNode("http://127.0.0.1:1/gone.xml", 60)); // nothing answers there
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setBounds(0, 0, 300, 300);
		toolBar = new ToolBarManager();
		IViewSite site = SearchCanalViewTest.site(shell, toolBar);
		MyZooView view = new MyZooView();
		view.init(site);
		view.createPartControl(new Composite(shell, SWT.NONE));
		shell.open();
		MyZooView.getTreeViewer().expandAll();
		// Cleared after the view is built, so isModified in a test reflects only what that test
		// did.
		MyZooView.setModified(false);
		// The watchdog thread is kept so disposeView can interrupt it and it does not run on into
		// the next test.
		watchdog = Answer.watchdog(display, 20000);
	}

	@After
	public void disposeView() {
		watchdog.interrupt();
		// Removing the folder takes the feed and the URL nodes below it out of the shared graph,
		// undoing createView.
		folder.removeFromParent();
		shell.dispose();
	}

	@Test
	public void renameInPlaceFromThePopUp() {
		popUp(folder, TreeItemEditHandler.class);
		SearchCanalViewTest.type(MyZooView.getTree(), "Seeds");
		assertEquals("Seeds", folder.getKey());
		assertTrue(MyZooView.isModified());
	}

	@Test
	public void expandingAFeedListsItsArticlesAndDoubleClickOpensOne() throws Exception {
		// Port 0 lets the system pick a free port, and base is read back from the bound address.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", exchange -> {
			// Any path ending in .xml gets a one-item RSS feed whose item links to /a1.html; every
			// other path, the article among them, gets a small HTML page.
			byte[] body = (exchange.getRequestURI().getPath().endsWith(".xml")
					? "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Local</title><link>" + base
							+ "</link><description>d</description><item><title>First</title><link>" + base
							+ "/a1.html</link></item></channel></rss>"
					: "<html><body>article</body></html>").getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		try {
			NewCanalNode url = new NewCanalNode(base + "/feed.xml", 60);
			MyZooView.getContentProvider().reparentNode(feed, url);
			MyZooView.getTreeViewer().refresh();
			MyZooView.getTreeViewer().expandAll();
			// Top item, folder, feed, then the feed's second child: the URL added above, which
			// comes after the dead URL from createView.
			TreeItem urlItem = MyZooView.getTree().getItem(0).getItem(0).getItem(0).getItem(1);
			Event expand = new Event();
			expand.item = urlItem;
			// The assertions come straight after the event with no loop run, so the expand
			// listener must fill the item's children before it returns.
			MyZooView.getTree().notifyListeners(SWT.Expand, expand);
			assertEquals(1, urlItem.getItemCount());
			assertEquals("First", urlItem.getItem(0).getText());

			Browser browser = new Browser(shell, SWT.NONE);
			BrowserView.setActiveBrowser(browser);
			MyZooView.getTree().setSelection(urlItem.getItem(0));
			Event doubleClick = new Event();
			doubleClick.item = urlItem.getItem(0);
			// SWT sends DefaultSelection on a double-click; the browser loads asynchronously, so
			// the loop below pumps events for up to 15 s until its URL matches.
			MyZooView.getTree().notifyListeners(SWT.DefaultSelection, doubleClick);
			long end = System.currentTimeMillis() + 15000;
			while (!(base + "/a1.html").equals(browser.getUrl()) && System.currentTimeMillis() < end)
				if (!display.readAndDispatch())
					display.sleep();
			assertEquals(base + "/a1.html", browser.getUrl());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}

	@Test
	public void saveAsWritesTheBookmarksToTheChosenFile() throws Exception {
		File chosen = File.createTempFile("bookmarks", ".zoo");
		// Only the unique path is kept, so a file existing there afterwards can only come from the
		// save.
		chosen.delete();
		chosen.deleteOnExit();
		Answer.clip(display, chosen.getPath());
		Answer.later(display, Answer.path());
		// The save-as action is found by type, so its position on the tool bar does not matter.
		for (IContributionItem item : toolBar.getItems())
			if (((ActionContributionItem) item).getAction() instanceof MyZooSaveAsAction)
				((ActionContributionItem) item).getAction().run();
		CanalContentProvider reread = new CanalContentProvider();
		reread.loadGraph(chosen.getPath());
		// A separate provider rereads the file, so the check sees what was written rather than the
		// view's in-memory graph.
		assertTrue(reread.collectNodeLabels(reread.getRootNode(), new ArrayList(), 0, true).contains("Nuts"));
	}

	@Test
	public void cleanTakesTheDeadFeedUrlOutOfTheBookmarks() throws Exception {
		new ThreadPool(); // as the program's start does
		// the directory view is open, as the clean makes sure
		Field instance = BigBlogZooView.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Reflection puts a fresh BigBlogZooView into its static instance field without opening it
		// on a workbench.
		instance.set(null, new BigBlogZooView());
		popUp(feed, CleanTreeAction.class);
		long end = System.currentTimeMillis() + 30000;
		// Items three levels down are the feed's children; the loop waits up to 30 s for the clean
		// to drop the URL at port 1, sleeping 20 ms whenever no event is pending.
		while (MyZooView.getTree().getItem(0).getItem(0).getItem(0).getItemCount() > 0
				&& System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				Thread.sleep(20);
		assertEquals("its feed URL is taken out", 0, feed.getChildCount());
		assertEquals("and no longer shown", 0, MyZooView.getTree().getItem(0).getItem(0).getItem(0).getItemCount());
	}

	/** Selects the node and runs the pop-up item whose listener is of the given class. */
	private static void popUp(NewCanalNode node, Class<?> listenerClass) {
		// Revealing the selection makes the node's tree item exist and be selected before the menu
		// handler runs.
		MyZooView.getTreeViewer().setSelection(new StructuredSelection(node), true);
		for (MenuItem item : MyZooView.getTree().getMenu().getItems())
			for (Listener l : item.getListeners(SWT.Selection))
				if (listenerClass.isInstance(l)) {
					// Only the first item with a matching listener is fired, and it gets a blank
					// Event with no widget or item set.
					item.notifyListeners(SWT.Selection, new Event());
					return;
				}
		throw new AssertionError("no pop-up item for " + listenerClass.getSimpleName());
	}
}
