package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.dnd.CanalDragListener;
import com.lorsano.com.feedutils.TreeExpandFeedParser;
import com.lorsano.library.Library;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.treesystem.CanalTreeLabelProvider;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.part.ViewPart;

/**
 * The feed auto-detection view (graph type 8): the feeds in URLs loaded from the
 * URL field (top of type 8), found by the site searches, the browser's page
 * among them (type 11), and by the links they follow (type 12), each with its articles.
 */
public class AutoDetectView extends ViewPart {

	private static final CanalContentProvider canalContentProvider;

	/** the file shown, as the status line names it */
	static String currentfile;

	private static Composite parent;

	private static CheckboxTreeViewer treeViewer;

	private static Tree tree;

	/** the URL field; its drop-down list is the history */
	private static Combo urlField;

	/** the URLs loaded, oldest first */
	private static final List entries;

	private static ListSyncListener listSync;

	private static Label statusLabel;

	private static boolean modified;

	private static boolean closed;

	private static Action saveAction;

	private static Action exportAction;

	private static Action clearAction;

	private Action detectAction;

	private Action loadAction;

	private Action reloadAction;

	private Runnable doubleClickRunnable;

	static {
		canalContentProvider = new CanalContentProvider();
		entries = new ArrayList();
	}

	public void createPartControl(Composite parent) {
		AutoDetectView.parent = parent;
		closed = false;
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 2;
		parent.setLayout(layout);
		urlField = new Combo(parent, SWT.DROP_DOWN | SWT.BORDER);
		urlField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		urlField.addKeyListener(new AutoDetectSelectAllKeyListener(this));
		listSync = new ListSyncListener(this);
		listSync.handleEvent(null);
		statusLabel = new Label(parent, SWT.WRAP);
		statusLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		treeViewer = new CheckboxTreeViewer(parent);
		treeViewer.setContentProvider(getContentProvider());
		treeViewer.setLabelProvider(new CanalTreeLabelProvider());
		treeViewer.setInput(strings[0]);
		treeViewer.expandToLevel(2);
		tree = treeViewer.getTree();
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));
		createActions();
		addToolBarActions();
		treeViewer.addCheckStateListener(new AutoDetectCheckListener(this));
		treeViewer.addDoubleClickListener(new AutoDetectDoubleClickListener(this));
		tree.addTreeListener(new AutoDetectTreeBuilder(this));
		getSite().getPage().addPartListener(new AutoDetectPartListener(this));
		new PopUpCreator().createPopUp(parent, canalContentProvider, treeViewer, this, CONSTANTS.AUTODETECTVIEW, null);
		treeViewer.addDragSupport(CONSTANTS.opsdrag, CONSTANTS.transfers, new CanalDragListener(treeViewer, canalContentProvider, false));
		new CurrentFileStatusUpdater(modified).run();
	}

	protected void createActions() {
		detectAction = new AutoDetectJobAction(this, strings[1]);
		detectAction.setToolTipText(strings[1]);
		detectAction.setImageDescriptor(ImageDescriptor.createFromImage(CONSTANTS.radar));
		loadAction = new AutoDetectLoadAction(this, strings[2]);
		loadAction.setToolTipText(strings[2]);
		loadAction.setImageDescriptor(CONSTANTS.addDesc);
		reloadAction = new ExpandAllAction(this, strings[3]);
		reloadAction.setToolTipText(strings[3]);
		reloadAction.setImageDescriptor(CONSTANTS.refeshDesc);
		exportAction = new AutoDetectExportPdfAction(this, strings[4]);
		exportAction.setToolTipText(strings[4]);
		exportAction.setImageDescriptor(CONSTANTS.pdfDescriptor);
		saveAction = new AutoDetectSaveAction(this, strings[5]);
		saveAction.setToolTipText(strings[5]);
		saveAction.setImageDescriptor(ImageDescriptor.createFromImage(CONSTANTS.save));
		clearAction = new AutoDetectRefreshAction(this, strings[6]);
		clearAction.setToolTipText(strings[6]);
		clearAction.setImageDescriptor(CONSTANTS.resetDesc);
		// checking a feed enables these (AutoDetectCheckListener)
		saveAction.setEnabled(false);
		exportAction.setEnabled(false);
		clearAction.setEnabled(false);
		doubleClickRunnable = new AutoDetectInfoRunnable(this);
	}

	protected void addToolBarActions() {
		IActionBars bars = getViewSite().getActionBars();
		IToolBarManager manager = bars.getToolBarManager();
		manager.add(detectAction);
		manager.add(loadAction);
		manager.add(reloadAction);
		manager.add(exportAction);
		manager.add(saveAction);
		manager.add(clearAction);
	}

	public void setFocus() {
		tree.setFocus();
	}

	/**
	 * Reads the feed at the URL found in a page and lists it with its articles,
	 * under the searches' top, or under the spiders' top when it was found by
	 * following a link (from a pool thread). Returns the feed's rows (title,
	 * description, item descriptions, item titles, item URLs), empty when the
	 * URL gives no feed.
	 */
	public static String[][] analyzeUrl(String url, String algo, IProgressMonitor monitor, boolean followed,
			int jobnumber, boolean vidformat) {
		NewCanalNode top = followed ? getContentProvider().getDirectoryRoot() : getContentProvider().getSearchRoot();
		return readFeed(top, url, monitor, vidformat ? CONSTANTS.TYPE_VIDEO_URL : CONSTANTS.TYPE_FEED_URL);
	}

	/**
	 * Lists a podcast found by the podcast search, with its items and their
	 * enclosures, under the searches' top (from a pool thread).
	 */
	public static void addFeed(String[][] data, String url, String algo, IProgressMonitor monitor, int jobnumber) {
		if (monitor != null && monitor.isCanceled())
			return;
		putFeed(getContentProvider().getSearchRoot(), url, CONSTANTS.TYPE_PODCAST_URL, data);
	}

	/** Reads the feed at the URL and lists it under the top; its rows, or empty rows when there is no feed. */
	static String[][] readFeed(NewCanalNode top, String url, IProgressMonitor monitor, int type) {
		String[][] rows = TreeExpandFeedParser.loadFeedEntries(url, null, monitor, 0);
		if (rows == null)
			return new String[][] { new String[0], new String[0], new String[0], new String[0], new String[0] };
		putFeed(top, url, type, rows);
		return rows;
	}

	/**
	 * Builds the feed node (key: its URL) with a description node and its
	 * articles (key: title, data: URL), and puts it under the top in place of
	 * an earlier one of the same URL, on the display thread when the view is
	 * open.
	 */
	private static void putFeed(final NewCanalNode top, String url, int type, String[][] rows) {
		final NewCanalNode feed = new NewCanalNode(url, type);
		feed.setLocation(CONSTANTS.AUTODETECTVIEW);
		NewCanalNode description = new NewCanalNode(rows[0][0], CONSTANTS.TYPE_FEED_DESCRIPTION);
		description.setDescription(rows[1][0]);
		feed.add(description);
		for (int i = 0; i < rows[3].length; i++) {
			NewCanalNode article = new NewCanalNode(rows[3][i],
					Library.isLibrary(rows[4][i]) ? CONSTANTS.TYPE_FEED_READ_ARTICLE
							: CONSTANTS.TYPE_FEED_UNREAD_ARTICLE, rows[4][i]);
			if (i < rows[2].length)
				article.setDescription(rows[2][i]);
			article.setDate(System.currentTimeMillis());
			feed.add(article);
		}
		Runnable put = new Runnable() {
			public void run() {
				for (int i = top.getChildCount() - 1; i >= 0; i--)
					if (((NewCanalNode) top.getChildAt(i)).getKey().equals(feed.getKey()))
						getContentProvider().removeNode((NewCanalNode) top.getChildAt(i));
				getContentProvider().reparentNode(top, feed);
				setModified(true);
				if (isOpen())
					new ExpandRefreshRunnable(feed).run();
			}
		};
		if (isOpen())
			parent.getDisplay().syncExec(put);
		else
			synchronized (canalContentProvider) { // several search threads at once
				put.run();
			}
	}

	/** Loads the URL in the field as a feed, under the top of the view, and keeps it in the history. */
	static void loadUrl() {
		String url = urlField.getText().trim();
		if (url.length() == 0)
			return;
		entries.remove(url);
		entries.add(url);
		urlField.removeAll();
		listSync.handleEvent(null);
		readFeed(getContentProvider().getRootNode(), url, null, CONSTANTS.TYPE_FEED_URL);
	}

	/**
	 * Clears the checks of the tree and shows the tree as the model holds it;
	 * save, export and clear wait for a check again.
	 */
	static void refreshView(AutoDetectView view) {
		treeViewer.setCheckedElements(new Object[0]);
		Object[] tops = getContentProvider().getElements(null);
		for (int i = 0; i < tops.length; i++) {
			Iterator it = CanalContentProvider.listDepthFirstNodes(tops[i]).iterator();
			while (it.hasNext())
				((NewCanalNode) it.next()).setChecked(false);
		}
		saveAction.setEnabled(false);
		exportAction.setEnabled(false);
		clearAction.setEnabled(false);
		treeViewer.refresh();
	}

	/** The items below the item (it included) whose nodes are of the type, added to the list. */
	ArrayList collectItemsOfType(TreeItem item, ArrayList list, int type) {
		if (item.getData() instanceof NewCanalNode && ((NewCanalNode) item.getData()).getType() == type)
			list.add(item);
		TreeItem[] items = item.getItems();
		for (int i = 0; i < items.length; i++)
			collectItemsOfType(items[i], list, type);
		return list;
	}

	/** Shows the tree of the file just loaded and its name. */
	public void showFile(String path) {
		currentfile = path;
		treeViewer.expandToLevel(2);
		new CurrentFileStatusUpdater(isModified()).run();
	}

	/** Shows the text in the status line of the view. */
	static void setStatus(Composite instance, String text) {
		if (statusLabel == null || statusLabel.isDisposed())
			return;
		statusLabel.setText(text);
		instance.layout(true);
	}

	/** After the history list was filled: the field shows the URL loaded last. */
	static void onListFilled(AutoDetectView view) {
		if (urlField.getItemCount() > 0)
			urlField.select(0);
	}

	static Runnable getDoubleClickRunnable(AutoDetectView view) {
		return view.doubleClickRunnable;
	}

	static CanalContentProvider getContentProvider() {
		if (canalContentProvider.getCanalGraph() == null)
			currentfile = canalContentProvider.loadAutodetectGraph();
		return canalContentProvider;
	}

	static CanalContentProvider getCanalModel() {
		return getContentProvider();
	}

	private static boolean isOpen() {
		return !closed && tree != null && !tree.isDisposed();
	}

	static Composite getInstance() {
		return parent;
	}

	static Composite getParentComposite() {
		return parent;
	}

	static Composite getView() {
		return parent;
	}

	static Control getParentControl() {
		return parent;
	}

	static Control getShellHolder() {
		return parent;
	}

	static Tree getTree() {
		return tree;
	}

	static TreeViewer getTreeViewer() {
		return treeViewer;
	}

	static CheckboxTreeViewer getViewer() {
		return treeViewer;
	}

	static IAction getSaveAction() {
		return saveAction;
	}

	static IAction getExportAction() {
		return exportAction;
	}

	static IAction getClearAction() {
		return clearAction;
	}

	static Combo getTextField() {
		return urlField;
	}

	static Combo getList() {
		return urlField;
	}

	static List getEntries() {
		return entries;
	}

	public static boolean isModified() {
		return modified;
	}

	/** Sets the unsaved-changes flag, which the status line shows (from any thread). */
	public static void setModified(boolean modified) {
		AutoDetectView.modified = modified;
		if (parent != null && !parent.isDisposed())
			parent.getDisplay().asyncExec(new CurrentFileStatusUpdater(modified));
	}

	static void setDirty(boolean dirty) {
		setModified(dirty);
	}

	static void setViewClosed(boolean closed) {
		AutoDetectView.closed = closed;
	}

	/** Centralized place for storing strings. */
	private static String[] strings;

	static {
		String[] t = new String[7];
		for (int i = 0; i < t.length; i++)
			t[i] = "".intern();
		strings = t;
	}
}
