/*
 * Tests the media minder view end to end. A class-level setup starts an HTTP server on a free
 * localhost port; its handler answers fixed RSS or HTML bodies by path and counts hits per path.
 * The setup also adds keyword folders to the search canal graph and feed folders to the directory
 * graph. Each test rebuilds the view on a freshly written two-minder file and acts through tool
 * bar actions, pop-up items, tree events and wizard widgets. It then pumps the display until jobs
 * have changed the node tree. Dialog answers are queued with Answer before the action that opens
 * them, so that order matters.
 */
package com.lorsano.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorsano.filehandling.Answer;
import com.lorsano.library.Library;
import com.lorsano.mediaminder.MediaMinderCatcher;
import com.lorsano.mediaminder.SerialMediaMinder;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.threading.ThreadPool;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Reader;
import com.lorsano.utils.Writer;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationAdapter;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IViewSite;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The media minder view built on a Shell under Xvfb with a proxy view site, its
 * wizard driven through its widgets, the minders' jobs run against feeds served
 * on localhost. The view starts on a saved file of two minders, each with one
 * article.
 */
public class MediaMinderViewTest {

	private static Display display;
	private static HttpServer server;
	/**
	 * Root URL of the server, ending in a slash. It is set only once the port is known, and every
	 * feed, link and xmlsource in these tests is built from it.
	 */
	private static String base;
	/**
	 * Temp directory for the saved files and minder settings. Minder names are paths inside it, so
	 * a job whose name starts with its path is one that disposeView cancels.
	 */
	private static File dir;
	/**
	 * Request count per path. The handler updates it on the server's threads, hence the concurrent
	 * map and atomic counters.
	 */
	private static final Map<String, AtomicInteger> hits = new ConcurrentHashMap<String, AtomicInteger>();
	/** search canal folders (keywords) and directory folders (feeds) to pick in the wizard */
	private static NewCanalNode fruit, stone, local, orchard, empty, bakery;
	/**
	 * The media minder file path in use before the tests, put back by stopServer.
	 */
	private static String preference;

	private Shell shell;
	private MediaMinderView view;
	private ToolBarManager toolBar;
	/**
	 * Replaced in createView by the nodes the view loaded under the same keys, because selections
	 * must use the objects the view shows.
	 */
	private NewCanalNode saved, other;
	/**
	 * Thread from Answer.watchdog over the display, interrupted after each test.
	 */
	private Thread watchdog;
	/** what the wizard's search canal and directory trees showed last */
	private final List<String> canals = new ArrayList<String>(), directory = new ArrayList<String>();

	@BeforeClass
	public static void startServer() throws Exception {
		display = Display.getDefault();
		preference = CanalContentProvider.getMediaMinderFile();
		// The feeds are fetched through ThreadPool's client, so one is made if none exists yet.
		if (ThreadPool.httpClient == null)
			new ThreadPool(); // as the program does at its start
		dir = Files.createTempDirectory("minders").toFile();
		// Port 0 lets the system pick a free port; the backlog of 0 leaves the system default.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String path = exchange.getRequestURI().getPath();
			// computeIfAbsent makes the first hit on a path create its counter exactly once, even
			// when requests arrive together.
			hits.computeIfAbsent(path, p -> new AtomicInteger()).incrementAndGet();
			String b = base;
			// Chosen by path. /orchard.xml holds an item titled with "apricot" at /a, one with
			// "apricot" only in its description at /b, and an untitled one at /c whose page text
			// contains "apricot". /pie.xml holds two items with "kiwi" titles. Any other path,
			// such as /kiwi.xml or /lime.xml, gets a page reading "nothing".
			String body = path.equals("/feed.xml")
					? rss(item("kiwi news", b + "kiwi_news", "fresh"), item("lime news", b + "lime_news", "sour"))
					: path.equals("/orchard.xml")
							? rss(item("apricot title", b + "a", "ripe"), item("plain", b + "b", "apricot desc"),
									item(null, b + "c", "other"))
							: path.equals("/c") ? "<html><body><p>an apricot tree</p></body></html>"
									: path.equals("/pie.xml")
											? rss(item("kiwi pie recipe", b + "kiwi_pie", "sweet"), item("kiwi tart", b + "kiwi_tart", "sweet"))
											: "<html><body>nothing</body></html>";
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			// The length sent must count bytes rather than characters, so it is taken from the
			// encoded array.
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		// the feed threads run with the directory view open
		Field instance = BigBlogZooView.class.getDeclaredField("instance");
		Field closed = BigBlogZooView.class.getDeclaredField("closed");
		instance.setAccessible(true);
		closed.setAccessible(true);
		if (instance.get(null) == null)
			instance.set(null, new BigBlogZooView());
		closed.set(null, false);
		// keywords in the search canal, feeds in the directory
		CanalGraph canals = SearchCanalView.getSearchContentProvider().getCanalGraph();
		fruit = child(canals, canals.getTop(), "Fruit", 0);
		child(canals, fruit, "kiwi", 26);
		child(canals, fruit, "kiwi-dir", 27);
		stone = child(canals, canals.getTop(), "Stone", 0);
		child(canals, stone, "apricot", 26);
		// Four feed folders. Empty holds no feed, which aMinderWithoutFeedsIsLeftPaused relies on.
		CanalGraph directory = BigBlogZooView.getContentProvider().getCanalGraph();
		local = child(directory, directory.getTop(), "Local", 0);
		feed(directory, local, base + "feed.xml");
		orchard = child(directory, directory.getTop(), "Orchard", 0);
		feed(directory, orchard, base + "orchard.xml");
		empty = child(directory, directory.getTop(), "Empty", 0);
		bakery = child(directory, directory.getTop(), "Bakery", 0);
		feed(directory, bakery, base + "pie.xml");
	}

