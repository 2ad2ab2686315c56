package com.lorsano.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorsano.actions.CleanTreeAction;
import com.lorsano.filehandling.Answer;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.threading.ThreadPool;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The bookmarks view built on a Shell under Xvfb with a proxy view site that
 * runs its jobs, on a folder and a feed made here; its pop-up items are run
 * as a click runs them.
 */
public class BookmarksViewTest {

	private static final Display display = Display.getDefault();
	private Shell shell;
	private NewCanalNode folder, feed;
	private Thread watchdog;

	@Before
	public void createView() throws Exception {
		CanalGraph graph = MyZooView.getContentProvider().getCanalGraph();
		folder = new NewCanalNode("Nuts", 0);
		feed = new NewCanalNode("Gone", 10);
		graph.addChild(graph.getTop(), folder);
		graph.addChild(folder, feed);
		graph.addChild(feed, new NewCanalNode("http://127.0.0.1:1/gone.xml", 60)); // nothing answers there
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setBounds(0, 0, 300, 300);
		IWorkbenchSiteProgressService progress = (IWorkbenchSiteProgressService) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] { IWorkbenchSiteProgressService.class }, (p, m, a) -> {
					if (m.getName().equals("schedule") && a.length == 3)
						((Job) a[0]).schedule((Long) a[1]);
					return null;
				});
		IActionBars bars = (IActionBars) SearchCanalViewTest.proxy(IActionBars.class, "getToolBarManager",
				new ToolBarManager(), "getMenuManager", new MenuManager());
		IViewSite site = (IViewSite) SearchCanalViewTest.proxy(IViewSite.class, "getActionBars", bars, "getPage",
				SearchCanalViewTest.proxy(IWorkbenchPage.class), "getShell", shell, "getService", progress);
		MyZooView view = new MyZooView();
		view.init(site);
		view.createPartControl(new Composite(shell, SWT.NONE));
		shell.open();
		MyZooView.getTreeViewer().expandAll();
		MyZooView.setModified(false);
		watchdog = Answer.watchdog(display, 20000);
	}

	@After
	public void disposeView() {
		watchdog.interrupt();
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
	public void cleanTakesTheDeadFeedUrlOutOfTheBookmarks() throws Exception {
		new ThreadPool(); // as the program's start does
		// the directory view is open, as the clean makes sure
		Field instance = BigBlogZooView.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, new BigBlogZooView());
		popUp(feed, CleanTreeAction.class);
		long end = System.currentTimeMillis() + 30000;
		while (MyZooView.getTree().getItem(0).getItem(0).getItem(0).getItemCount() > 0
				&& System.currentTimeMillis() < end)
			if (!display.readAndDispatch())
				Thread.sleep(20);
		assertEquals("its feed URL is taken out", 0, feed.getChildCount());
		assertEquals("and no longer shown", 0, MyZooView.getTree().getItem(0).getItem(0).getItem(0).getItemCount());
	}

	/** Selects the node and runs the pop-up item whose listener is of the given class. */
	private static void popUp(NewCanalNode node, Class<?> listenerClass) {
		MyZooView.getTreeViewer().setSelection(new StructuredSelection(node), true);
		for (MenuItem item : MyZooView.getTree().getMenu().getItems())
			for (Listener l : item.getListeners(SWT.Selection))
				if (listenerClass.isInstance(l)) {
					item.notifyListeners(SWT.Selection, new Event());
					return;
				}
		throw new AssertionError("no pop-up item for " + listenerClass.getSimpleName());
	}
}
