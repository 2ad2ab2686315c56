/*
 * Builds the saved-search view: a read-only status line above a tree viewer fed by a single
 * content provider created at class load and shared by every instance. Most view state lives in
 * static fields that createPartControl overwrites, so the static getters used elsewhere in the
 * package reflect the last created part and return null before any part exists. The provider is
 * the exception: it loads its graph on first request even if no part was ever created. The save
 * listeners and the rename listener in this package clear and set the static modified flag.
 */
package com.lorsano.views;

import com.lorsano.actions.OpenFileAction;
import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.treesystem.CanalTreeLabelProvider;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.ViewPart;

/**
 * The search canal view: the tree of saved searches (graph type 1) that media minders pick from.
 */
public class SearchCanalView extends ViewPart {

	/**
	 * Created once in the static block, shared by every instance, and loaded lazily by
	 * getSearchContentProvider.
	 */
	private static final CanalContentProvider canalContentProvider;

	private static Composite parent;

	private static TreeViewer treeViewer;

	private static Tree tree;

	private static TreeItem root;

	/**
	 * Unsaved-changes flag for the whole view: set by rename code and cleared by the save
	 * listeners.
	 */
	private static boolean modified;

	private Text statusText;

	private CanalTreeLabelProvider labelProvider;

	private TreeEditor treeEditor;

	private Action doubleClickAction;

	private Action renameAction;

	private Action refreshAction;

	private Action saveAction;

	private Action saveAsAction;

	static {
		canalContentProvider = new CanalContentProvider();
	}

	public void createPartControl(Composite parent) {
		SearchCanalView.parent = parent;
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 2;
		parent.setLayout(layout);
		statusText = new Text(parent, SWT.READ_ONLY | SWT.WRAP);
		statusText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		treeViewer = new TreeViewer(parent);
		// If nothing has loaded the search graph yet, this call loads it.
		treeViewer.setContentProvider(getSearchContentProvider());
		labelProvider = new CanalTreeLabelProvider();
		treeViewer.setLabelProvider(labelProvider);
		// The input is one entry of the string table; the tree's rows are supplied by the shared
		// content provider.
		treeViewer.setInput(strings[0]);
		tree = treeViewer.getTree();
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));
		// The tree editor hosts in-place edits and is passed to the pop-up creator below;
		// grabHorizontal makes the editor as wide as the cell.
		treeEditor = new TreeEditor(tree);
		treeEditor.horizontalAlignment = SWT.LEFT;
		treeEditor.grabHorizontal = true;
		// refreshView runs before the actions exist and requires the tree to have at least one
		// top-level item, because getItem(0) throws on an empty tree.
		refreshView();
		// The actions must be created before addToolBarActions, which adds the action fields and
		// needs them to be set.
		createActions();
		addToolBarActions();
		treeViewer.addSelectionChangedListener(new SearchSelectionListener(this));
		treeViewer.addDoubleClickListener(new DoubleClickRunner(this));
		new PopUpCreator().createPopUp(parent, canalContentProvider, treeViewer, this, CONSTANTS.SEARCHCANALVIEW, treeEditor);
	}

	protected void createActions() {
		doubleClickAction = new ToggleExpandAction(this);
		renameAction = new RenameItemAction(this, strings[1]);
		renameAction.setToolTipText(strings[1]);
		renameAction.setImageDescriptor(CONSTANTS.editDesc);
		refreshAction = new SearchCanalRefreshAction(this, strings[2]);
		refreshAction.setToolTipText(strings[2]);
		refreshAction.setImageDescriptor(CONSTANTS.refeshDesc);
		saveAction = new SearchCanalSaveAction(this, strings[3]);
		saveAction.setToolTipText(strings[3]);
		saveAction.setImageDescriptor(ImageDescriptor.createFromImage(CONSTANTS.save));
		saveAsAction = new SearchCanalSaveAsAction(this, strings[4]);
		saveAsAction.setToolTipText(strings[4]);
		saveAsAction.setImageDescriptor(CONSTANTS.saveasDesc);
	}

	protected void addToolBarActions() {
		IActionBars bars = getViewSite().getActionBars();
		IToolBarManager manager = bars.getToolBarManager();
		manager.add(renameAction);
		manager.add(refreshAction);
		manager.add(saveAction);
		manager.add(saveAsAction);
		// the view's menu is filled each time it opens
		IMenuManager menu = bars.getMenuManager();
		// The manager drops all items before each showing, so the listener can refill the menu
		// without items piling up.
		menu.setRemoveAllWhenShown(true);
		menu.addMenuListener(new SearchCanalMenuListener(this));
	}

	void fillContextMenu(IMenuManager manager) {
		manager.add(renameAction);
		manager.add(refreshAction);
		manager.add(saveAction);
		manager.add(saveAsAction);
		// A new open-file action is built on every fill, since the menu is emptied each time it is
		// shown.
		manager.add(new OpenFileAction(treeViewer, tree, canalContentProvider, 1, this));
	}

	public void setFocus() {
		tree.setFocus();
	}

	/** Shows the tree just loaded from a file. */
	public void refreshView() {
		treeViewer.refresh();
		// Level 2 shows the top-level items and their direct children.
		treeViewer.expandToLevel(2);
		root = tree.getItem(0);
	}

	void refreshCanal(NewCanalNode node) {
		treeViewer.refresh(node);
	}

	/**
	 * Returns the shared provider's root node, which SearchCanalRefreshAction refreshes from.
	 */
	static NewCanalNode findRoot(SearchCanalView view) {
		return canalContentProvider.getRootNode();
	}

	/** The saved searches, loaded even when the view was never opened. */
	public static CanalContentProvider getSearchContentProvider() {
		// Loads the graph only when none is loaded, so the first call does the load and later
		// calls reuse it; this works even before any part has been created.
		if (canalContentProvider.getCanalGraph() == null)
			canalContentProvider.loadSearchGraph();
		return canalContentProvider;
	}

	static CanalContentProvider getContentProvider() {
		return getSearchContentProvider();
	}

	static CanalContentProvider getCanalModel() {
		return getSearchContentProvider();
	}

	/**
	 * getTreeViewer and getViewer both return the same static viewer, which is null until
	 * createPartControl has run.
	 */
	static TreeViewer getTreeViewer() {
		return treeViewer;
	}

	static TreeViewer getViewer() {
		return treeViewer;
	}

	static Tree getTree() {
		return tree;
	}

	static TreeItem getRootItem() {
		return root;
	}

	static Composite getParentComposite() {
		return parent;
	}

	static Composite getView() {
		return parent;
	}

	static TreeEditor getTreeEditor(SearchCanalView view) {
		return view.treeEditor;
	}

	static Text getStatusText(SearchCanalView view) {
		return view.statusText;
	}

	static ILabelProvider getLabelProvider(SearchCanalView view) {
		return view.labelProvider;
	}

	static Action getDoubleClickAction(SearchCanalView view) {
		return view.doubleClickAction;
	}

	public static boolean isModified() {
		return modified;
	}

	public static void setModified(boolean modified) {
		SearchCanalView.modified = modified;
	}

	static void setDirty(boolean dirty) {
		setModified(dirty);
	}

	/** Centralized place for storing strings. */
	private static String[] strings;

	static {
		// Five entries, indexes 0 to 4: the tree input, then the labels and tooltips of the
		// rename, refresh, save and save-as actions. Static initialisers run in source order at
		// class load, so the table is ready before any instance runs createPartControl.
		String[] t = new String[5];
		for (int i = 0; i < t.length; i++)
			t[i] = "".intern();
		strings = t;
	}
}
