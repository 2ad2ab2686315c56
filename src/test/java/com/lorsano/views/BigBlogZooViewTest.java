/*
 * Drives the directory view end to end on a real SWT Shell. Before each test a small tree is
 * written to a temporary directory file, loaded through the view's static content provider and
 * shown on a proxy site; tests then fire pop-up items, tool bar actions, tree events and drags,
 * and check the tree, the changed mark, the URL index and the files written. A local HTTP server
 * gives every .xml path the same two-item RSS feed and every other path a small HTML page. Dialogs
 * opened by an action are answered by display timers started before it, while the test thread
 * pumps events.
 */
package com.lorsano.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorsano.database.ScriptedDriver;
import com.lorsano.dnd.OrganiseTreeTest;
import com.lorsano.filehandling.Answer;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.threading.ThreadPool;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.treesystem.CanalTreeLabelProvider;
import com.lorsano.utils.Writer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.part.ViewPart;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The directory view built on a Shell under Xvfb, with a proxy view site, a
 * directory file made here and a feed served on localhost. JFace dialogs are
 * answered through their default button.
 */
public class BigBlogZooViewTest {

	/**
	 * One server for the whole class; port 0 lets the system pick a free port, which feedUrl and
	 * rss() read back.
	 */
	private static HttpServer server;
	private static String feedUrl;
	/**
	 * The one directory file, rewritten before each test; the save, save-as and quit tests read it
	 * or a sibling back.
	 */
	private static File dirFile;
	/**
	 * The default display; all widget calls, timers and waits in this class run on its thread.
	 */
	private static Display display;
	private Shell shell;
	private BigBlogZooView view;
	private ToolBarManager toolBar;
	private IViewSite site;

	@BeforeClass
	public static void startServer() throws Exception {
		display = Display.getDefault();
		// Guarded so that a pool already made earlier in the same JVM is kept rather than
		// replaced.
		if (ThreadPool.httpClient == null)
			new ThreadPool(); // as the program does at its start
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Every response has status 200, so any .xml URL on this host, such as other.xml,
		// marked.xml or found.xml, reads as the same feed titled "Local".
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			byte[] body = (path.endsWith(".xml") ? rss() : "<html><body>article</body></html>")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().add("Content-Type", path.endsWith(".xml") ? "application/rss+xml" : "text/html");
			// The body is complete before the headers go out, so its exact length is sent rather
			// than chunked encoding.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		feedUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/feed.xml";
		dirFile = File.createTempFile("directory", ".bbz");
		dirFile.deleteOnExit();
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
	}

	/**
	 * Built on each call from the live port, so item links and guids point back at this server;
	 * each of the two items has a link equal to its guid and a pubDate.
	 */
	private static String rss() {
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		return "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Local</title><link>" + base
				+ "</link><description>d</description>"
				+ "<item><title>First</title><link>" + base + "/a1.html</link><guid>" + base + "/a1.html</guid>"
				+ "<pubDate>Mon, 02 Jan 2006 10:00:00 GMT</pubDate></item>"
				+ "<item><title>Second</title><link>" + base + "/a2.html</link><guid>" + base + "/a2.html</guid>"
				+ "<pubDate>Tue, 03 Jan 2006 10:00:00 GMT</pubDate></item></channel></rss>";
	}