	@AfterClass
	public static void stopServer() {
		// Zero means no wait for requests in progress.
		server.stop(0);
		// The folders were added to graphs shared with the running program, so they are taken out
		// again.
		for (NewCanalNode folder : new NewCanalNode[] { fruit, stone, local, orchard, empty, bakery })
			folder.removeFromParent();
		// the path preferences share their (hidden, blank) key with the others, the proxy's among them
		CanalContentProvider.setMediaMinderFile(preference);
	}

	/** the view on a saved file with the minders saved and other, each with a folder and an article */
	@Before
	public void createView() throws Exception {
		CanalGraph graph = new CanalGraph(3);
		saved = minder(graph, "saved", "kiwi", "kiwi pie");
		other = minder(graph, "other", "lime", "lime pie");
		File file = new File(dir, "view.mm");
		assertTrue(Writer.saveCanalGraph(graph, file.getPath()));
		CanalContentProvider.setMediaMinderFile(file.getPath());
		// the view loads its file once; here it starts again on the file above
		MediaMinderView.getNodeMap().clear();
		Field loaded = CanalContentProvider.class.getDeclaredField("canalGraph");
		loaded.setAccessible(true);
		loaded.set(field(MediaMinderView.class, "canalContentProvider"), null);
		MediaMinderView.setModified(false);

		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setBounds(0, 0, 200, 200);
		Composite parent = new Composite(shell, SWT.NONE);
		toolBar = new ToolBarManager();
		// The proxy site hands the view this tool bar manager, which is where action() finds the
		// view's actions.
		IViewSite site = SearchCanalViewTest.site(shell, toolBar);
		view = new MediaMinderView();
		view.init(site);
		view.createPartControl(parent);
		shell.open();
		// The view's node map is keyed by the minder's path, which is its key.
		saved = minder(saved.getKey());
		other = minder(other.getKey());
		// The watchdog runs for up to 60 seconds.
		watchdog = Answer.watchdog(display, 60000);
	}

	@After
	public void disposeView() throws Exception {
		watchdog.interrupt();
		// Jobs left running would touch the disposed shell or the next test's tree. They are
		// cancelled and then awaited until none with a name under the temp directory remain.
		for (Job job : Job.getJobManager().find(null))
			if (job.getName().startsWith(dir.getPath()))
				job.cancel();
		await(() -> {
			for (Job job : Job.getJobManager().find(null))
				if (job.getName().startsWith(dir.getPath()))
					return false;
			return true;
		});
		// A job ending can still post work to the display, so the sleep comes before the queue is
		// drained.
		Thread.sleep(300); // what the jobs left for the display
		while (display.readAndDispatch())
			;
		// Every minder is switched off so that none starts again in the next test.
		for (Object minder : MediaMinderView.getNodeMap().values())
			((NewCanalNode) minder).setOn(false);
		shell.dispose();
	}

