/*
 * Shows the user's bookmarks as a tree backed by one static CanalContentProvider, so other views
 * can add bookmarks through the static addBookmark even before this view has been opened.
 * createPartControl builds the status label and the tree viewer, then wires the toolbar actions,
 * the listeners, the pop-up menu and drag and drop. The parent, viewer, tree and root item are
 * static and belong to the most recently created part, and the separate action classes reach them
 * through the static getters. The modified and closed flags are also static and are shared with
 * the save, pop-up and part-listener code.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.dnd.CanalDragListener;
import com.lorsano.dnd.CanalTreeDropAdapter;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.treesystem.CanalTreeLabelProvider;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.ViewPart;

/**
 * The bookmarks view: the user's own tree of feeds, podcasts and videos
 * (graph type 6).
 */
public class MyZooView extends ViewPart {

	/**
	 * The static block below sets this logger when the class loads.
	 */
	static Logger log;

	/**
	 * There is one provider for the whole class; its graph is loaded lazily by getContentProvider.
	 */
	private static final CanalContentProvider canalContentProvider;

	private static Composite parent;

	private static TreeViewer treeViewer;

	private static Tree tree;

	/**
	 * Holds the first top-level tree item, read again after each load in showFile.
	 */
	private static TreeItem root;

	/**
	 * Set by adding bookmarks and by edits elsewhere, and cleared by MyZooSaveAction after a save.
	 */
	private static boolean modified;

	/**
	 * While true, addBookmark changes the model but does not refresh the viewer; createPartControl
	 * resets it to false.
	 */
	private static boolean closed;

	private Label statusLabel;

	private CanalTreeLabelProvider labelProvider;

	private TreeEditor treeEditor;

	private Action doubleClickAction;

	private Action saveAction;

	private Action saveAsAction;

	private Action deleteAction;

	private Action showUrlAction;

	static {
		log = Logger.getLogger(MyZooView.class.getName());
		canalContentProvider = new CanalContentProvider();
	}

	/**
	 * Adds a copy of a feed node of another tree (with its children) under the
	 * top of the bookmarks.
	 */
	public static void addBookmark(NewCanalNode node) {
		// The receiver getContentProvider() is evaluated before the argument, so the default graph
		// is already loaded when the root node is read for the argument.
		getContentProvider().reparentNode(canalContentProvider.getRootNode(),
				copyNode(node));
		setModified(true);
		// treeViewer is still null until the first createPartControl, so bookmarks added before
		// the view opens only change the model.
		if (treeViewer != null && !closed)
			treeViewer.refresh();
	}

	public static void addNode(NewCanalNode node) {
		addBookmark(node);
	}

	/**
	 * Clones the node itself and then copies and adds each child in turn with the same method, so
	 * the copy reaches every level below the node.
	 */
	private static NewCanalNode copyNode(NewCanalNode node) {
		NewCanalNode copy = (NewCanalNode) node.clone();
		for (int i = 0, n = node.getChildCount(); i < n; i++)
			copy.add(copyNode((NewCanalNode) node.getChildAt(i)));
		return copy;
	}