	/** root, folder News (feed Local: description, language, feed URL) and folder Empty */
	@Before
	public void createView() throws Exception {
		// Rebuilt and saved before every test, so nodes added, moved or saved by an earlier test
		// are gone once the file is loaded again.
		CanalGraph graph = new CanalGraph(0);
		NewCanalNode news = new NewCanalNode("News", 0);
		NewCanalNode feed = new NewCanalNode("Local", 10);
		graph.addChild(graph.getTop(), news);
		graph.addChild(graph.getTop(), new NewCanalNode("Empty", 0));
		graph.addChild(news, feed);
		graph.addChild(feed, new NewCanalNode("A local feed", 50));
		graph.addChild(feed, new NewCanalNode("en", 20));
		graph.addChild(feed, new NewCanalNode(feedUrl, 60));
		assertTrue(Writer.saveCanalGraph(graph, dirFile.getPath()));
		// The path must be set before loadStoredGraph, which is what makes the provider read this
		// file.
		CanalContentProvider.setDefinitionFile(dirFile.getPath());
		BigBlogZooView.getContentProvider().loadStoredGraph();
		// The changed mark is static; it is cleared here so a mark left by the previous test
		// cannot leak into this one.
		BigBlogZooView.setModified(false);

		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setSize(600, 500);
		Composite parent = new Composite(shell, SWT.NONE);
		toolBar = new ToolBarManager();
		// toolBar is handed to the proxy site, and toolBarAction later finds the view's actions
		// among its items.
		site = SearchCanalViewTest.site(shell, toolBar);
		view = new BigBlogZooView();
		view.init(site);
		view.createPartControl(parent);
		shell.open();
		// Fills the static urlSet with the feed URLs of the tree, which the browse and refresh
		// tests check.
		BigBlogZooView.updateView();
	}

	@After
	public void disposeView() {
		// Only the widgets go; the static providers and marks stay and are reset by createView.
		shell.dispose();
	}


	/** Answers the next JFace dialogs of the shell with their default button, after typing each value. */
	private void answerDialog(final String... values) {
		// Polls every 100 ms on the display thread, at most 100 times (about ten seconds). On each
		// tick the first visible child shell with a default button gets the next value typed into
		// its first writable Text, and its default button is pressed. It must be started before
		// the action that opens the dialog, because the dialog's modal loop blocks the test thread
		// and only timers run inside it.
		display.timerExec(100, new Runnable() {
			int tries, answered;

			public void run() {
				if (shell.isDisposed() || ++tries > 100)
					return;
				for (Shell dialog : shell.getShells()) {
					if (dialog.isVisible() && dialog.getDefaultButton() != null) {
						// A null value only presses the default button, as a message box needs.
						if (values[answered] != null)
							findText(dialog).setText(values[answered]);
						dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
						if (++answered == values.length)
							return;
						// One dialog per tick, so the next value goes to the dialog that opens
						// after this one closes.
						break;
					}
				}
				display.timerExec(100, this);
			}
		});
	}

	/**
	 * Depth-first search for the first Text that is not read-only; returns null when none is
	 * found.
	 */
	private static Text findText(Composite c) {
		for (Control child : c.getChildren()) {
			if (child instanceof Text && (child.getStyle() & SWT.READ_ONLY) == 0)
				return (Text) child;
			if (child instanceof Composite && findText((Composite) child) != null)
				return findText((Composite) child);
		}
		return null;
	}

	/**
	 * Matches on the key with equals and returns the first match, or null when no child has that
	 * key.
	 */
	private static NewCanalNode child(NewCanalNode node, String key) {
		for (NewCanalNode n : BigBlogZooView.getContentProvider().getCanalGraph().getChildren(node))
			if (n.getKey().equals(key))
				return n;
		return null;
	}

	private static NewCanalNode root() {
		return BigBlogZooView.getContentProvider().getRootNode();
	}

	/**
	 * Compares data with equals across the TreeItems the viewer has created so far, so tests
	 * expand or reveal a node before looking up its item.
	 */
	private static TreeItem item(TreeItem[] items, Object data) {
		for (TreeItem i : items) {
			if (data.equals(i.getData()))
				return i;
			TreeItem found = item(i.getItems(), data);
			if (found != null)
				return found;
		}
		return null;
	}

	/** Selects the node and runs the pop-up item whose listener is of the given class. */
	private void popUp(NewCanalNode node, Class<?> listenerClass) {
		// reveal is true, so the viewer creates and shows the item before the menu item acts on
		// the selection.
		BigBlogZooView.getTreeViewer().setSelection(new StructuredSelection(node), true);
		runItem(BigBlogZooView.getTree().getMenu(), listenerClass);
	}