	/** A new minder picks keywords and feeds, runs, files its finds under it and shows paused after */
	@Test
	public void aNewMinderFindsTheMatchingArticlesAndListsThem() throws Exception {
		String name = new File(dir, "fruit").getPath();
		// Button 6 is the radio that the edit test reads back as the once setting. Hence the
		// isOneOff check below.
		create(name, fruit, local, buttons -> choose(buttons.get(6))); // once
		NewCanalNode minder = minder(name);
		// 95 is the minder type, as in the minder helper below.
		assertEquals(95, minder.getType());
		// A feed appears as its node's key, such as "Local feed", and its URL node stays hidden.
		assertTrue("the directory shows folders and feeds, not their end nodes",
				directory.contains("Local feed") && !directory.contains(base + "feed.xml"));
		assertTrue("the search canal shows no FTP folder", canals.contains("kiwi") && !canals.contains("kiwi-dir"));
		SerialMediaMinder settings = Reader.loadMediaMinder(name);
		assertTrue("its settings are saved under its name", settings.isOneOff() && settings.isInTitle());
		// feed.xml has "kiwi news" and "lime news". Only the first matches the keyword "kiwi", so
		// the minder should get one kiwi folder holding one article.
		assertTrue(await(() -> minder.getChildCount() == 1 && ((NewCanalNode) minder.getChildAt(0)).getChildCount() == 1));
		NewCanalNode folder = (NewCanalNode) minder.getChildAt(0);
		NewCanalNode article = (NewCanalNode) folder.getChildAt(0);
		assertEquals("kiwi", folder.getKey());
		assertEquals("kiwi news", article.getKey());
		assertEquals(base + "kiwi_news", article.getData());
		assertEquals(base + "feed.xml", article.getXmlsource());
		assertTrue("its run over, it shows paused", await(() -> !minder.isOn()));
	}

	/** A paused minder shows its settings, keeps its name, and runs again with the new ones */
	@Test
	public void anEditedMinderIsSavedAndRunsAgain() throws Exception {
		String name = new File(dir, "edited").getPath();
		create(name, fruit, orchard, buttons -> {
		});
		NewCanalNode minder = minder(name);
		assertTrue(await(() -> !minder.isOn()));
		// The flag is reset so that the later assertion shows the edit itself set it.
		MediaMinderView.setModified(false);
		// Read after the first run has ended, so a later rise can only come from the edited
		// minder's run.
		int runs = hits.get("/orchard.xml").get();
		MediaMinderView.getTreeViewer().setSelection(new StructuredSelection(minder));
		List<String> shown = new ArrayList<String>();
		// The handler is queued before the action because the wizard runs its own modal loop. Next
		// twice reaches the options page. Expecting the name alone shows the name field is not
		// editable when editing.
		whenWizard(dialog -> {
			press(dialog, IDialogConstants.NEXT_LABEL);
			press(dialog, IDialogConstants.NEXT_LABEL);
			Composite options = (Composite) dialog.getCurrentPage().getControl();
			Text nameText = all(options, Text.class).get(0);
			shown.add(nameText.getText() + (nameText.getEditable() ? " editable" : ""));
			List<Button> buttons = all(options, Button.class);
			// Buttons 0 and 6 are the in-titles check box and the once radio, both set by the
			// create call above.
			shown.add(buttons.get(0).getSelection() + " " + buttons.get(6).getSelection());
			check(buttons.get(3), true); // match case
			press(dialog, IDialogConstants.FINISH_LABEL);
		});
		action(EditMediaMinderAction.class).run();
		assertEquals(name, shown.get(0));
		assertEquals("in titles, once", "true true", shown.get(1));
		assertTrue(Reader.loadMediaMinder(name).isMatchCase());
		assertTrue(MediaMinderView.isModified());
		// A count above the snapshot means the edited minder fetched the orchard feed again.
		assertTrue("it runs again", await(() -> hits.get("/orchard.xml").get() > runs));
	}

