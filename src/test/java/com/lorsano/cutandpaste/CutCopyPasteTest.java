/*
 * Exercises the cut, copy and paste actions on two canal graphs, each shown in its own tree viewer
 * on one shell. setUp builds the directory graph with two folders and a feed under the first. It
 * then gives each graph a fully expanded viewer whose content provider is bound to that graph.
 * Each test sets a selection, runs an action with the shared clipboard and checks the graph nodes
 * themselves, not the tree items. Static state on the transfer and the view is reset around every
 * test, so no copy, URL or flag carries over.
 */
package com.lorsano.cutandpaste;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorsano.dnd.CanalTransfer;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.views.BigBlogZooView;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The clipboard actions on a directory tree (graph type 0) and a bookmarks tree (type 6), as a view builds them. */
public class CutCopyPasteTest {

	/**
	 * The feed helper gives every feed this URL, so the duplicate check in the refusal test and
	 * the cleanup in tearDown both key on it.
	 */
	private static final String URL = "http://localhost/feed.xml";
	private Display display;
	private Shell shell;
	private Clipboard clipboard;
	private CanalGraph directory, bookmarks;
	private TreeViewer directoryViewer, bookmarksViewer;
	private NewCanalNode folderA, folderB, feed;

	@Before
	public void setUp() {
		display = Display.getDefault();
		shell = new Shell(display);
		clipboard = new Clipboard(display);
		// The transfer is a singleton shared by every test, so clearing its graph keeps a copy
		// made in one test from being pasted in the next.
		CanalTransfer.getInstance().setCanalGraph(null); // as the program starts: nothing copied yet
		directory = new CanalGraph(0);
		folderA = folder(directory, "A");
		folderB = folder(directory, "B");
		// The location matches the graph the feed is built in: 0 here for the directory, 6 for the
		// bookmark made in the refusal test.
		feed = feed(directory, folderA, 0);
		directoryViewer = viewer(directory);
		bookmarks = new CanalGraph(6);
		bookmarksViewer = viewer(bookmarks);
	}

	@After
	public void tearDown() {
		// The URL map and the modified flag are static on the view; an entry left here would make
		// a later paste of the same feed look like a duplicate.
		BigBlogZooView.urlSet.remove(URL);
		BigBlogZooView.setModified(false);
		clipboard.dispose();
		// Disposing the shell takes both viewers' trees with it and fires the listener that stops
		// any dialog-closing timer.
		shell.dispose();
	}

	@Test
	public void cutAFeedAndPasteItIntoAnotherFolder() {
		directoryViewer.setSelection(new StructuredSelection(feed), true);
		// The cut takes the feed out of folder A at once, before any paste.
		new CutCanalNodeAction(directory, directoryViewer, clipboard).run();
		assertEquals(0, folderA.getChildCount());
		directoryViewer.setSelection(new StructuredSelection(folderB), true);
		new PasteTreeCanalNodeAction(directory, directoryViewer, clipboard).run();
		NewCanalNode moved = (NewCanalNode) folderB.getChildAt(0);
		assertEquals("Feed", moved.getKey());
		// The moved feed keeps its three children; index 2 is the URL because the feed helper adds
		// it last.
		assertEquals(3, moved.getChildCount());
		NewCanalNode url = (NewCanalNode) moved.getChildAt(2);
		assertEquals(URL, url.getKey());
		assertEquals(0, url.getChildCount()); // no placeholder child came with it
	}

	@Test
	public void copyAFolderIntoTheBookmarksAndPasteIt() {
		directoryViewer.setSelection(new StructuredSelection(folderA), true);
		new CopyCanalNodeAction(directoryViewer, clipboard).run();
		// With nothing selected, the paste lands under the graph's top node, which is where the
		// next line reads it.
		bookmarksViewer.setSelection(StructuredSelection.EMPTY);
		new PasteTreeCanalNodeAction(bookmarks, bookmarksViewer, clipboard).run();
		NewCanalNode copy = (NewCanalNode) bookmarks.getTop().getChildAt(0);
		assertEquals("A", copy.getKey());
		assertEquals("Feed", ((NewCanalNode) copy.getChildAt(0)).getKey());
		// A copy, not a cut: the same feed instance is still folder A's first child.
		assertSame(feed, folderA.getChildAt(0));
	}