	private static void runItem(Menu menu, Class<?> listenerClass) {
		for (MenuItem mi : menu.getItems())
			for (Listener l : mi.getListeners(SWT.Selection))
				if (listenerClass.isInstance(l)) {
					// Only the first menu item with a listener of that class fires; a menu without
					// one fails with the class's simple name.
					mi.notifyListeners(SWT.Selection, new Event());
					return;
				}
		throw new AssertionError("no pop-up item for " + listenerClass.getSimpleName());
	}

	private IAction toolBarAction(Class<?> actionClass) {
		for (IContributionItem ci : toolBar.getItems())
			if (actionClass.isInstance(((ActionContributionItem) ci).getAction()))
				return ((ActionContributionItem) ci).getAction();
		throw new AssertionError("no tool bar action " + actionClass.getSimpleName());
	}

	/**
	 * Pumps events for up to 15 seconds and returns quietly on timeout, so callers assert the
	 * condition again afterwards; display.sleep wakes on the next event or timer.
	 */
	private static void waitFor(java.util.function.BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				display.sleep();
	}

	private NewCanalNode feedUrlNode() {
		// The path root, News, Local, then the child whose key is the feed URL.
		return child(child(child(root(), "News"), "Local"), feedUrl);
	}

	@Test
	public void browseShowsTheFoldersAndFeedsOfTheDirectoryFile() {
		TreeItem top = BigBlogZooView.getTree().getItem(0);
		assertEquals(root(), top.getData());
		TreeItem news = item(top.getItems(), child(root(), "News"));
		assertNotNull(news);
		BigBlogZooView.getTreeViewer().expandToLevel(child(root(), "News"), 2);
		TreeItem url = item(news.getItems(), feedUrlNode());
		assertEquals(feedUrl, url.getText());
		// The row has an item before it is expanded, which makes it expandable into its articles.
		assertEquals(1, url.getItemCount()); // expandable into its articles
		assertTrue(BigBlogZooView.urlSet.containsKey(feedUrl));
	}

	@Test
	public void expandingAFeedUrlListsItsArticlesAndDoubleClickOpensOneInTheBrowser() {
		// Expanding Local one level creates the feed URL row, so item() can find it.
		BigBlogZooView.getTreeViewer().expandToLevel(child(child(root(), "News"), "Local"), 1);
		TreeItem url = item(BigBlogZooView.getTree().getItems(), feedUrlNode());
		Event e = new Event();
		e.item = url;
		BigBlogZooView.getTree().notifyListeners(SWT.Expand, e);
		url.setExpanded(true); // what the user's click does beside the event
		// Two items, one for each item of the served feed, the first one titled First.
		assertEquals(2, url.getItemCount());
		assertEquals("First", url.getItem(0).getText());
		NewCanalNode article = (NewCanalNode) url.getItem(1).getData();
		assertEquals(80, article.getType());
		assertTrue(article.getKey().endsWith("/a2.html"));
		assertTrue(article.getDate() > 0);

		// The double click opens the article in the active browser, so one is made and set active
		// first.
		Browser browser = new Browser(shell, SWT.NONE);
		BrowserView.setActiveBrowser(browser);
		Event doubleClick = new Event();
		doubleClick.item = url.getItem(1);
		BigBlogZooView.getTree().setSelection(url.getItem(1));
		BigBlogZooView.getTree().notifyListeners(SWT.DefaultSelection, doubleClick);
		// The browser loads asynchronously, so the test pumps events until its URL matches.
		waitFor(() -> article.getKey().equals(browser.getUrl()));
		assertEquals(article.getKey(), browser.getUrl());
	}

	@Test
	public void theSelectionLineShowsTheKeyOfTheSelectedNode() {
		BigBlogZooView.getTreeViewer().setSelection(new StructuredSelection(feedUrlNode()), true);
		assertEquals(feedUrl, BigBlogZooView.getSelectionLabel(view).getText());
		BigBlogZooView.getTreeViewer().setSelection(StructuredSelection.EMPTY);
		// With nothing selected the line is blank.
		assertEquals("", BigBlogZooView.getSelectionLabel(view).getText());
	}