	/** A double click opens the article in the browser and marks it read */
	@Test
	public void doubleClickOpensTheArticleAndMarksItRead() throws Exception {
		// The saved minder's only article is "kiwi pie", whose link is base + "kiwi_pie".
		NewCanalNode article = (NewCanalNode) saved.getChildAt(0).getChildAt(0);
		List<String> opened = browser();
		MediaMinderView.getTreeViewer().expandAll();
		MediaMinderView.getTreeViewer().setSelection(new StructuredSelection(article));
		// DefaultSelection on the tree is the event a double click fires.
		MediaMinderView.getTree().notifyListeners(SWT.DefaultSelection, new Event());
		assertTrue(Library.isLibrary(article.getData()));
		assertTrue(await(() -> opened.contains(article.getData())));
	}

	/** The article's feed is opened in the browser */
	@Test
	public void theArticlesFeedOpensInTheBrowser() throws Exception {
		// The other minder's article has its xmlsource at base + "lime.xml". The test expects that
		// feed URL, not the article link, to reach the browser.
		NewCanalNode article = (NewCanalNode) other.getChildAt(0).getChildAt(0);
		List<String> opened = browser();
		MediaMinderView.getTreeViewer().expandAll();
		MediaMinderView.getTreeViewer().setSelection(new StructuredSelection(article));
		action(OpenBrowserAction.class).run();
		assertTrue(await(() -> opened.contains(base + "lime.xml")));
	}

	/** an ignored hit (the pop-up item on the saved minder's kiwi pie: its link) is skipped by the next run */
	@Test
	public void anIgnoredHitIsSkippedByTheNextRun() throws Exception {
		// The article's link is base + "kiwi_pie", the same link as the "kiwi pie recipe" item in
		// pie.xml.
		NewCanalNode pie = (NewCanalNode) saved.getChildAt(0).getChildAt(0);
		MediaMinderView.getTreeViewer().expandAll();
		MediaMinderView.getTreeViewer().setSelection(new StructuredSelection(pie));
		// The ignore item is found by the type of its first Selection listener, not by position or
		// text.
		for (MenuItem item : MediaMinderView.getTree().getMenu().getItems())
			if (item.getListeners(SWT.Selection)[0] instanceof PopUpIgnoreListener)
				item.notifyListeners(SWT.Selection, new Event());
		String name = new File(dir, "bakery").getPath();
		create(name, fruit, bakery, buttons -> {
		});
		NewCanalNode minder = minder(name);
		// Both pie.xml titles match "kiwi". Once the run is over, only "kiwi tart" must remain,
		// because the other item's link is on the ignore list.
		assertTrue(await(() -> minder.getChildCount() == 1 && ((NewCanalNode) minder.getChildAt(0)).getChildCount() > 0));
		assertTrue(await(() -> !minder.isOn()));
		NewCanalNode folder = (NewCanalNode) minder.getChildAt(0);
		assertEquals(1, folder.getChildCount());
		assertEquals("kiwi tart", ((NewCanalNode) folder.getChildAt(0)).getKey());
	}

	/** An entry taken off the ignore list is no longer ignored */
	@Test
	public void anEntryIsTakenOffTheIgnoreList() throws Exception {
		// This URL is never fetched. It only serves as an entry in the ignore list.
		String feed = base + "ignored.xml";
		Library.addIgnored(feed);
		// The handler matches the first visible shell with exactly one Table. It selects the row
		// holding the feed, fires Selection so the dialog sees it, and presses the button whose
		// data is the Integer 0.
		Answer.whenShell(display, s -> s.isVisible() && all(s, Table.class).size() == 1, dialog -> {
			Table table = all(dialog, Table.class).get(0);
			for (int i = 0; i < table.getItemCount(); i++)
				if (table.getItem(i).getText().equals(feed))
					table.setSelection(i);
			table.notifyListeners(SWT.Selection, new Event());
			for (Button b : all(dialog, Button.class))
				if (Integer.valueOf(0).equals(b.getData())) {
					b.notifyListeners(SWT.Selection, new Event());
					return;
				}
		});
		action(EditIgnoreListAction.class).run();
		assertFalse(Library.isIgnored(feed));
	}

	/** A minder is deleted with its settings file and its articles may be found again */
	@Test
	public void aDeletedMinderGoesWithItsFile() throws Exception {
		// The minder's key is its settings path. The file is created so its removal can be
		// checked.
		File settings = new File(other.getKey());
		assertTrue(settings.createNewFile());
		MediaMinderView.getTreeViewer().setSelection(new StructuredSelection(other));
		// The answer is queued before the confirmation the delete action asks for.
		Answer.later(display, Answer.yes());
		action(DeleteMediaMinderAction.class).run();
		assertFalse(settings.exists());
		assertNull(MediaMinderView.getNodeMap().get(other.getKey()));
		assertEquals(1, MediaMinderView.getContentProvider().getRootNode().getChildCount());
		assertFalse(MediaMinderCatcher.getArticleVector().containsKey("lime pie"));
		// Article keys are looked up by keyword followed by the minder's key.
		assertNull(MediaMinderView.getArticleKeys().get("lime" + other.getKey()));
	}

