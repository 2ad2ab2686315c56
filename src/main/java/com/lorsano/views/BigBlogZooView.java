package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.dnd.CanalDragListener;
import com.lorsano.dnd.CanalTreeDropAdapter;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.treesystem.CanalTreeLabelProvider;

import gnu.trove.TLongLongHashMap;

import java.util.Enumeration;
import java.util.HashMap;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * The directory view: the big tree of folders and feeds (graph type 0).
 * Its model, the URL index and the seen-time store are static, so wizards
 * and background jobs use them whether or not the view is open.
 */
public class BigBlogZooView extends ViewPart {

	static Logger log;

	/** the view's parent composite: display pumps, syncExec and dialogs */
	public static Composite parent;

	/** index feed URL to tree path of every feed URL node of the directory */
	public static HashMap urlSet;

	/** hashes the bytes of a URL to the key of the seen-time store */
	public static final UrlHash ns = new UrlHash();

	public static String deleteMemoField;

	public static String honeyStar;

	public static boolean guardFlag;

	public static boolean guard;

	public static boolean flag;

	public static boolean skipChecks;

	public static boolean controlFlag;

	public static boolean alternateFlow;

	public static boolean flowFlag;

	private static final CanalContentProvider canalContentProvider;

	private static final TLongLongHashMap seenTimes;

	private static CheckboxTreeViewer viewer;

	private static Tree tree;

	private static BigBlogZooView instance;

	private static boolean modified;

	private static boolean closed;

	private static boolean done;

	private static boolean loadDone;

	private static boolean folderSelected;

	private static String timeString;

	private Text selectionLabel;

	private CanalTreeLabelProvider labelProvider;

	private Action doubleClickAction;

	private Action saveAction;

	private Action saveAsAction;

	private Action showDateAction;

	private Action openNodeAction;

	static {
		log = Logger.getLogger(BigBlogZooView.class.getName());
		seenTimes = new TLongLongHashMap();
		canalContentProvider = new CanalContentProvider();
		canalContentProvider.loadDefaultGraph();
		// the URL index is there before any job or action reads it
		canalContentProvider.buildPathMap(canalContentProvider.getRootNode());
		urlSet = canalContentProvider.getPathMap();
	}

