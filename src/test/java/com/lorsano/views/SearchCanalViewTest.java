/*
 * Tests the Searches view's pop-up items and tool bar actions. Each test adds a Fruit folder to
 * the shared search graph, builds the view on a shell through a proxy view site, and removes the
 * folder afterwards. Dialog answers come from a timer that polls for the dialog, so they are
 * queued before the item that opens it. The site and texts helpers here are also used by
 * MediaMinderViewTest.
 */
package com.lorsano.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.filehandling.Answer;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.wizards.CreateMediaMinderWizard;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.progress.IWorkbenchSiteProgressService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The Searches view built on a Shell under Xvfb with a proxy view site, on a
 * folder made here; its pop-up items are run as a click runs them, and their
 * dialogs answered through their default button.
 */
public class SearchCanalViewTest {

	private static final Display display = Display.getDefault();
	private Shell shell;
	private ToolBarManager toolBar;
	private NewCanalNode folder;
	private Thread watchdog;

	@Before
	public void createView() throws Exception {
		CanalGraph graph = SearchCanalView.getSearchContentProvider().getCanalGraph();
		// The folder goes straight into the graph the view's content provider holds, so the view
		// shows it.
		folder = new NewCanalNode("Fruit", 0);
		graph.addChild(graph.getTop(), folder);
		shell = new Shell(display);
		shell.setLayout(new FillLayout());
		shell.setBounds(0, 0, 300, 300);
		toolBar = new ToolBarManager();
		IViewSite site = site(shell, toolBar);
		SearchCanalView view = new SearchCanalView();
		view.init(site);
		view.createPartControl(new Composite(shell, SWT.NONE));
		shell.open();
		// Reset after the view is built, so later assertions reflect only the test's own actions.
		SearchCanalView.setModified(false);
		watchdog = Answer.watchdog(display, 20000);
	}

	@After
	public void disposeView() {
		watchdog.interrupt();
		folder.removeFromParent();
		shell.dispose();
	}

	@Test
	public void aSearchAndItsSynonymShowInTheMinderWizard() throws Exception {
		// Queued first, because the find item's dialog blocks until it is answered.
		answerDialog("kiwi");
		popUp(folder, CONSTANTS.find);
		NewCanalNode search = (NewCanalNode) folder.getFirstChild();
		// 26 is the type a find produces. Below, 75 is the type of a synonym under it.
		assertEquals(26, search.getType());
		assertTrue(SearchCanalView.isModified());
		answerDialog("kiwi fruit");
		popUp(search, CONSTANTS.synonym);
		assertEquals(75, ((NewCanalNode) search.getFirstChild()).getType());
		// create() builds the pages without open(), so reading the left tree does not block.
		WizardDialog dialog = new WizardDialog(shell, new CreateMediaMinderWizard(null));
		dialog.create();
		Field left = dialog.getCurrentPage().getClass().getDeclaredField("leftTreeViewer");
		left.setAccessible(true);
		((TreeViewer) left.get(dialog.getCurrentPage())).expandAll();
		List<String> shown = texts(((TreeViewer) left.get(dialog.getCurrentPage())).getTree().getItems());
		dialog.close();
		assertTrue(shown.toString(), shown.contains("kiwi") && shown.contains("kiwi fruit"));
	}

	@Test
	public void renameInPlaceFromThePopUpAndTheToolBar() {
		// The edit item opens a text field in the tree, which type() fills and closes with Enter.
		popUp(folder, CONSTANTS.edit);
		type(SearchCanalView.getTree(), "Citrus");
		assertEquals("Citrus", folder.getKey());
		assertTrue(SearchCanalView.isModified());
		// The same rename is then run from the tool bar action on the reselected folder.
		SearchCanalView.getTreeViewer().setSelection(new StructuredSelection(folder), true);
		for (IContributionItem item : toolBar.getItems())
			if (((ActionContributionItem) item).getAction() instanceof RenameItemAction)
				((ActionContributionItem) item).getAction().run();
		type(SearchCanalView.getTree(), "Lemon");
		assertEquals("Lemon", folder.getKey());
	}

	@Test
	public void anFtpNodeIsAddedToAnEmptyFolder() {
		answerDialog("fruit-dir");
		popUp(folder, CONSTANTS.ftpDir);
		assertEquals(27, ((NewCanalNode) folder.getFirstChild()).getType());
		assertEquals("fruit-dir", ((NewCanalNode) folder.getFirstChild()).getKey());
	}

	/** A synonym or a search asked for with nothing selected shows a message and adds nothing */
	@Test
	public void synonymAndSearchWithNothingSelected() {
		// With nothing selected, the dialogs are answered with empty text. The folder must stay
		// empty and the view unmodified.
		answerDialog("");
		popUp(null, CONSTANTS.synonym);
		answerDialog("");
		popUp(null, CONSTANTS.find);
		assertEquals(0, folder.getChildCount());
		assertFalse(SearchCanalView.isModified());
	}