	/** Each article deleted is taken with its own minder, not with the first one's */
	@Test
	public void articlesOfTwoMindersAreBothFreedWhenDeleted() throws Exception {
		NewCanalNode kiwi = (NewCanalNode) saved.getChildAt(0).getChildAt(0);
		NewCanalNode lime = (NewCanalNode) other.getChildAt(0).getChildAt(0);
		MediaMinderView.getTreeViewer().expandAll();
		// One article from each minder is selected, so each must be removed from its own minder's
		// folder.
		MediaMinderView.getTreeViewer().setSelection(new StructuredSelection(new Object[] { kiwi, lime }));
		action(DeleteMediaMinderAction.class).run();
		assertEquals(0, saved.getChildAt(0).getChildCount());
		assertEquals(0, other.getChildAt(0).getChildCount());
		assertFalse(MediaMinderCatcher.getArticleVector().containsKey("kiwi pie"));
		assertFalse(MediaMinderCatcher.getArticleVector().containsKey("lime pie"));
	}

	/** A minder deleted before the next one is declined (Escape) leaves the tree too */
	@Test
	public void aMinderDeletedBeforeADeclinedOneLeavesTheTree() throws Exception {
		MediaMinderView.getTreeViewer().setSelection(new StructuredSelection(new Object[] { saved, other }));
		// Two confirmations are queued: yes for the first minder, Escape for the second. Only
		// saved should leave the tree.
		Answer.later(display, Answer.yes(), Answer.press(SWT.ESC));
		action(DeleteMediaMinderAction.class).run();
		assertNull(MediaMinderView.getNodeMap().get(saved.getKey()));
		assertEquals(1, MediaMinderView.getContentProvider().getRootNode().getChildCount());
		assertEquals(other, MediaMinderView.getContentProvider().getRootNode().getChildAt(0));
	}

	/** Save writes the tree to the view's file */
	@Test
	public void saveWritesTheMinders() throws Exception {
		// This adds "new find" under saved's kiwi folder, after "kiwi pie", so it sits at child
		// index 1 in the written file.
		MediaMinderView.addArticle("t", base + "feed.xml", base + "new", "new find", null, "kiwi", "kiwi",
				saved.getKey(), new java.util.Date(), new org.eclipse.core.runtime.NullProgressMonitor());
		assertTrue(MediaMinderView.isModified());
		// The answer is queued for a message the save may show, so the save does not block.
		answerMessage();
		action(MediaMinderSaveAction.class).run();
		assertFalse(MediaMinderView.isModified());
		CanalGraph written = Reader.loadCanalGraph(CanalContentProvider.getMediaMinderPath(), 3);
		assertEquals("new find", written.getTopChildren()[0].getChildAt(0).getChildAt(1).toString());
	}

	/** Save as writes the tree to the file chosen, which the view keeps */
	@Test
	public void saveAsWritesTheChosenFile() throws Exception {
		String path = new File(dir, "copy.mm").getPath();
		MediaMinderView.setModified(true);
		Answer.clip(display, path);
		// The file dialog the action opens is answered through Answer, using the path handed to
		// clip.
		Answer.later(display, Answer.path());
		action(MediaMinderSaveAsAction.class).run();
		assertEquals(path, CanalContentProvider.getMediaMinderPath());
		assertFalse(MediaMinderView.isModified());
		// Two top children means both saved and other were written.
		assertEquals(2, Reader.loadCanalGraph(path, 3).getTopChildren().length);
	}