	@Test
	public void newFolderAddsItAndMarksTheDirectoryChanged() {
		// Started first: the folder name dialog opens inside popUp and would block the test thread
		// until answered.
		answerDialog("Blogs");
		popUp(child(root(), "Empty"), NewFolderOrSearchListener.class);
		assertNotNull(child(child(root(), "Empty"), "Blogs"));
		assertTrue(BigBlogZooView.isModified());
	}

	@Test
	public void saveWritesTheDirectoryToItsFileAndClearsTheChangedMark() {
		// reparentNode(parent, node) puts the new node under Empty; only the in-memory tree
		// changes until the save.
		BigBlogZooView.getContentProvider().reparentNode(child(root(), "Empty"), new NewCanalNode("Saved", 0));
		BigBlogZooView.setModified(true);
		answerDialog((String) null);
		toolBarAction(BigBlogZooSaveAction.class).run();
		assertFalse(BigBlogZooView.isModified());
		CanalContentProvider reread = new CanalContentProvider();
		// A fresh provider reads the file, so the check sees what was written and not the view's
		// tree.
		reread.loadGraph(dirFile.getPath());
		boolean found = false;
		for (Object n : reread.collectNodeLabels(reread.getRootNode(), new ArrayList(), 0, true))
			found |= n.equals("Saved");
		assertTrue(found);
	}

	@Test
	public void refreshReadsTheFileAgainAndRebuildsTheUrlIndexEachTime() {
		// An unsaved node, a changed mark and an empty URL index, all of which refresh must undo
		// from the file.
		BigBlogZooView.getContentProvider().reparentNode(root(), new NewCanalNode("Unsaved", 0));
		BigBlogZooView.setModified(true);
		BigBlogZooView.urlSet = new HashMap();
		popUp(child(root(), "News"), PopUpRefreshListener.class);
		assertNull(child(root(), "Unsaved"));
		assertNotNull(item(BigBlogZooView.getTree().getItems(), child(root(), "News")));
		assertTrue(BigBlogZooView.urlSet.containsKey(feedUrl));
		assertFalse(BigBlogZooView.isModified());
		// Emptied again so the second updateView must refill the index on its own.
		BigBlogZooView.urlSet = new HashMap();
		BigBlogZooView.updateView(); // the index pump runs again on the same done signal
		assertTrue(BigBlogZooView.urlSet.containsKey(feedUrl));
	}

	@Test
	public void addingAFeedAlreadyInTheDirectoryIsRefused() {
		// feedUrl is already under News/Local, so the wizard's answer is a duplicate.
		answerDialog(feedUrl, null); // the new feed wizard, then the message naming the folder
		popUp(child(root(), "Empty"), com.lorsano.actions.AddFeedAction.class);
		// Empty keeps no children at all; getChildren gives null for a node without any.
		assertNull(BigBlogZooView.getContentProvider().getCanalGraph().getChildren(child(root(), "Empty")));
		assertFalse(BigBlogZooView.isModified());
	}

	@Test
	public void addingANewFeedPutsItUnderTheFolder() {
		// Served with the same RSS, so the feed node is named after its channel title, Local.
		String other = feedUrl.replace("feed.xml", "other.xml");
		answerDialog(other, null); // the new feed wizard, then the message that it is added
		popUp(child(root(), "Empty"), com.lorsano.actions.AddFeedAction.class);
		NewCanalNode feed = child(child(root(), "Empty"), "Local");
		assertNotNull(feed);
		assertEquals(10, feed.getType());
		assertNotNull(child(feed, other));
		assertTrue(BigBlogZooView.isModified());
	}

	/** Sync asks the directory database for the changes since the last one; with none, it says so. */
	@Test
	public void syncWithNoChangesSaysSo() throws Exception {
		// Installed for this test only and removed in finally, so later tests do not run against
		// it.
		com.lorsano.database.ScriptedDriver db = new com.lorsano.database.ScriptedDriver();
		db.install();
		try {
			boolean[] told = new boolean[1];
			// Any visible shell whose parent is the view's shell counts as the message; it is
			// closed and noted.
			com.lorsano.filehandling.Answer.whenShell(display, s -> s.getParent() == shell && s.isVisible(), s -> {
				told[0] = true;
				s.close();
			});
			popUp(child(root(), "News"), com.lorsano.actions.SyncAction.class);
			waitFor(() -> told[0]);
			assertTrue(told[0]);
			// The database was queried for changes before the message appeared.
			assertTrue(db.calls.toString(), db.calls.contains("executeQuery"));
		} finally {
			db.uninstall();
		}
	}

