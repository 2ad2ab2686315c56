/*
 * Shows the media minders in a tree with a read-only text box above it and a tool bar of minder
 * actions. The tree comes from a single content provider whose graph is loaded on first use.
 * Static state is shared by all callers: nodeMap finds a minder node by key, articleKeys finds a
 * keyword folder by keyword plus minder name, and parent, treeViewer and tree hold the widgets of
 * the view built last. addArticle files found articles into that model. The name-based refresh and
 * onJobsIdle switch minders off through asyncExec on the display. The modified flag records
 * unsaved changes until the save action clears it.
 */
package com.lorsano.views;

import com.lorsano.actions.OpenFileAction;
import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.treesystem.CanalTreeLabelProvider;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.ViewPart;

/**
 * The media minder view: the saved searches that run on a schedule (graph type 3)
 * and the articles each has found.
 */
public class MediaMinderView extends ViewPart {

	static Logger log;

	/**
	 * One provider serves every instance; getContentProvider loads its graph only once.
	 */
	private static final CanalContentProvider canalContentProvider;

	/** media minder name to its node */
	private static final HashMap nodeMap;

	/** keys of the folders under the minders, as buildNodeHashtable makes them */
	private static Hashtable articleKeys;

	/**
	 * This is static so the static helpers can reach the composite of the view created last;
	 * display() falls back to the default display when it is null or disposed.
	 */
	private static Composite parent;

	private static TreeViewer treeViewer;

	private static Tree tree;

	/**
	 * Set by addArticle and cleared by the save action.
	 */
	private static boolean modified;

	/**
	 * setJobStarted sets this flag and onJobsIdle clears it.
	 */
	private static boolean jobStarted;

	private Text textBoxAtTop;

	private boolean done;

	private boolean scanning;

	private Action newAction;

	private Action editAction;

	private Action saveAction;

	private Action saveAsAction;

	private Action refreshAction;

	private Action deleteAction;

	private Action ignoreListAction;

	private Action openFeedAction;

	private Action doubleClickAction;

	static {
		log = Logger.getLogger(MediaMinderView.class.getName());
		canalContentProvider = new CanalContentProvider();
		nodeMap = new HashMap();
	}

