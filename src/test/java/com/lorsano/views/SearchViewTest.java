/*
 * Exercises the search hits view and the search canal view together on one shell. A local HTTP
 * server gives each hit a real page to load. Before each test, one hit is queued while the view is
 * closed and another is added once it is open. A saved search graph is written to a temp file and
 * loaded before the canal view is built. The tests then drive both views through tree events and
 * toolbar actions, and read the results back from the static accessors of the views.
 */
package com.lorsano.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The search hits view and the search canal view built on a Shell under Xvfb
 * with proxy view sites; hits point at pages served on localhost.
 */
public class SearchViewTest {

	private static HttpServer server;
	private static String base;
	private static Display display;
	private Shell shell;
	private SearchView view;
	private ToolBarManager toolBar, canalBar;
	private NewCanalNode early, late;
	private File searchFile;

	@BeforeClass
	public static void startServer() throws Exception {
		display = Display.getDefault();
		// Port 0 lets the system pick a free port, so base must be built from the port actually
		// bound after start.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every path gets the same 200 page; the length passed to sendResponseHeaders must match
		// the bytes written.
		server.createContext("/", exchange -> {
			byte[] body = "<html><body>hit</body></html>".getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/** one hit queued before the view opens, one arriving after it */
	@Before
	public void createViews() throws Exception {
		// SearchView keeps its root in a static field that outlives each shell, so clearing it
		// makes the first addCanalNode run as it would before any view exists.
		Field root = SearchView.class.getDeclaredField("root");
		root.setAccessible(true);
		root.set(null, null); // the view is not open
		early = new NewCanalNode(base + "/early.html", 61, "Early");
		SearchView.addCanalNode(false, early);

		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setSize(600, 500);
		toolBar = new ToolBarManager();
		view = new SearchView();
		view.init(SearchCanalViewTest.site(shell, toolBar));
		view.createPartControl(new Composite(shell, SWT.NONE));
		late = new NewCanalNode(base + "/late.html", 61, "Late");
		SearchView.addCanalNode(false, late);
		SearchView.getTreeViewer().expandAll();

		// The graph, a top node with Folder holding Search, is saved and loaded before the canal
		// view is created. That puts Folder at item 0 of its root.
		searchFile = File.createTempFile("searches", ".ser");
		searchFile.deleteOnExit();
		CanalGraph graph = new CanalGraph(1);
		NewCanalNode folder = new NewCanalNode("Folder", 0);
		graph.addChild(graph.getTop(), folder);
		graph.addChild(folder, new NewCanalNode("Search", 0));
		assertTrue(Writer.saveCanalGraph(graph, searchFile.getPath()));
		CanalContentProvider.setSearchFile(searchFile.getPath());
		SearchCanalView.getSearchContentProvider().loadSearchGraph();
		SearchCanalView canal = new SearchCanalView();
		canal.init(SearchCanalViewTest.site(shell, canalBar = new ToolBarManager()));
		canal.createPartControl(new Composite(shell, SWT.NONE));
		shell.open();
	}

	@After
	public void disposeViews() {
		shell.dispose();
	}


	/**
	 * The index must point at an ActionContributionItem, or the cast throws.
	 */
	private void runToolItem(int index) {
		((ActionContributionItem) toolBar.getItems()[index]).getAction().run();
	}

	private static Object[] hits() {
		// A null from getChildren counts as no hits, so length checks stay valid after all hits
		// are removed.
		Object[] o = SearchView.canalContentProvider.getChildren(SearchView.getTopNode());
		return o == null ? new Object[0] : o;
	}

	/**
	 * Pumps the SWT event loop for up to 15 seconds and returns quietly on timeout, so the caller
	 * asserts afterwards.
	 */
	private static void waitFor(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				display.sleep();
	}

	@Test
	public void aHitQueuedBeforeTheViewOpensStaysAfterARefresh() {
		SearchView.getTreeViewer().refresh();
		// Two hits are expected: early, added before the view opened, and late, added after.
		assertEquals(2, hits().length);
		assertEquals(2, SearchView.getRootItem().getItemCount());
	}

	@Test
	public void doubleClickOpensTheHitsUrlInTheBrowser() {
		Browser browser = new Browser(shell, SWT.NONE);
		BrowserView.setActiveBrowser(browser);
		// Item 1 is late because early was added first.
		TreeItem hit = SearchView.getRootItem().getItem(1);
		assertEquals(late, hit.getData());
		SearchView.getTree().setSelection(hit);
		Event e = new Event();
		e.item = hit;
		SearchView.getTree().notifyListeners(SWT.DefaultSelection, e);
		// The browser loads asynchronously, so the URL is only checked once events have been
		// pumped.
		waitFor(() -> late.getKey().equals(browser.getUrl()));
		assertEquals(late.getKey(), browser.getUrl());
	}

	@Test
	public void removeAllHitsAndRemoveCheckedHits() {
		SearchView.getTreeViewer().setChecked(early, true);
		runToolItem(3); // remove checked
		assertEquals(1, hits().length);
		assertEquals(late, hits()[0]);
		runToolItem(2); // remove all
		assertEquals(0, hits().length);
	}

	/**
	 * There are no assertions; the test passes as long as neither action throws with nothing
	 * selected.
	 */
	@Test
	public void emptySelectionLeavesDetailsAndSourceAlone() {
		SearchView.getTree().deselectAll();
		runToolItem(0); // lineage
		runToolItem(6); // source feed
	}

	@Test
	public void canalDoubleClickTogglesExpansionAndSaveWritesTheFile() {
		TreeItem folder = SearchCanalView.getRootItem().getItem(0);
		NewCanalNode node = (NewCanalNode) folder.getData();
		// Collapsing first means the DefaultSelection event must expand the folder for the
		// assertion to hold.
		SearchCanalView.getViewer().collapseToLevel(node, 1);
		SearchCanalView.getTree().setSelection(folder);
		Event e = new Event();
		e.item = folder;
		SearchCanalView.getTree().notifyListeners(SWT.DefaultSelection, e);
		assertTrue(SearchCanalView.getViewer().getExpandedState(node));

		// Deleting the file first means a non-zero length afterwards can only come from the save.
		assertTrue(searchFile.delete());
		// The timer runs inside any event loop that the save action enters. It presses the default
		// button of the first visible child shell that has one, and rechecks every 100 ms until
		// such a shell appears.
		display.timerExec(300, new Runnable() {
			public void run() {
				for (Shell dialog : shell.getShells())
					if (dialog.isVisible() && dialog.getDefaultButton() != null) {
						dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
						return;
					}
				display.timerExec(100, this);
			}
		});
		((ActionContributionItem) canalBar.getItems()[2]).getAction().run(); // save
		assertTrue(searchFile.length() > 0);
		assertFalse(SearchCanalView.isModified());
	}
}