	@Test
	public void saveAsWritesTheDirectoryToTheChosenFile() throws Exception {
		// A name from nanoTime keeps runs from finding an earlier file under the same name.
		File chosen = new File(dirFile.getParentFile(), System.nanoTime() + ".bbz");
		chosen.deleteOnExit();
		// The clipboard holds the chosen path, and the answer to the file dialog is arranged
		// before the pop-up opens it.
		com.lorsano.filehandling.Answer.clip(display, chosen.getPath());
		com.lorsano.filehandling.Answer.later(display, com.lorsano.filehandling.Answer.path());
		popUp(child(root(), "News"), PopUpSaveAsListener.class);
		CanalContentProvider reread = new CanalContentProvider();
		reread.loadGraph(chosen.getPath());
		assertTrue(reread.collectNodeLabels(reread.getRootNode(), new ArrayList(), 0, true).contains("News"));
	}

	@Test
	public void quickExpandOpensTheFolderDownToTheFeedUrls() {
		popUp(child(root(), "News"), com.lorsano.actions.QuickExpandAction.class);
		NewCanalNode feed = child(child(root(), "News"), "Local");
		assertTrue(BigBlogZooView.getTreeViewer().getExpandedState(feed));
		// The expansion stops above the feed URL node, so its articles are not fetched.
		assertFalse(BigBlogZooView.getTreeViewer().getExpandedState(feedUrlNode()));
	}

	/** Quick expand and spider search with nothing selected do nothing, the latter with its message */
	@Test
	public void quickExpandAndSpiderSearchWithNothingSelected() {
		// With an empty selection both items have nothing to act on.
		BigBlogZooView.getTreeViewer().setSelection(StructuredSelection.EMPTY);
		runItem(BigBlogZooView.getTree().getMenu(), com.lorsano.actions.QuickExpandAction.class);
		// Spider search tells the user with a message; this presses its default button.
		answerDialog((String) null);
		runItem(BigBlogZooView.getTree().getMenu(), com.lorsano.actions.SpiderSearchAction.class);
		// Quick expand opened nothing.
		assertFalse(BigBlogZooView.getTreeViewer().getExpandedState(child(root(), "News")));
	}

	@Test
	public void bookmarkPutsTheFeedIntoTheBookmarks() {
		answerDialog((String) null);
		// The bookmark lands under the root of the bookmarks tree with the feed's key and type 10.
		popUp(child(child(root(), "News"), "Local"), com.lorsano.actions.AddBookmarkAction.class);
		boolean found = false;
		for (NewCanalNode n : MyZooView.getContentProvider().getCanalGraph()
				.getChildren(MyZooView.getContentProvider().getRootNode()))
			found |= n.getKey().equals("Local") && n.getType() == 10;
		assertTrue(found);
	}

	@Test
	public void eachViewTypeGetsTheItemsItsListenersHandle() {
		// A plain TreeViewer given view type 1; the directory's own tree, checked further down,
		// gets a different set of items.
		TreeViewer plain = new TreeViewer(shell);
		List<Class<?>> types = listeners(new PopUpCreator().createPopUp(shell, BigBlogZooView.getContentProvider(),
				plain, view, 1, new TreeEditor(plain.getTree())));
		assertTrue(types.contains(NewSynonymListener.class));
		assertTrue(types.contains(NewCanalNodeListener.class));
		assertTrue(types.contains(TreeItemEditHandler.class));
		assertFalse(types.contains(PopUpRefreshListener.class));
		assertFalse(types.contains(com.lorsano.actions.EmailSelectionAction.class));
		types = listeners(BigBlogZooView.getTree().getMenu());
		// The directory tree has check boxes, so its menu carries the e-mail item.
		assertTrue(types.contains(com.lorsano.actions.EmailSelectionAction.class)); // a check box tree
		assertTrue(types.contains(TreeDeleteListener.class));
		assertFalse(types.contains(TreeItemEditHandler.class));
	}