	public void createPartControl(Composite parent) {
		MediaMinderView.parent = parent;
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 2;
		parent.setLayout(layout);
		textBoxAtTop = new Text(parent, SWT.READ_ONLY | SWT.WRAP);
		textBoxAtTop.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		treeViewer = new TreeViewer(parent);
		// The first call to getContentProvider loads the graph and fills nodeMap and articleKeys,
		// so the viewer starts with a populated model.
		treeViewer.setContentProvider(getContentProvider());
		treeViewer.setLabelProvider(new CanalTreeLabelProvider());
		treeViewer.setInput(strings[0]);
		// Expands the tree two levels deep from the input.
		treeViewer.expandToLevel(2);
		tree = treeViewer.getTree();
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));
		createActions();
		addToolBarActions();
		treeViewer.addSelectionChangedListener(new SelectionTextListener(this));
		// Forwards double clicks to doubleClickAction, which createActions has already set by this
		// point.
		treeViewer.addDoubleClickListener(new IDoubleClickListener() {
			public void doubleClick(DoubleClickEvent event) {
				doubleClickAction.run();
			}
		});
		new PopUpCreator().createPopUp(parent, canalContentProvider, treeViewer, this, CONSTANTS.MEDIAMINDERVIEW, null);
	}

	protected void createActions() {
		// Action texts and tooltips come from strings indices 1 to 8; index 0 is the viewer input.
		newAction = new NewMediaMinderAction(this, strings[1]);
		newAction.setToolTipText(strings[1]);
		newAction.setImageDescriptor(CONSTANTS.addDesc);
		editAction = new EditMediaMinderAction(this, strings[2]);
		editAction.setToolTipText(strings[2]);
		editAction.setImageDescriptor(CONSTANTS.editMediaMinder);
		saveAction = new MediaMinderSaveAction(this, strings[3]);
		saveAction.setToolTipText(strings[3]);
		saveAction.setImageDescriptor(ImageDescriptor.createFromImage(CONSTANTS.save));
		saveAsAction = new MediaMinderSaveAsAction(this, strings[4]);
		saveAsAction.setToolTipText(strings[4]);
		saveAsAction.setImageDescriptor(CONSTANTS.saveasDesc);
		refreshAction = new MediaMinderViewRefreshAction(this, strings[5]);
		refreshAction.setToolTipText(strings[5]);
		refreshAction.setImageDescriptor(CONSTANTS.refeshDesc);
		// The delete action is not given the view; it reaches the widgets through the static
		// getParentComposite.
		deleteAction = new DeleteMediaMinderAction(strings[6]);
		deleteAction.setToolTipText(strings[6]);
		deleteAction.setImageDescriptor(CONSTANTS.remove);
		ignoreListAction = new EditIgnoreListAction(this, strings[7]);
		ignoreListAction.setToolTipText(strings[7]);
		ignoreListAction.setImageDescriptor(CONSTANTS.editIgnoreList);
		openFeedAction = new OpenBrowserAction(this, strings[8]);
		openFeedAction.setToolTipText(strings[8]);
		openFeedAction.setImageDescriptor(CONSTANTS.xml);
		doubleClickAction = new MediaMinderTreeAction(this);
	}

	protected void addToolBarActions() {
		IActionBars bars = getViewSite().getActionBars();
		IToolBarManager manager = bars.getToolBarManager();
		manager.add(newAction);
		manager.add(editAction);
		manager.add(deleteAction);
		manager.add(ignoreListAction);
		manager.add(openFeedAction);
		manager.add(refreshAction);
		manager.add(saveAction);
		manager.add(saveAsAction);
		bars.getMenuManager().add(new OpenFileAction(treeViewer, tree, canalContentProvider, 3, this));
	}

	public void setFocus() {
		tree.setFocus();
	}

	/**
	 * Puts an article that a media minder found under its minder's node (on the display thread).
	 */
	public static void addArticle(String title, String feedurl, String articleUrl, String caption,
			NewCanalNode node, String query, String unmatchedquery, String watchName, Date datefound,
			IProgressMonitor monitor) {
		// Looks the minder up by its watch name. An unknown name or a cancelled monitor drops the
		// article without a change.
		NewCanalNode minder = (NewCanalNode) nodeMap.get(watchName);
		if (minder == null || monitor.isCanceled())
			return;
		// filed under the minder in a folder for the keyword matched, found again by its key and the minder's
		NewCanalNode folder = (NewCanalNode) getArticleKeys().get(query + watchName);
		// The first article for a keyword under a minder creates that keyword's folder and records
		// it, so later articles join the same folder. For example, query "x" under minder "M" uses
		// the key "xM". getArticleKeys loaded the provider above, so articleKeys is set before the
		// put.
		if (folder == null) {
			folder = new NewCanalNode(query, CONSTANTS.TYPE_DIRECTORY);
			getContentProvider().getModel().addChild(minder, folder);
			articleKeys.put(query + watchName, folder);
		}
		NewCanalNode article = new NewCanalNode(caption, CONSTANTS.TYPE_FEED_UNREAD_ARTICLE, articleUrl);
		article.setXmlsource(feedurl);
		article.setDescription(title);
		// The found date is stored as milliseconds.
		article.setDate(datefound.getTime());
		getContentProvider().getModel().addChild(folder, article);
		setModified(true);
		// The model is updated even when no view is open; only the refresh needs live widgets.
		if (treeViewer != null && !tree.isDisposed())
			treeViewer.refresh(minder);
	}

	/** A minder's search has ended or was cancelled: its node is switched off (from any thread). */
	public static void refresh(String mediaMinderName) {
		// Unknown names are ignored. The node change runs later on the display thread through
		// NodeReloadRunnable, so callers on worker threads never touch widgets.
		if (nodeMap.containsKey(mediaMinderName))
			display().asyncExec(new NodeReloadRunnable(mediaMinderName));
	}

	public static void updateProject(String mmname) {
		refresh(mmname);
	}

	/** No job runs any more (from any thread): no minder is searching, every one is switched off. */
	public static void onJobsIdle() {
		// The flag is cleared on the calling thread right away, while the nodes change only when
		// the display runs the queued task.
		jobStarted = false;
		display().asyncExec(new Runnable() {
			public void run() {
				// Every minder in nodeMap is switched off, then the whole tree is refreshed with
				// labels so their new state shows.
				Iterator it = nodeMap.values().iterator();
				while (it.hasNext())
					((NewCanalNode) it.next()).setOn(false);
				refresh(true);
			}
		});
	}

	static void refresh(boolean updateLabels) {
		// Does nothing before the view is built or after its tree is disposed.
		if (treeViewer != null && !tree.isDisposed())
			treeViewer.refresh(updateLabels);
	}

	private static Display display() {
		// Lets the static methods post work before the view exists or after it is closed.
		return parent != null && !parent.isDisposed() ? parent.getDisplay() : Display.getDefault();
	}

	static CanalContentProvider getContentProvider() {
		// A null graph means nothing is loaded yet. The load runs once and then fills nodeMap and
		// articleKeys from it.
		if (canalContentProvider.getCanalGraph() == null) {
			canalContentProvider.loadMediaMinderGraph();
			NewCanalNode root = canalContentProvider.getRootNode();
			Iterator it = canalContentProvider.collectNodesByType(root, new ArrayList(), CONSTANTS.TYPE_MEDIA_MINDER).iterator();
			while (it.hasNext()) {
				NewCanalNode minder = (NewCanalNode) it.next();
				minder.setOn(false); // no job runs for a minder that is loaded
				// Keyed by the node key, which addArticle and refresh look up with the minder
				// name.
				nodeMap.put(minder.getKey(), minder);
			}
			// Replaces articleKeys with the folder index of the graph that was just loaded.
			articleKeys = canalContentProvider.buildNodeHashtable(root);
		}
		return canalContentProvider;
	}

	static CanalContentProvider getCanalModel() {
		return getContentProvider();
	}

	static HashMap getNodeMap() {
		return nodeMap;
	}

	static HashMap getMediaMap() {
		return nodeMap;
	}

	static Hashtable getArticleKeys() {
		// Called for its side effect: it makes sure articleKeys is built before it is returned.
		getContentProvider();
		return articleKeys;
	}

	static Tree getTree() {
		return tree;
	}

	static TreeViewer getTreeViewer() {
		return treeViewer;
	}

	static TreeViewer getViewer() {
		return treeViewer;
	}

	static Composite getParentComposite() {
		return parent;
	}

	static Composite getComposite() {
		return parent;
	}

	static Composite getView() {
		return parent;
	}

	static Composite getViewPart() {
		return parent;
	}

	static Control getControl() {
		return parent;
	}

	static Text getTextBox(MediaMinderView view) {
		return view.textBoxAtTop;
	}

	public static boolean isModified() {
		return modified;
	}

	public static void setModified(boolean modified) {
		MediaMinderView.modified = modified;
	}

	static void setDirty(boolean dirty) {
		setModified(dirty);
	}

	static void setJobStarted(boolean started) {
		jobStarted = started;
	}

	/** the wait for the new-minder wizard */
	static void setDone(MediaMinderView view, boolean done) {
		view.done = done;
	}

	static boolean isDone(MediaMinderView view) {
		return view.done;
	}

	/** the wait for the edit-minder wizard */
	static void setScanning(MediaMinderView view, boolean scanning) {
		view.scanning = scanning;
	}

	/**
	 * Reads the scanning flag that setScanning writes; EditMediaMinderAction clears it before
	 * running its scan.
	 */
	static boolean isStopRequested(MediaMinderView view) {
		return view.scanning;
	}

	/** Centralized place for storing strings. */
	private static String[] strings;

	static {
		// Nine entries: index 0 is the viewer input and indices 1 to 8 are the action texts.
		String[] t = new String[9];
		for (int i = 0; i < t.length; i++)
			t[i] = "".intern();
		strings = t;
	}
}