	@Test
	public void saveAsWritesTheSearchesToTheChosenFile() throws Exception {
		// The temp file is deleted at once so that the path is free and does not exist before the
		// save.
		java.io.File chosen = java.io.File.createTempFile("searches", ".sc");
		chosen.delete();
		chosen.deleteOnExit();
		Answer.clip(display, chosen.getPath());
		Answer.later(display, Answer.path());
		for (IContributionItem item : toolBar.getItems())
			if (((ActionContributionItem) item).getAction() instanceof SearchCanalSaveAsAction)
				((ActionContributionItem) item).getAction().run();
		assertEquals(chosen.getPath(), com.lorsano.treesystem.CanalContentProvider.getSearchPath());
		// A fresh provider reads the file back, so the check does not rely on the view's own
		// graph.
		com.lorsano.treesystem.CanalContentProvider reread = new com.lorsano.treesystem.CanalContentProvider();
		reread.loadGraph(chosen.getPath());
		assertTrue(reread.collectNodeLabels(reread.getRootNode(), new ArrayList(), 0, true).contains("Fruit"));
	}

	/** Types the name into the field open in the tree and presses Enter. */
	static void type(Tree tree, String name) {
		Text text = null;
		// The last undisposed Text among the tree's children is taken as the field the rename
		// opened.
		for (Control c : tree.getChildren())
			if (c instanceof Text && !c.isDisposed())
				text = (Text) c;
		text.setText(name);
		Event enter = new Event();
		// Both keyCode and character carry CR, for listeners that read either one.
		enter.keyCode = SWT.CR;
		enter.character = SWT.CR;
		text.notifyListeners(SWT.KeyDown, enter);
	}

	/** Selects the node (none if null) and runs the pop-up item with the image. */
	private static void popUp(NewCanalNode node, Image image) {
		SearchCanalView.getTreeViewer().setSelection(node == null ? StructuredSelection.EMPTY : new StructuredSelection(node), true);
		for (MenuItem item : SearchCanalView.getTree().getMenu().getItems())
			if (item.getImage() == image) {
				item.notifyListeners(SWT.Selection, new Event());
				return;
			}
		// Fails the test when no pop-up item has the image.
		throw new AssertionError("no pop-up item");
	}

	/** Answers the next JFace dialog with its default button, after typing the value. */
	static void answerDialog(final String value) {
		// Runs on the UI thread every 100 ms, so it also fires inside a dialog's modal loop. It
		// acts on the first visible shell that has a default button: it fills every Text in it
		// with the value, then presses that button. Until such a shell appears, it reschedules
		// itself.
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell dialog : display.getShells())
					if (dialog.isVisible() && dialog.getDefaultButton() != null) {
						for (Text text : texts(dialog))
							text.setText(value);
						dialog.getDefaultButton().notifyListeners(SWT.Selection, new Event());
						return;
					}
				display.timerExec(100, this);
			}
		});
	}

	private static List<Text> texts(Composite parent) {
		List<Text> texts = new ArrayList<Text>();
		for (Control c : parent.getChildren())
			if (c instanceof Text)
				texts.add((Text) c);
			else if (c instanceof Composite)
				texts.addAll(texts((Composite) c));
		return texts;
	}

	/** The texts of the items and of all their descendants, in tree order (also MediaMinderViewTest). */
	static List<String> texts(TreeItem[] items) {
		// Pre-order: each item's text comes before its descendants' texts.
		List<String> texts = new ArrayList<String>();
		for (TreeItem item : items) {
			texts.add(item.getText());
			texts.addAll(texts(item.getItems()));
		}
		return texts;
	}

	/** A view site on the shell, with the tool bar, whose progress service runs the jobs it is given. */
	static IViewSite site(Shell shell, ToolBarManager toolBar) {
		IWorkbenchSiteProgressService progress = (IWorkbenchSiteProgressService) Proxy.newProxyInstance(
				SearchCanalViewTest.class.getClassLoader(), new Class<?>[] { IWorkbenchSiteProgressService.class },
				(p, m, a) -> {
					// Only the three-argument schedule call, which takes a job, a delay and a
					// cursor flag, is carried out, by scheduling the job with that delay. Every
					// other call returns null.
					if (m.getName().equals("schedule") && a.length == 3)
						((Job) a[0]).schedule((Long) a[1]);
					return null;
				});
		IActionBars bars = (IActionBars) proxy(IActionBars.class, "getToolBarManager", toolBar, "getMenuManager",
				new MenuManager());
		return (IViewSite) proxy(IViewSite.class, "getActionBars", bars, "getPage", proxy(IWorkbenchPage.class),
				"getShell", shell, "getService", progress);
	}

	static Object proxy(Class<?> type, Object... answers) {
		return Proxy.newProxyInstance(SearchCanalViewTest.class.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> {
					// Answers come in name and value pairs, and the first pair whose name matches
					// the method is used. Methods without a pair return FALSE if they return a
					// primitive boolean, since null could not be unboxed, and null otherwise.
					for (int i = 0; i + 1 < answers.length; i += 2)
						if (m.getName().equals(answers[i]))
							return answers[i + 1];
					return m.getReturnType() == boolean.class ? Boolean.FALSE : null;
				});
	}
}