	/** A saved file is opened in the view from its pop-up menu */
	@Test
	public void aSavedFileOpensInTheView() throws Exception {
		CanalGraph graph = new CanalGraph(3);
		minder(graph, "opened", "plum", "plum pie");
		String path = new File(dir, "opened.mm").getPath();
		assertTrue(Writer.saveCanalGraph(graph, path));
		Answer.clip(display, path);
		Answer.later(display, Answer.path());
		// Menu item 0 is the open-file item. Its file dialog is answered with the path set above.
		MediaMinderView.getTree().getMenu().getItem(0).notifyListeners(SWT.Selection, new Event());
		String opened = new File(dir, "opened").getPath();
		// Waits, pumping the display, until the root's first child is the minder from the opened
		// file.
		assertTrue(await(() -> opened.equals(MediaMinderView.getContentProvider().getRootNode().getFirstChild().toString())));
		MediaMinderView.getTreeViewer().expandAll();
		// The minder appears one level below the tree's first item.
		assertEquals(opened, MediaMinderView.getTree().getItem(0).getItem(0).getText());
	}

	/** The line at the top shows the node selected */
	@Test
	public void theSelectionLineShowsTheSelectedNode() {
		MediaMinderView.getTreeViewer().setSelection(new StructuredSelection(saved));
		// The text box shows the selected node's key and goes empty when nothing is selected.
		assertEquals(saved.getKey(), MediaMinderView.getTextBox(view).getText());
		MediaMinderView.getTreeViewer().setSelection(StructuredSelection.EMPTY);
		assertEquals("", MediaMinderView.getTextBox(view).getText());
	}

	/** An edit given up leaves the view as it was */
	@Test
	public void aCancelledEditLeavesTheViewUnchanged() throws Exception {
		MediaMinderView.getTreeViewer().setSelection(new StructuredSelection(saved));
		whenWizard(dialog -> press(dialog, IDialogConstants.CANCEL_LABEL));
		action(EditMediaMinderAction.class).run();
		assertFalse(MediaMinderView.isModified());
	}

	/** The minder looks where its options say: in titles and pages, here not in descriptions */
	@Test
	public void aMinderSearchesWhereItsOptionsSay() throws Exception {
		// With descriptions off and page text on, /a matches by title and /c by the text of its
		// page. /b, which has "apricot" only in its description, must not appear.
		String name = new File(dir, "stone").getPath();
		create(name, stone, orchard, buttons -> {
			check(buttons.get(1), false); // not in descriptions
			check(buttons.get(2), true); // in the pages' text
		});
		NewCanalNode minder = minder(name);
		assertTrue(await(() -> !minder.isOn()));
		List<String> found = new ArrayList<String>();
		// Type 80 collects the articles filed anywhere under the minder.
		for (Iterator<?> it = MediaMinderView.getContentProvider().collectNodesByType(minder, new ArrayList(), 80)
				.iterator(); it.hasNext();)
			found.add(((NewCanalNode) it.next()).getData());
		assertTrue(found.toString(), found.contains(base + "a"));
		assertTrue(found.toString(), found.contains(base + "c"));
		assertFalse(found.toString(), found.contains(base + "b"));
	}

	/** A minder without feeds has no job and is left paused, so that minders can be deleted */
	@Test
	public void aMinderWithoutFeedsIsLeftPaused() throws Exception {
		String name = new File(dir, "nothing").getPath();
		// The answer is queued for the message the view shows when the minder has no feeds.
		answerMessage();
		create(name, fruit, empty, buttons -> {
		});
		assertFalse(minder(name).isOn());
		assertTrue("a new minder is unsaved", MediaMinderView.isModified());
	}

	// ---------------------------------------------------------------------------------------------

	/** Runs the new-minder action: keywords and feeds dragged across in the wizard, the options set, Finish. */
	private void create(String name, NewCanalNode keywords, NewCanalNode feeds, Consumer<List<Button>> options) {
		// First page: keywords dragged in and the left tree recorded in canals. Second page: feeds
		// dragged in and the left tree recorded in directory. Third page: the first Text gets the
		// name, then the options are set and Finish is pressed.
		whenWizard(dialog -> {
			drag(dialog, keywords);
			shown(dialog, canals);
			press(dialog, IDialogConstants.NEXT_LABEL);
			drag(dialog, feeds);
			shown(dialog, directory);
			press(dialog, IDialogConstants.NEXT_LABEL);
			Composite page = (Composite) dialog.getCurrentPage().getControl();
			all(page, Text.class).get(0).setText(name);
			options.accept(all(page, Button.class));
			press(dialog, IDialogConstants.FINISH_LABEL);
		});
		action(NewMediaMinderAction.class).run();
	}

