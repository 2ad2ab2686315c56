/*
 * Drives drag and drop between canal trees without a real mouse. drag() finds the SWT drag source
 * and drop target registered on the viewers and builds SWT's own event objects by reflection. It
 * then calls the listeners in the order a real drag fires them. setUp adds two folders and a feed
 * to the directory graph shared through the view's static content provider. tearDown detaches them
 * and clears both views' static modified flags, leaving that graph as it was. One test goes
 * through the organise wizard; the other wires a drag listener and a drop adapter directly.
 */
package com.lorsano.dnd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.views.MyZooView;
import com.lorsano.wizards.OrganiseTreeAction;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.DropTargetListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TreeItem;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Dragging canal nodes between trees, with the listeners the trees carry; a drag is played as SWT
 * plays it: start, data, the transfer's bytes, enter and drop on the target item, finish.
 */
public class OrganiseTreeTest {

	private Display display;
	private Shell shell;
	private NewCanalNode folderA, folderB, feed;

	@Before
	public void setUp() {
		display = Display.getDefault();
		shell = new Shell(display);
		// This is the view's static graph, so the wizard and the directory viewer see these nodes,
		// and tearDown must remove them.
		CanalGraph directory = BigBlogZooView.getContentProvider().getCanalGraph();
		folderA = folder(directory, "A");
		folderB = folder(directory, "B");
		feed = new NewCanalNode("Feed", 10);
		directory.addChild(folderA, feed);
		directory.addChild(feed, new NewCanalNode("http://localhost/feed.xml", 60));
	}

	@After
	public void tearDown() {
		// Detaching each folder takes everything under it, the feed included.
		folderA.removeFromParent();
		folderB.removeFromParent();
		BigBlogZooView.setModified(false);
		MyZooView.setModified(false);
		shell.dispose();
	}

	@Test
	public void theWizardMovesAFeedDraggedOntoAFolderAndTheDirectoryShowsIt() {
		TreeViewer directoryViewer = viewer(BigBlogZooView.getContentProvider());
		// The wizard opens modally inside run() and blocks there; this runnable runs in the
		// dialog's event loop, finds the dialog through its shell's data, drags the feed and
		// closes it.
		display.asyncExec(() -> {
			WizardDialog dialog = null;
			for (Shell s : display.getShells())
				if (s.getData() instanceof WizardDialog)
					dialog = (WizardDialog) s.getData();
			Object page = dialog.getCurrentPage();
			// The page's two viewers are private, so they are read by field name.
			drag(field(page, "leftTreeViewer"), feed, field(page, "rightTreeViewer"), folderB);
			dialog.close();
		});
		new OrganiseTreeAction(directoryViewer, "").run();
		assertEquals(0, folderA.getChildCount());
		assertEquals("Feed", ((NewCanalNode) folderB.getChildAt(0)).getKey());
		directoryViewer.expandAll();
		// Looking up the item after expandAll checks that the directory viewer shows the feed
		// under folder B, not only that the graph changed.
		TreeItem shown = (TreeItem) directoryViewer.testFindItem(folderB);
		assertEquals("Feed", shown.getItem(0).getText());
	}

	@Test
	public void aFeedDraggedIntoTheBookmarksStaysInTheDirectory() {
		CanalContentProvider bookmarks = new CanalContentProvider();
		bookmarks.setDirectoryWizardGraph(new CanalGraph(6));
		TreeViewer from = viewer(BigBlogZooView.getContentProvider());
		TreeViewer into = viewer(bookmarks);
		Transfer[] types = new Transfer[] { CanalTransfer.getInstance() };
		from.addDragSupport(DND.DROP_MOVE, types, new CanalDragListener(from, BigBlogZooView.getContentProvider(), false));
		into.addDropSupport(DND.DROP_MOVE, types, new CanalTreeDropAdapter(into, bookmarks.getCanalGraph()));
		drag(from, feed, into, bookmarks.getRootNode());
		// Although the operation is DROP_MOVE, the feed instance is still in folder A; the
		// bookmarks receive a node with the same key.
		assertSame(feed, folderA.getChildAt(0));
		assertEquals("Feed", ((NewCanalNode) bookmarks.getRootNode().getChildAt(0)).getKey());
	}

	/** Also the views' drags (BigBlogZooViewTest). */
	public static void drag(TreeViewer from, NewCanalNode node, TreeViewer into, NewCanalNode folder) {
		from.setSelection(new StructuredSelection(node), true);
		// Revealing the folder creates its tree item, so testFindItem can hand it to the drop as
		// its target.
		into.reveal(folder);
		DragSource source = (DragSource) from.getControl().getData(DND.DRAG_SOURCE_KEY);
		DropTarget target = (DropTarget) into.getControl().getData(DND.DROP_TARGET_KEY);
		// Only the first listener is called; each viewer in these tests registers one.
		DragSourceListener dragger = source.getDragListeners()[0];
		DragSourceEvent start = (DragSourceEvent) event(DragSourceEvent.class, source);
		dragger.dragStart(start);
		// doit starts true in event(), so it is false here only if the listener refused the drag.
		assertTrue(start.doit);
		dragger.dragSetData(start);
		CanalTransfer transfer = CanalTransfer.getInstance();
		DropTargetEvent drop = (DropTargetEvent) event(DropTargetEvent.class, target);
		drop.item = into.testFindItem(folder);
		drop.currentDataType = transfer.getSupportedTypes()[0];
		drop.detail = drop.operations = DND.DROP_MOVE;
		// The nodes filled in by dragSetData are sent through the transfer's serialize and
		// deserialize, so the drop gets what deserialize yields, not the dragged objects
		// themselves.
		drop.data = transfer.deserialize(transfer.serialize((NewCanalNode[]) start.data));
		DropTargetListener dropper = target.getDropListeners()[0];
		dropper.dragEnter(drop);
		dropper.drop(drop);
		// The drop may change detail, and copying it back tells dragFinished which operation took
		// place.
		start.detail = drop.detail;
		dragger.dragFinished(start);
	}

	// a drag-and-drop event as SWT makes it (from its package-private DNDEvent)
	private static Object event(Class<?> type, Object widget) {
		try {
			// DNDEvent is package-private, so it is loaded by name and its constructor made
			// accessible; the public event classes are then built with their constructors that
			// take one.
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

	private static TreeViewer field(Object page, String name) {
		try {
			Field f = page.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return (TreeViewer) f.get(page);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private TreeViewer viewer(CanalContentProvider ccp) {
		TreeViewer v = new TreeViewer(shell, SWT.MULTI);
		v.setContentProvider(ccp);
		v.setInput("");
		return v;
	}

	private static NewCanalNode folder(CanalGraph graph, String name) {
		NewCanalNode f = new NewCanalNode(name, 0);
		graph.addChild(graph.getTop(), f);
		return f;
	}
}