	/**
	 * This is a callback that will allow us to create the viewer and
	 * initialize it.
	 */
	public void createPartControl(Composite parent) {
		// Stored statically so the static getters and the action classes can reach the composite
		// and its display and shell.
		MyZooView.parent = parent;
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 2;
		parent.setLayout(layout);
		statusLabel = new Label(parent, SWT.WRAP);
		statusLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		treeViewer = new TreeViewer(parent);
		treeViewer.setContentProvider(getContentProvider());
		labelProvider = new CanalTreeLabelProvider();
		treeViewer.setLabelProvider(labelProvider);
		// The input is a fixed string; the content provider decides what the tree shows, and the
		// tree must have at least one top item for getItem(0) below to succeed.
		treeViewer.setInput(strings[0]);
		treeViewer.expandToLevel(2);
		tree = treeViewer.getTree();
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));
		root = tree.getItem(0);
		treeEditor = new TreeEditor(tree);
		treeEditor.horizontalAlignment = SWT.LEFT;
		treeEditor.grabHorizontal = true;
		// The actions must exist before addToolBarActions adds them to the toolbar manager.
		createActions();
		addToolBarActions();
		treeViewer.addSelectionChangedListener(new MyZooSelectionListener(this));
		tree.addTreeListener(new TreeExpandListener(this, parent));
		// The double-click listener below reads this field when a click happens, so the field only
		// has to be set before the first click.
		doubleClickAction = new TreeItemActivateAction(this);
		treeViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				doubleClickAction.run();
			}
		});
		getSite().getPage().addPartListener(new MyZooPartListener(this));
		PopUpCreator p = new PopUpCreator();
		// Passes treeEditor, which is never null here, so the pop-up menu also gets its rename
		// item.
		p.createPopUp(parent, canalContentProvider, treeViewer, this, CONSTANTS.MYZOOVIEW, treeEditor);
		treeViewer.addDragSupport(CONSTANTS.opsdrag, CONSTANTS.transfers, new CanalDragListener(treeViewer, canalContentProvider, false));
		treeViewer.addDropSupport(CONSTANTS.opsdrag, CONSTANTS.transfers, new CanalTreeDropAdapter(treeViewer, canalContentProvider.getCanalGraph()));
		// Set last, so addBookmark starts refreshing the viewer only once the tree and its
		// listeners are fully in place.
		closed = false;
	}

	/**
	 * Each action uses the same string for its text and its tooltip, taken from slots 1 to 4 of
	 * strings.
	 */
	protected void createActions() {
		saveAction = new MyZooSaveAction(this, strings[1]);
		saveAction.setToolTipText(strings[1]);
		saveAction.setImageDescriptor(ImageDescriptor.createFromImage(CONSTANTS.save));

		saveAsAction = new MyZooSaveAsAction(this, strings[2]);
		saveAsAction.setToolTipText(strings[2]);
		saveAsAction.setImageDescriptor(CONSTANTS.saveasDesc);

		deleteAction = new DeleteNodesAction(this, strings[3]);
		deleteAction.setToolTipText(strings[3]);
		deleteAction.setImageDescriptor(CONSTANTS.remove);

		showUrlAction = new ShowUrlAction(this, strings[4]);
		showUrlAction.setToolTipText(strings[4]);
		showUrlAction.setImageDescriptor(CONSTANTS.xml);
	}

	protected void addToolBarActions() {
		IActionBars bars = getViewSite().getActionBars();
		IToolBarManager manager = bars.getToolBarManager();
		manager.add(saveAction);
		manager.add(saveAsAction);
		manager.add(deleteAction);
		manager.add(showUrlAction);
	}

	public void setFocus() {
		tree.setFocus();
	}

	/** Shows the tree of the bookmarks file just loaded and its path. */
	public void showFile(String path) {
		treeViewer.expandToLevel(2);
		root = tree.getItem(0);
		statusLabel.setText(path);
	}

	/**
	 * Every caller goes through this method, so whichever caller comes first triggers the load of
	 * the default zoo graph.
	 */
	public static CanalContentProvider getContentProvider() {
		if (canalContentProvider.getCanalGraph() == null)
			canalContentProvider.loadDefaultZooGraph();
		return canalContentProvider;
	}

	public static Tree getTree() {
		return tree;
	}

	public static TreeViewer getTreeViewer() {
		return treeViewer;
	}

	static TreeViewer getViewer() {
		return treeViewer;
	}

	static TreeItem getRootItem() {
		return root;
	}

	static TreeEditor getTreeEditor(MyZooView view) {
		return view.treeEditor;
	}

	static Label getStatusLabel(MyZooView view) {
		return view.statusLabel;
	}

	static ILabelProvider getLabelProvider(MyZooView view) {
		return view.labelProvider;
	}

	static Composite getParentComposite() {
		return parent;
	}

	/**
	 * getView, getViewPart and getParentControl all return the same parent composite under
	 * different names; callers use them for its display or shell.
	 */
	static Composite getView() {
		return getParentComposite();
	}

	static Composite getViewPart() {
		return getParentComposite();
	}

	static Control getParentControl() {
		return getParentComposite();
	}

	public static boolean isModified() {
		return modified;
	}

	public static void setModified(boolean modified) {
		MyZooView.modified = modified;
	}

	/**
	 * setDirty is another name for setModified.
	 */
	static void setDirty(boolean dirty) {
		setModified(dirty);
	}

	static void setClosed(boolean closed) {
		MyZooView.closed = closed;
	}

	/** Centralized place for storing strings. */

	private static String[] strings;

	static {
		// Static initializers run in textual order, but both blocks finish when the class loads,
		// so all five slots are set before createPartControl or createActions reads them.
		String[] t = new String[5];
		t[0] = "".intern();
		t[1] = "".intern();
		t[2] = "".intern();
		t[3] = "".intern();
		t[4] = "".intern();
		strings = t;
	}

}
