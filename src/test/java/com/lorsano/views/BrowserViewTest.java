/*
 * Runs the browser view against a real browser widget, with the workbench page, view site, action
 * bars and status line faked by the dynamic proxies that proxy builds. openView wires these so the
 * view's part listeners land in partListeners, its tool bar in toolBars and its status messages in
 * statusMessage. It then replays the page's order of init, control creation and partOpened. Pages
 * are HTML files in a temporary folder. Each test starts navigation through static BrowserView
 * calls, tool bar actions or widget events, then waitFor pumps the display until the browser's URL
 * and the part name catch up.
 */
package com.lorsano.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import framework.MyWindowAdvisor;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IStatusLineManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The browser view under Xvfb. The workbench page and the view site are small
 * proxies that keep part listeners, a tool bar and the status line message, and
 * send part events to every listener as the page does.
 */
public class BrowserViewTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Display display;
	private Shell shell;
	/**
	 * Collects the listeners of every view opened in one test, so part events a test sends reach
	 * all of them, as a page's would.
	 */
	private final List<IPartListener> partListeners = new ArrayList<>();
	private final List<ToolBarManager> toolBars = new ArrayList<>();
	/**
	 * One-element array so the status line lambda can store the last message; null until the view
	 * sets one.
	 */
	private final String[] statusMessage = new String[1];

	@Before
	public void setUp() {
		display = Display.getDefault();
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setSize(600, 400);
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	private static Object proxy(Class<?> type, java.util.function.Function<String, Object> answers) {
		// Each call is answered by method name alone, so overloads of one name share one answer.
		return Proxy.newProxyInstance(BrowserViewTest.class.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> {
					Object answer = answers.apply(m.getName());
					// A Consumer answer marks a setter: it receives the first argument and the
					// call returns null.
					if (answer instanceof java.util.function.Consumer) {
						((java.util.function.Consumer<Object>) answer).accept(a[0]);
						return null;
					}
					// A proxy may not return null from a method with a primitive boolean result,
					// so unanswered boolean methods return false instead.
					if (answer == null && m.getReturnType() == boolean.class)
						return false;
					return answer;
				});
	}

	/** Creates a view as the workbench page does: site, controls, then partOpened. */
	private BrowserView openView() {
		// Each view gets its own tool bar, kept in the order the views were opened.
		ToolBarManager toolBar = new ToolBarManager();
		toolBars.add(toolBar);
		IStatusLineManager status = (IStatusLineManager) proxy(IStatusLineManager.class,
				n -> n.equals("setMessage") ? (java.util.function.Consumer<Object>) o -> statusMessage[0] = (String) o : null);
		IActionBars bars = (IActionBars) proxy(IActionBars.class,
				n -> n.equals("getToolBarManager") ? toolBar : n.equals("getStatusLineManager") ? status : null);
		IWorkbenchPage page = (IWorkbenchPage) proxy(IWorkbenchPage.class,
				n -> n.equals("addPartListener") ? (java.util.function.Consumer<Object>) o -> partListeners.add((IPartListener) o) : null);
		IViewSite site = (IViewSite) proxy(IViewSite.class,
				n -> n.equals("getActionBars") ? bars : n.equals("getPage") ? page : null);
		BrowserView view = new BrowserView();
		try {
			// init runs before createPartControl, as on a real page, and its checked exception is
			// rethrown unchecked.
			view.init(site);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		Composite parent = new Composite(shell, SWT.NONE);
		view.createPartControl(parent);
		shell.layout(true, true);
		shell.open();
		// Iterating a copy avoids a ConcurrentModificationException if a listener registers
		// another while partOpened is being sent.
		for (IPartListener l : new ArrayList<>(partListeners))
			l.partOpened(view);
		return view;
	}

	private void runToolBarAction(int index) {
		// Always uses the first opened view's tool bar, by position; the tests use 0 back, 1
		// forward, 2 stop, 3 reload and 4 home.
		IContributionItem item = toolBars.get(0).getItems()[index];
		((ActionContributionItem) item).getAction().run();
	}

	private void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			// Fails the test with "timed out" once 15 s pass without the condition holding.
			assertTrue("timed out", System.currentTimeMillis() < end);
			if (!display.readAndDispatch()) {
				// The no-op timer wakes display.sleep after 20 ms, so a condition that changes
				// without a UI event is still rechecked.
				display.timerExec(20, () -> {});
				display.sleep();
			}
		}
	}

	private String page(String name, String title, String body) throws Exception {
		Path file = tmp.getRoot().toPath().resolve(name);
		Files.write(file, ("<html><head><title>" + title + "</title></head><body>" + body + "</body></html>")
				.getBytes(StandardCharsets.UTF_8));
		// Writing again under the same name overwrites the file, which the reload test uses to
		// change a page behind an unchanged URL.
		return file.toUri().toString();
	}

	private void waitForPage(BrowserView view, String url, String title) {
		// Waiting on the part name as well as the URL makes sure the page title has also reached
		// the tab.
		waitFor(() -> url.equals(BrowserView.getBrowser(view).getUrl()) && title.equals(view.getPartName()));
	}

	// Another view opens a file; back, forward, reload; the title reaches the tab
	@Test
	public void openedLocationShowsWithTitleAndMovesBackForwardAndReloads() throws Exception {
		BrowserView view = openView();
		String one = page("one.html", "One", "first");
		String two = page("two.html", "Two", "second");
		BrowserView.openArticle(one, null);
		waitForPage(view, one, "One");
		BrowserView.openUrl(two, null, true);
		waitForPage(view, two, "Two");
		// Back returns to one, and the URL field must follow the browser rather than keep the last
		// opened location.
		runToolBarAction(0);
		waitForPage(view, one, "One");
		assertEquals(one, BrowserView.getUrlText(view).getText());
		runToolBarAction(1);
		waitForPage(view, two, "Two");
		// The new title proves that reload fetched the file again rather than keeping the old
		// page.
		page("two.html", "Two again", "changed");
		runToolBarAction(3);
		waitForPage(view, two, "Two again");
	}

	// A typed URL and Enter loads the page; Ctrl+A selects the whole URL
	@Test
	public void enterLoadsTypedUrlAndCtrlASelectsIt() throws Exception {
		BrowserView view = openView();
		String one = page("typed.html", "Typed", "typed");
		BrowserView.getUrlText(view).setText(one);
		// Enter in a text field sends DefaultSelection.
		BrowserView.getUrlText(view).notifyListeners(SWT.DefaultSelection, new Event());
		waitForPage(view, one, "Typed");
		Event key = new Event();
		key.stateMask = SWT.CTRL;
		key.keyCode = 'a';
		BrowserView.getUrlText(view).notifyListeners(SWT.KeyUp, key);
		// Selection (0, length) means the whole URL is selected once Ctrl+A is released.
		assertEquals(new Point(0, one.length()), BrowserView.getUrlText(view).getSelection());
	}

	// Stop resets the progress bar
	@Test
	public void stopResetsTheBar() {
		BrowserView view = openView();
		// bar is the view's static progress bar; 40 is a nonzero start for stop to reset.
		BrowserView.bar.setSelection(40);
		runToolBarAction(2);
		assertEquals(0, BrowserView.bar.getSelection());
	}

	// Home opens the home URL held in the program's preference store
	@Test
	public void homeOpensTheUrlFromThePreferences() throws Exception {
		BrowserView view = openView();
		String home = page("home.html", "Home", "home");
		// The home URL is set in the store before the home action runs, and that action then opens
		// it.
		MyWindowAdvisor.getPreferenceStore().setValue("", home);
		runToolBarAction(4);
		waitForPage(view, home, "Home");
	}

	// The browser's status text (a hovered link) shows on the status line
	@Test
	public void statusTextReachesTheStatusLine() throws Exception {
		BrowserView view = openView();
		String target = page("target.html", "Target", "t");
		String one = page("links.html", "Links",
				"<a href='" + target + "' style='display:block;width:100%;height:300px'>link</a>");
		BrowserView.openLocation(one, null);
		waitForPage(view, one, "Links");
		Point p = BrowserView.getBrowser(view).toDisplay(40, 40);
		waitFor(() -> {
			Event move = new Event();
			move.type = SWT.MouseMove;
			// x shifts by 0 to 4 pixels between posts, so the moves do not all land on one point;
			// each waitFor pass posts one until the hovered link shows on the status line.
			move.x = p.x + (int) (System.nanoTime() % 5);
			move.y = p.y;
			display.post(move);
			return statusMessage[0] != null && statusMessage[0].contains("target.html");
		});
	}

	// With two browser views, the one activated last takes the locations
	@Test
	public void lastActivatedBrowserViewTakesTheLocations() throws Exception {
		BrowserView first = openView();
		BrowserView second = openView();
		// The listeners collected from both views each hear that first is active.
		for (IPartListener l : partListeners)
			l.partActivated(first);
		// A part that is not a browser view, answering every call with null or false; activating
		// it must leave first as the target.
		IWorkbenchPart other = (IWorkbenchPart) proxy(IWorkbenchPart.class, n -> null);
		for (IPartListener l : partListeners)
			l.partActivated(other);
		String one = page("active.html", "Active", "active");
		BrowserView.openPage(one, null);
		waitForPage(first, one, "Active");
		// second must not have loaded the page, and getCurrentText reports the URL just opened.
		assertNotEquals(one, BrowserView.getBrowser(second).getUrl());
		assertEquals(one, BrowserView.getCurrentText());
	}
}
