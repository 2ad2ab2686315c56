/*
 * Builds a browser pane with a URL field above it and a progress bar below it, and wires SWT
 * listeners that keep the field, the part title, the status line and the bar in step with the
 * page. It also puts five navigation actions on the view's tool bar. A static activeBrowser is set
 * by other code through setActiveBrowser, and dispose clears it only while it still points at this
 * view's browser. Every open and show variant funnels into the three-argument openLocation, which
 * sends its URL to activeBrowser. When activeBrowser is null or disposed, openLocation first shows
 * a browser view and makes its browser the active one.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * The embedded browser: a URL field, the Browser and a progress bar. Other
 * views open their pages, articles and files in the browser view that was
 * activated last.
 */
public class BrowserView extends ViewPart {

	/**
	 * page.showView(ID) in openLocation looks the view up by this id, which is the class's fully
	 * qualified name.
	 */
	public static final String ID = BrowserView.class.getName();

	/**
	 * This is static, so it holds the bar of whichever view built its controls last; each
	 * BrowserProgressListener keeps the reference it was handed.
	 */
	static ProgressBar bar;

	/**
	 * When set, openLocation shows a missing browser view on this page instead of the active
	 * window's active page.
	 */
	static IWorkbenchPage currentpartsite;

	/**
	 * Shared by all browser views; openLocation loads into it and getCurrentText reads from it.
	 */
	private static Browser activeBrowser;

	IWorkbenchPart activepart;

	private Browser browser;

	private Text urlText;

	private IPartListener partListener;

	private Action backAction;

	private Action forwardAction;

	private Action stopAction;

	private Action reloadAction;

	private Action homeAction;

	public void createPartControl(Composite parent) {
		GridLayout layout = new GridLayout();
		layout.numColumns = 1;
		layout.verticalSpacing = 2;
		layout.marginWidth = 0;
		layout.marginHeight = 2;
		parent.setLayout(layout);
		urlText = new Text(parent, SWT.SINGLE | SWT.BORDER);
		urlText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Enter in the field and the select-all key go to listeners that are given this view.
		urlText.addSelectionListener(new UrlEnterListener(this));
		urlText.addKeyListener(new BrowserSelectAllKeyListener(this));
		browser = new Browser(parent, SWT.NONE);
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));
		browser.addTitleListener(new BrowserTitleListener(this));
		browser.addStatusTextListener(new StatusBarTextListener(this,
				getViewSite().getActionBars()));
		// BrowserLocationListener ignores frame loads, so only top-level locations reach the
		// field.
		browser.addLocationListener(new BrowserLocationListener(urlText));
		// The bar must exist before the progress listener is built, because the listener keeps the
		// reference it receives.
		bar = new ProgressBar(parent, SWT.HORIZONTAL | SWT.SMOOTH);
		bar.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		browser.addProgressListener(new BrowserProgressListener(bar));
		// The actions are created before addToolBarActions adds them; swapping these two calls
		// would hand the tool bar null actions.
		createActions();
		addToolBarActions();
		// The part listener is kept in a field so that dispose can remove this same instance.
		partListener = new BrowserPartListener(this);
		getSite().getPage().addPartListener(partListener);
	}

	protected void createActions() {
		// Each action takes its text and tooltip from strings, using indices 0 to 4 in tool bar
		// order.
		backAction = new BrowserBackAction(this, strings[0]);
		backAction.setToolTipText(strings[0]);
		forwardAction = new BrowserForwardAction(this, strings[1]);
		forwardAction.setToolTipText(strings[1]);
		stopAction = new BrowserStopAction(this, strings[2]);
		stopAction.setToolTipText(strings[2]);
		reloadAction = new ReloadAction(this, strings[3]);
		reloadAction.setToolTipText(strings[3]);
		homeAction = new HomePageAction(this, strings[4]);
		homeAction.setToolTipText(strings[4]);
	}

	protected void addToolBarActions() {
		IToolBarManager manager = getViewSite().getActionBars().getToolBarManager();
		manager.add(backAction);
		manager.add(forwardAction);
		manager.add(stopAction);
		manager.add(reloadAction);
		manager.add(homeAction);
	}

	public void setFocus() {
		browser.setFocus();
	}

	public void dispose() {
		// The listener is removed first. The shared browser is then cleared only if it is still
		// this view's, so another open view stays the target.
		getSite().getPage().removePartListener(partListener);
		deactivateBrowser(browser);
		super.dispose();
	}

	static Browser getBrowser(BrowserView view) {
		return view.browser;
	}

	static Text getUrlText(BrowserView view) {
		return view.urlText;
	}

	static Text getTextField(BrowserView view) {
		return getUrlText(view);
	}

	static void updateTitle(BrowserView view, String title) {
		view.setPartName(title);
	}

	static Browser getActiveBrowser() {
		return activeBrowser;
	}

	static void setActiveBrowser(Browser browser) {
		activeBrowser = browser;
	}

	/**
	 * This compares by identity, so passing a different view's browser leaves activeBrowser
	 * untouched.
	 */
	static void deactivateBrowser(Browser browser) {
		if (activeBrowser == browser)
			activeBrowser = null;
	}

	/** The location shown by the active browser, or null when none is open. */
	static String getCurrentText() {
		return activeBrowser == null ? null : activeBrowser.getUrl();
	}

	/**
	 * Opens a location in the browser view activated last, showing a browser
	 * view first when none is open. What the label and the flag were for
	 * cannot be told from the callers: they are not read.
	 */
	static void openLocation(String location, String label, boolean flag) {
		// A disposed browser counts the same as none, so a closed view is replaced by a newly
		// shown one.
		if (activeBrowser == null || activeBrowser.isDisposed()) {
			// Uses currentpartsite when it is set, otherwise the active page of the active
			// workbench window.
			IWorkbenchPage page = currentpartsite != null ? currentpartsite
					: PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			try {
				// showView opens or brings up the view, and that view's browser becomes the active
				// one; the cast relies on ID naming a BrowserView.
				setActiveBrowser(getBrowser((BrowserView) page.showView(ID)));
			} catch (PartInitException e) {
				// On failure the location is dropped: the stack trace is printed and nothing is
				// loaded.
				e.printStackTrace();
				return;
			}
		}
		// At this point activeBrowser is either the existing one or the one just shown.
		activeBrowser.setUrl(location);
	}

	static void openLocation(String location, String label) {
		// Every two-argument variant below passes false for the flag.
		openLocation(location, label, false);
	}

	static void openUrl(String location, String label) {
		openLocation(location, label, false);
	}

	static void openUrl(String location, String label, boolean flag) {
		openLocation(location, label, flag);
	}

	static void openPage(String location, String label) {
		openLocation(location, label, false);
	}

	static void openArticle(String location, String label) {
		openLocation(location, label, false);
	}

	static void showPage(String location, String label) {
		openLocation(location, label, false);
	}

	/** Centralized place for storing strings. */

	private static String[] strings;

	static {
		// Five entries, one per tool bar action, read by createActions.
		String[] t = new String[5];
		t[0] = "".intern();
		t[1] = "".intern();
		t[2] = "".intern();
		t[3] = "".intern();
		t[4] = "".intern();
		strings = t;
	}
}