	/** the next message shown is answered with its default button */
	private static void answerMessage() {
		// JFace windows keep themselves as their shell's data, which lets the predicate recognise
		// a MessageDialog.
		Answer.whenShell(display, s -> s.isVisible() && s.getData() instanceof MessageDialog,
				s -> s.getDefaultButton().notifyListeners(SWT.Selection, new Event()));
	}

	private static void whenWizard(Consumer<WizardDialog> then) {
		Answer.whenShell(display, s -> s.isVisible() && s.getData() instanceof WizardDialog,
				s -> then.accept((WizardDialog) s.getData()));
	}

	/** Drags a node from the left tree of the wizard's page into its right tree, as SWT plays a drag. */
	private static void drag(WizardDialog dialog, NewCanalNode node) {
		// The first tree on the page is the source and the second the target, in the order all()
		// finds them.
		List<Tree> trees = all((Composite) dialog.getCurrentPage().getControl(), Tree.class);
		trees.get(0).setSelection(find(trees.get(0).getItems(), node));
		DragSource source = (DragSource) trees.get(0).getData(DND.DRAG_SOURCE_KEY);
		DropTarget target = (DropTarget) trees.get(1).getData(DND.DROP_TARGET_KEY);
		Transfer transfer = source.getTransfer()[0];
		DragSourceListener dragger = source.getDragListeners()[0];
		// dragStart must leave doit set, or the drag would have been refused.
		DragSourceEvent start = (DragSourceEvent) event(DragSourceEvent.class, source);
		start.dataType = transfer.getSupportedTypes()[0];
		dragger.dragStart(start);
		assertTrue(start.doit);
		// dragSetData puts the selected nodes into start.data.
		dragger.dragSetData(start);
		DropTargetEvent drop = (DropTargetEvent) event(DropTargetEvent.class, target);
		drop.currentDataType = start.dataType;
		drop.detail = drop.operations = DND.DROP_MOVE;
		try { // the transfer's bytes
			// The nodes go through the transfer's private serialize and deserialize methods, so
			// the drop receives nodes rebuilt from bytes, as a real transfer would deliver, not
			// the dragged objects.
			Method out = transfer.getClass().getDeclaredMethod("serializeNodes", NewCanalNode[].class);
			Method in = transfer.getClass().getDeclaredMethod("deserializeNodes", byte[].class);
			out.setAccessible(true);
			in.setAccessible(true);
			drop.data = in.invoke(transfer, out.invoke(transfer, start.data));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		DropTargetListener dropper = target.getDropListeners()[0];
		dropper.dragEnter(drop);
		dropper.drop(drop);
		// The source learns the outcome the drop listener left in detail, as SWT reports it after
		// a drop.
		start.detail = drop.detail;
		dragger.dragFinished(start);
	}

	// a drag-and-drop event as SWT makes it (from its package-private DNDEvent)
	private static Object event(Class<?> type, Object widget) {
		try {
			// SWT's drag and drop events are built from a DNDEvent. Its constructor and the event
			// constructors are not public, so they are opened by reflection.
			Class<?> dnd = Class.forName("org.eclipse.swt.dnd.DNDEvent");
			Constructor<?> c = dnd.getDeclaredConstructor();
			c.setAccessible(true);
			Event e = (Event) c.newInstance();
			e.widget = (org.eclipse.swt.widgets.Widget) widget;
			e.doit = true;
			Constructor<?> t = type.getDeclaredConstructor(dnd);
			t.setAccessible(true);
			return t.newInstance(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Depth-first search by identity of each item's data. Returns null if no item holds the node.
	 */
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

	/** what the left tree of the wizard's page shows, all expanded */
	private static void shown(WizardDialog dialog, List<String> texts) {
		try {
			// leftTreeViewer is a private field of the page. Expanding it creates the items of
			// closed branches before their texts are read.
			Field left = dialog.getCurrentPage().getClass().getDeclaredField("leftTreeViewer");
			left.setAccessible(true);
			((TreeViewer) left.get(dialog.getCurrentPage())).expandAll();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		texts.clear();
		texts.addAll(SearchCanalViewTest.texts(all((Composite) dialog.getCurrentPage().getControl(), Tree.class).get(0).getItems()));
	}

	/**
	 * Does nothing when no button carries the label.
	 */
	private static void press(WizardDialog dialog, String label) {
		for (Button b : all(dialog.getShell(), Button.class))
			if (label.equals(b.getText())) {
				b.notifyListeners(SWT.Selection, new Event());
				return;
			}
	}

	/** a radio button chosen, the others of its group dropped */
	private static void choose(Button radio) {
		// setSelection fires no event and leaves the group's other radios as they were, so they
		// are cleared by hand before Selection is sent.
		for (Control c : radio.getParent().getChildren())
			if (c instanceof Button && (c.getStyle() & SWT.RADIO) != 0)
				((Button) c).setSelection(c == radio);
		radio.notifyListeners(SWT.Selection, new Event());
	}

	private static void check(Button box, boolean on) {
		// setSelection alone fires no event, so the listeners are told explicitly.
		box.setSelection(on);
		box.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Controls are gathered depth-first in child order. The button and text indices used by the
	 * tests depend on that order.
	 */
	private static <T> List<T> all(Composite parent, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Control c : parent.getChildren()) {
			if (type.isInstance(c))
				found.add(type.cast(c));
			if (c instanceof Composite)
				found.addAll(all((Composite) c, type));
		}
		return found;
	}

	/**
	 * Throws an AssertionError naming the class when no tool bar action has that type.
	 */
	private IAction action(Class<?> type) {
		for (IContributionItem item : toolBar.getItems())
			if (type.isInstance(((ActionContributionItem) item).getAction()))
				return ((ActionContributionItem) item).getAction();
		throw new AssertionError(type);
	}

	/** a browser made the active one; the locations it is sent to, none of them loaded */
	private List<String> browser() {
		List<String> opened = new ArrayList<String>();
		Browser browser = new Browser(shell, SWT.NONE);
		// Each location is recorded and the navigation refused, so nothing is loaded.
		browser.addLocationListener(new LocationAdapter() {
			public void changing(LocationEvent event) {
				opened.add(event.location);
				event.doit = false;
			}
		});
		// Made the active browser so that the view's open actions send their URL here.
		BrowserView.setActiveBrowser(browser);
		return opened;
	}

	private static NewCanalNode minder(String name) {
		return (NewCanalNode) MediaMinderView.getNodeMap().get(name);
	}

	/**
	 * Polls for up to 30 seconds, dispatching UI events and sleeping 20 ms when none are queued.
	 * It returns false on timeout so that the calling assertTrue fails instead of hanging.
	 */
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

	/** minder (95) / folder (0) / article (80) */
	private static NewCanalNode minder(CanalGraph graph, String name, String keyword, String caption) {
		// The minder's key is its path in the temp directory. The article's link replaces spaces
		// with underscores, so "kiwi pie" gives base + "kiwi_pie", and its feed is base +
		// "kiwi.xml".
		NewCanalNode minder = child(graph, graph.getTop(), new File(dir, name).getPath(), 95);
		NewCanalNode article = child(graph, child(graph, minder, keyword, 0), caption, 80);
		article.setData(base + caption.replace(' ', '_'));
		article.setXmlsource(base + keyword + ".xml");
		return minder;
	}

	private static NewCanalNode child(CanalGraph graph, NewCanalNode parent, String key, int type) {
		NewCanalNode node = new NewCanalNode(key, type);
		graph.addChild(parent, node);
		return node;
	}

	/** a feed (10) with its description (50), language (20) and URL (60) */
	private static void feed(CanalGraph graph, NewCanalNode folder, String url) {
		// The feed takes the folder's key followed by " feed", which is the "Local feed" text the
		// first test looks for in the directory tree.
		NewCanalNode feed = child(graph, folder, folder.getKey() + " feed", 10);
		child(graph, feed, "a feed", 50);
		child(graph, feed, "en", 20);
		child(graph, feed, url, 60);
	}

	private static String rss(String... items) {
		return "<?xml version=\"1.0\"?><rss version=\"2.0\"><channel><title>Local</title><link>" + base
				+ "</link><description>d</description>" + String.join("", items) + "</channel></rss>";
	}

	private static String item(String title, String link, String description) {
		// A null title leaves out the title element. /orchard.xml uses this for its /c item.
		return "<item>" + (title == null ? "" : "<title>" + title + "</title>") + "<link>" + link
				+ "</link><description>" + description + "</description></item>";
	}

	private static Object field(Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		// Reads a static field, hence the null target.
		return f.get(null);
	}

}