	/**
	 * This is a callback that will allow us to create the viewer and
	 * initialize it.
	 */
	public void createPartControl(Composite parent) {
		BigBlogZooView.parent = parent;
		instance = this;
		closed = false;
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 2;
		parent.setLayout(layout);
		selectionLabel = new Text(parent, SWT.READ_ONLY | SWT.WRAP);
		selectionLabel.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		viewer = new CheckboxTreeViewer(parent, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		labelProvider = new CanalTreeLabelProvider();
		viewer.setLabelProvider(labelProvider);
		viewer.setUseHashlookup(true);
		tree = viewer.getTree();
		tree.setLayoutData(new GridData(GridData.FILL_BOTH));
		// load pump: shows the directory in the viewer
		loadDone = false;
		BusyIndicator.showWhile(parent.getDisplay(), new BigBlogDisplayRunnable(new int[1]));
		createActions();
		addToolBarActions();
		viewer.addSelectionChangedListener(new BigBlogZooSelectionListener(this));
		tree.addTreeListener(new TreeExpansionHandler(this, parent));
		PopUpCreator p = new PopUpCreator();
		p.createPopUp(parent, canalContentProvider, viewer, this, CONSTANTS.BIGBLOGZOOVIEW, null);
		viewer.addDragSupport(CONSTANTS.opsdrag, CONSTANTS.transfers, new CanalDragListener(viewer, canalContentProvider, false));
		viewer.addDropSupport(CONSTANTS.opsdrag, CONSTANTS.transfers, new CanalTreeDropAdapter(viewer, canalContentProvider.getCanalGraph()));
		createDoubleClickAction();
		viewer.addDoubleClickListener(new BigBlogZooDoubleClickListener(this));
		getSite().getPage().addPartListener(new BigBlogZooPartListener(this));
	}

	protected void createActions() {
		saveAction = new BigBlogZooSaveAction(this, strings[1]);
		saveAction.setToolTipText(strings[1]);
		saveAction.setImageDescriptor(ImageDescriptor.createFromImage(CONSTANTS.save));

		saveAsAction = new BigBlogZooSaveAsAction(this, strings[2]);
		saveAsAction.setToolTipText(strings[2]);
		saveAsAction.setImageDescriptor(CONSTANTS.saveasDesc);

		showDateAction = new ShowNodeDateAction(this, strings[3]);
		showDateAction.setToolTipText(strings[3]);
		showDateAction.setImageDescriptor(CONSTANTS.clockDescriptor);

		openNodeAction = new OpenNodeAction(this, strings[4]);
		openNodeAction.setToolTipText(strings[4]);
		openNodeAction.setImageDescriptor(CONSTANTS.openImageDescriptor);
	}

	protected void addToolBarActions() {
		IActionBars bars = getViewSite().getActionBars();
		IToolBarManager manager = bars.getToolBarManager();
		manager.add(saveAction);
		manager.add(saveAsAction);
		manager.add(showDateAction);
		manager.add(openNodeAction);
	}

	protected void createDoubleClickAction() {
		doubleClickAction = openNodeAction;
	}

	public void setFocus() {
		tree.setFocus();
	}

	/** Shows the model in the viewer: the UI step of the load pump. */
	static void showModel() {
		viewer.setContentProvider(getContentProvider());
		viewer.setInput(strings[0]);
		viewer.expandToLevel(2);
	}

	/** Reads the directory file again into the model and the viewer. */
	public static void refreshModel() {
		loadDone = false;
		BusyIndicator.showWhile(parent.getDisplay(), new CanalNodeBuilder(new int[1], parent));
	}

	/** Builds the URL index again from the whole tree. */
	public static void refreshCache() {
		done = false;
		BusyIndicator.showWhile(parent.getDisplay(), new UrlIndexPumpRunnable(new int[1]));
	}

	/** Shows the model again, after the content provider got another graph. */
	public void refreshView() {
		done = false;
		BusyIndicator.showWhile(parent.getDisplay(), new ViewerRefreshPumpRunnable(new int[1]));
	}

	/** After a new directory file was loaded: the URL index follows it. */
	public static void updateView() {
		refreshCache();
	}

	/** Expands the subtree of the item, down to the feed URL nodes. */
	public void expandItem(TreeItem item) {
		Enumeration e = ((NewCanalNode) item.getData()).breadthFirstEnumeration();
		while (e.hasMoreElements()) {
			NewCanalNode node = (NewCanalNode) e.nextElement();
			if (node.getType() != CONSTANTS.TYPE_FEED_URL)
				viewer.setExpandedState(node, true);
		}
	}

	/** An expanded feed gave neither titles nor links. */
	static void handleEmptyFeed() {
		MessageDialog.openInformation(parent.getShell(), strings[5], strings[6]);
	}

	public static CanalContentProvider getContentProvider() {
		return canalContentProvider;
	}

	public static CanalContentProvider getCanalModel() {
		return getContentProvider();
	}

	public static Tree getTree() {
		return tree;
	}

	public static TreeViewer getTreeViewer() {
		return viewer;
	}

	static TreeViewer getViewer() {
		return getTreeViewer();
	}

	/** The item whose subtree the URL index covers: the top of the tree. */
	static TreeItem getSelectedItem() {
		return tree.getItem(0);
	}

	static Text getSelectionLabel(BigBlogZooView view) {
		return view.selectionLabel;
	}

	static CanalContentProvider getNodeFormatter() {
		return getContentProvider();
	}

	static Action getDoubleClickAction(BigBlogZooView view) {
		return view.doubleClickAction;
	}

	static void setFolderSelected(boolean selected) {
		folderSelected = selected;
	}

	public static boolean isModified() {
		return modified;
	}

	public static void setModified(boolean modified) {
		BigBlogZooView.modified = modified;
	}

	static void setDirty(boolean dirty) {
		setModified(dirty);
	}

	static void setClosed(boolean closed) {
		BigBlogZooView.closed = closed;
	}

	static boolean isDone() {
		return done;
	}

	static void setDone(boolean done) {
		BigBlogZooView.done = done;
	}

	static boolean isLoadDone() {
		return loadDone;
	}

	static void setLoadDone(boolean loadDone) {
		BigBlogZooView.loadDone = loadDone;
	}

	public static void setTimeString(String s) {
		timeString = s;
	}

	/** The open view, or null while it is not open. */
	public static BigBlogZooView getInstance() {
		return closed ? null : instance;
	}

	public static BigBlogZooView getView() {
		return getInstance();
	}

	public static BigBlogZooView getTreeView() {
		return getInstance();
	}

	public static BigBlogZooView getDefault() {
		return getInstance();
	}

	/** Opens the view in the workbench; callable from any thread. */
	public static void showView() {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		workbench.getDisplay().syncExec(new Runnable() {
			public void run() {
				IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
				if (window == null)
					window = workbench.getWorkbenchWindows()[0];
				try {
					window.getActivePage().showView(BigBlogZooView.class.getName());
				} catch (PartInitException e) {
					log.error(e);
				}
			}
		});
	}

	public static void createInstance() {
		showView();
	}

	public static void initialize() {
		showView();
	}

	public static void createTreeView() {
		showView();
	}

	/** Last seen time of a hashed URL, 0 when never seen. */
	public static synchronized long getStoredTime(long hash) {
		return seenTimes.get(hash);
	}

	public static synchronized void storeTime(long hash, long time) {
		seenTimes.put(hash, time);
	}

	public static long getLastSeen(long hash) {
		return getStoredTime(hash);
	}

	public static void setLastSeen(long hash, long time) {
		storeTime(hash, time);
	}

	/** 64-bit FNV-1a hash of a URL's bytes. */
	public static final class UrlHash {
		public long hash(byte[] bytes) {
			long h = 0xcbf29ce484222325L;
			for (int i = 0; i < bytes.length; i++) {
				h ^= bytes[i] & 0xff;
				h *= 0x100000001b3L;
			}
			return h;
		}
	}

	/** Centralized place for storing strings. */

	private static String[] strings;

	static {
		String[] t = new String[7];
		t[0] = "".intern();
		t[1] = "".intern();
		t[2] = "".intern();
		t[3] = "".intern();
		t[4] = "".intern();
		t[5] = "".intern();
		t[6] = "".intern();
		strings = t;
	}

}