	@Test
	public void pasteOfAFeedAlreadyInTheDirectoryIsRefusedWithAMessage() {
		NewCanalNode bookmark = feed(bookmarks, bookmarks.getTop(), 6);
		bookmarksViewer.refresh();
		// Mapping the URL to a folder name marks the feed as already in the directory before the
		// paste.
		BigBlogZooView.urlSet.put(URL, "A");
		bookmarksViewer.setSelection(new StructuredSelection(bookmark), true);
		new CopyCanalNodeAction(bookmarksViewer, clipboard).run();
		directoryViewer.setSelection(new StructuredSelection(folderB), true);
		// The closer is armed before the paste because the action's modal message blocks run()
		// until it closes; the timer still fires inside that dialog's event loop, closes it and
		// counts it.
		int[] messages = closeDialogs();
		new PasteTreeCanalNodeAction(directory, directoryViewer, clipboard).run();
		assertEquals(1, messages[0]);
		assertEquals(0, folderB.getChildCount());
	}

	@Test
	public void aFolderIsNotPastedIntoItself() {
		directoryViewer.setSelection(new StructuredSelection(folderA), true);
		new CopyCanalNodeAction(directoryViewer, clipboard).run();
		// The selection is still folder A, so the target is the copied folder itself; its one
		// child, the feed, stays its only child.
		new PasteTreeCanalNodeAction(directory, directoryViewer, clipboard).run();
		assertEquals(1, folderA.getChildCount());
	}

	@Test
	public void copyAndCutOfNothingLeaveTheClipboard() {
		directoryViewer.setSelection(new StructuredSelection(feed), true);
		new CopyCanalNodeAction(directoryViewer, clipboard).run();
		// The copy and cut of this empty selection must leave the clipboard holding the feed,
		// which the paste below then puts into folder B.
		directoryViewer.setSelection(StructuredSelection.EMPTY);
		new CopyCanalNodeAction(directoryViewer, clipboard).run();
		new CutCanalNodeAction(directory, directoryViewer, clipboard).run();
		directoryViewer.setSelection(new StructuredSelection(folderB), true);
		new PasteTreeCanalNodeAction(directory, directoryViewer, clipboard).run();
		assertEquals("Feed", ((NewCanalNode) folderB.getChildAt(0)).getKey());
	}

	// closes each dialog the action opens, counting them
	private int[] closeDialogs() {
		// A one-element array lets the anonymous Runnable raise a count that the caller reads
		// after the action returns.
		int[] closed = new int[1];
		Runnable closer = new Runnable() {
			public void run() {
				// Every shell other than the test's own is taken as a dialog opened by the action.
				for (Shell s : display.getShells())
					if (s != shell && !s.isDisposed()) {
						s.close();
						closed[0]++;
					}
				// Rescheduling itself keeps the poll running every 100 ms until it is cancelled.
				display.timerExec(100, this);
			}
		};
		display.timerExec(100, closer);
		// timerExec with a negative delay cancels the pending run, so disposing the shell in
		// tearDown stops the polling.
		shell.addDisposeListener(e -> display.timerExec(-1, closer));
		return closed;
	}

	private TreeViewer viewer(CanalGraph graph) {
		CanalContentProvider ccp = new CanalContentProvider();
		ccp.setDirectoryWizardGraph(graph);
		TreeViewer v = new TreeViewer(shell, SWT.MULTI);
		v.setContentProvider(ccp);
		v.setInput(""); // as the views do
		// Expanding creates items for every node up front, so later selections of nested nodes
		// such as the feed find their items.
		v.expandAll();
		return v;
	}

	private static NewCanalNode folder(CanalGraph graph, String name) {
		NewCanalNode f = new NewCanalNode(name, 0);
		graph.addChild(graph.getTop(), f);
		return f;
	}

	// a feed as the add-feed task builds it: description, language, URL
	private static NewCanalNode feed(CanalGraph graph, NewCanalNode parent, int location) {
		NewCanalNode f = new NewCanalNode("Feed", 10);
		f.setLocation(location);
		graph.addChild(parent, f);
		graph.addChild(f, new NewCanalNode("About", 50));
		graph.addChild(f, new NewCanalNode("en", 20));
		graph.addChild(f, new NewCanalNode(URL, 60));
		return f;
	}
}