	@Test
	public void newFolderInTheBookmarksMarksTheBookmarksChanged() {
		// The bookmarks tree is read from a file that does not exist, so it holds only its root
		// before a folder is added.
		CanalContentProvider zoo = new CanalContentProvider(); // a bookmarks tree of its own
		zoo.loadZooGraph(new File(dirFile.getParentFile(), "none.zoo").getPath());
		NewCanalNode folder = new NewCanalNode("Mine", 0);
		zoo.reparentNode(zoo.getRootNode(), folder);
		TreeViewer bookmarks = new TreeViewer(shell);
		bookmarks.setContentProvider(zoo);
		bookmarks.setLabelProvider(new CanalTreeLabelProvider());
		bookmarks.setInput("");
		bookmarks.expandAll();
		// Menu made for view type 6 with no tree editor; the new folder must mark the bookmarks
		// changed, not the directory.
		Menu menu = new PopUpCreator().createPopUp(shell, zoo, bookmarks, view, 6, null);
		MyZooView.setModified(false);
		bookmarks.setSelection(new StructuredSelection(folder), false);
		answerDialog("Sub");
		runItem(menu, NewFolderOrSearchListener.class);
		assertTrue(MyZooView.isModified());
		assertFalse(BigBlogZooView.isModified());
	}

	@Test
	public void quitOffersTheChangesForSavingThenClosesTheWorkbench() {
		shell.setBounds(0, 0, 200, 200); // where Answer.yes() finds the message box's Yes
		// Waits half a second while pumping events, so the move is applied before the message box
		// opens; the empty timer wakes display.sleep at that moment.
		long moved = System.currentTimeMillis() + 500;
		display.timerExec(500, () -> { });
		waitFor(() -> System.currentTimeMillis() > moved);
		BigBlogZooView.getContentProvider().reparentNode(child(root(), "Empty"), new NewCanalNode("Unsaved", 0));
		BigBlogZooView.setModified(true);
		// The Yes answer to the save question is arranged before the quit opens the message box;
		// the watchdog is interrupted in finally.
		Answer.later(display, Answer.yes());
		Thread watchdog = Answer.watchdog(display, 20000);
		try {
			popUp(child(root(), "News"), com.lorsano.actions.QuitAction.class);
			fail("the workbench was not closed");
		} catch (IllegalStateException e) {
			// no workbench runs in a test: PlatformUI says so when asked to close it
		} finally {
			watchdog.interrupt();
		}
		CanalContentProvider reread = new CanalContentProvider();
		// The file holds Unsaved, so the Yes answer saved the tree before the workbench close was
		// asked for.
		reread.loadGraph(dirFile.getPath());
		assertTrue(reread.collectNodeLabels(reread.getRootNode(), new ArrayList(), 0, true).contains("Unsaved"));
	}

	@Test
	public void theTextFileImportEndsAtItsNotImportedMessage() {
		boolean[] shown = new boolean[1];
		// Every visible dialog with a default button is answered this way; shown records that the
		// import reached its message.
		Answer.whenShell(display, s -> s.isVisible() && s.getDefaultButton() != null, s -> {
			shown[0] = true;
			s.getDefaultButton().notifyListeners(SWT.Selection, new Event());
		});
		popUp(child(root(), "News"), PopUpImportListener.class);
		assertTrue(shown[0]);
		// The import left the existing folder and feed in place.
		assertNotNull(child(child(root(), "News"), "Local"));
	}

	@Test
	public void aFeedDraggedOntoAnotherFolderMovesThere() {
		OrganiseTreeTest.drag(BigBlogZooView.getTreeViewer(), child(child(root(), "News"), "Local"),
				BigBlogZooView.getTreeViewer(), child(root(), "Empty"));
		// News has no children left, so the feed moved rather than being copied.
		assertNull(BigBlogZooView.getContentProvider().getCanalGraph().getChildren(child(root(), "News")));
		assertNotNull(child(child(root(), "Empty"), "Local"));
		assertTrue(BigBlogZooView.isModified());
	}

	@Test
	public void aFeedDraggedFromTheBookmarksIsCopiedIntoTheDirectoryAndRecorded() {
		String url = feedUrl.replace("feed.xml", "marked.xml");
		// Location 6 and the three children match what adding a feed to the bookmarks gives.
		NewCanalNode mark = new NewCanalNode("Marked", 10); // as adding a feed in the bookmarks makes it
		mark.setLocation(6);
		mark.add(new NewCanalNode("About", 50));
		mark.add(new NewCanalNode("en", 20));
		mark.add(new NewCanalNode(url, 60));
		// Loaded from a file that does not exist, so the bookmarks tree starts with only its root.
		MyZooView.getContentProvider().loadZooGraph(new File(dirFile.getParentFile(), "none.zoo").getPath());
		open(new MyZooView());
		MyZooView.getContentProvider().reparentNode(MyZooView.getContentProvider().getRootNode(), mark);
		MyZooView.getTreeViewer().refresh();
		OrganiseTreeTest.drag(MyZooView.getTreeViewer(), mark, BigBlogZooView.getTreeViewer(), child(root(), "Empty"));
		assertEquals("Marked", child(child(root(), "Empty"), "Marked").getKey());
		// The original stays in the bookmarks; the directory got a copy.
		assertEquals(MyZooView.getContentProvider().getRootNode(), mark.getParent());
		assertTrue(BigBlogZooView.urlSet.containsKey(url));
		// Taken out again so the static bookmarks tree does not carry it into later tests.
		mark.removeFromParent();
	}

	@Test
	public void anAutoDetectedFeedDroppedIntoTheDirectoryIsImportedThroughTheDatabase() throws Exception {
		String url = feedUrl.replace("feed.xml", "found.xml");
		CanalContentProvider.setAutodetectFile(new File(dirFile.getParentFile(), "none.ad").getPath());
		AutoDetectView.getContentProvider().loadAutodetectGraph();
		CanalContentProvider.setDefinitionFile(dirFile.getPath()); // the same (hidden, blank) preference key
		open(new AutoDetectView());
		AutoDetectView.getTextField().setText(url);
		// Loads the field's URL as a node under the auto-detect root, found by its key just below.
		AutoDetectView.loadUrl();
		NewCanalNode found = null;
		for (NewCanalNode n : AutoDetectView.getContentProvider().getCanalGraph().getChildren(AutoDetectView.getContentProvider().getRootNode()))
			if (n.getKey().equals(url))
				found = n;
		ScriptedDriver db = new ScriptedDriver();
		db.install();
		try {
			// Two answers, one for each time the folder's id is asked for.
			db.answers.add(5); // the folder's id, asked for twice
			db.answers.add(5);
			OrganiseTreeTest.drag(AutoDetectView.getTreeViewer(), found, BigBlogZooView.getTreeViewer(), child(root(), "Empty"));
			assertTrue(db.calls.toString(), db.calls.contains("executeQuery"));
		} finally {
			db.uninstall();
		}
		assertNotNull(child(child(root(), "Empty"), url));
		assertTrue(BigBlogZooView.urlSet.containsKey(url));
		// The dropped feed stays in the auto-detect tree; the directory gets its own node.
		assertEquals(AutoDetectView.getContentProvider().getRootNode(), found.getParent());
	}

	/** another view on the same site, beside the directory */
	private void open(ViewPart part) {
		try {
			// init declares a checked exception, wrapped here so callers need no throws clause.
			part.init(site);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		// Each extra view gets a composite of its own in the shell beside the directory.
		part.createPartControl(new Composite(shell, SWT.NONE));
		shell.layout();
	}

	private static List<Class<?>> listeners(Menu menu) {
		// One class per Selection listener, in menu order; duplicates are kept.
		List<Class<?>> types = new ArrayList<>();
		for (MenuItem mi : menu.getItems())
			for (Listener l : mi.getListeners(SWT.Selection))
				types.add(l.getClass());
		return types;
	}
}
