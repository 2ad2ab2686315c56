/*
 * Builds a two-column preference page whose text fields, check box and combos are each tied to a
 * key in the shared preference store, and offers static getters that read that store directly.
 * Each control is registered through remember, which appends its key, the control, its default and
 * the value it first showed at the same index of four parallel lists. performDefaults only puts
 * the defaults back into the controls, and performOk writes just the settings whose value differs
 * from what was last shown or stored. The connection count has its own field and a
 * PrefTextWatcher; performOk refuses while statusLabel is visible and stores value only when
 * updating was set through setUpdating.
 */
package com.lorsano.preferences;

import com.lorsano.baseobjects.CONSTANTS;

import framework.MyWindowAdvisor;

import java.util.ArrayList;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * The preference page over the plug-in's preference store, and the static
 * access to the settings that the rest of the program reads.
 */
public class PrefPageOne extends PreferencePage implements IWorkbenchPreferencePage {

	public static boolean flag;

	private static boolean on;

	/**
	 * Cleared whenever a page is built and after performOk stores value; while it is true,
	 * performOk writes value under PREF_MAX_CONNECTIONS.
	 */
	private static boolean updating;

	/**
	 * This class never assigns it itself; it is set through setValue and read back through
	 * getValue.
	 */
	private static int value;

	/**
	 * Static so package code can reach it through getStatusLabel; each createContents call
	 * replaces it, so it refers to the page built last.
	 */
	private static Label statusLabel;

	/**
	 * Index 0 is the id of the dialog node in showPreferences; index 1 is the text of every label
	 * and check box on the page.
	 */
	private static final String[] strings = { "".intern(), "".intern() };

	// the settings of the page: their keys, controls and the values they showed at first
	private final ArrayList keys = new ArrayList();

	/**
	 * Index i of keys, controls, defaults and shown all describe one setting, in the order
	 * createContents adds them, because remember appends to all four at once.
	 */
	private final ArrayList controls = new ArrayList();

	private final ArrayList defaults = new ArrayList();

	/**
	 * Holds the value string each control showed when built, replaced after each store, so
	 * performOk skips settings the user left untouched even when the store has no entry for them.
	 */
	private final ArrayList shown = new ArrayList();

	/**
	 * Not in the parallel lists: performDefaults resets it on its own, and performOk stores the
	 * count only through value.
	 */
	private Text maxConnectionsText;

	public PrefPageOne() {
		super();
	}

	public void init(IWorkbench workbench) {
	}

	/**
	 * Returns the same store the static getters read, so settings written by performOk are what
	 * the rest of the program sees.
	 */
	protected IPreferenceStore doGetPreferenceStore() {
		return MyWindowAdvisor.getPreferenceStore();
	}

	protected Control createContents(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		// Two columns: each label takes the left cell and its control the right; the check box and
		// the status label span both.
		container.setLayout(new GridLayout(2, false));
		IPreferenceStore store = getPreferenceStore();

		addCheck(container, CONSTANTS.PREF_HIGHLIGHT_HITS, CONSTANTS.DEFAULT_HIGHLIGHT_HITS);
		addText(container, CONSTANTS.PREF_HOME_URL, CONSTANTS.DEFAULT_HOME_URL, SWT.NONE);
		addText(container, CONSTANTS.PREF_FEED_TITLE, CONSTANTS.DEFAULT_FEED_TITLE, SWT.NONE);
		addText(container, CONSTANTS.PREF_FEED_DESCRIPTION, CONSTANTS.DEFAULT_FEED_DESCRIPTION, SWT.NONE);
		addText(container, CONSTANTS.PREF_FEED_URL, "", SWT.NONE);
		addText(container, CONSTANTS.PREF_SPIDER_NAME, CONSTANTS.default_spider_name, SWT.NONE);
		// Combos are remembered by selection index, not by item text, so the store holds the
		// position within SORTS or REAGGFORMATS.
		addCombo(container, CONSTANTS.PREF_SORT_ORDER, CONSTANTS.SORTS, 0);
		addCombo(container, CONSTANTS.PREF_REAGG_TYPE, CONSTANTS.REAGGFORMATS, CONSTANTS.DEFAULT_REAGG);
		addText(container, CONSTANTS.PREF_ARTICLETHRESHOLD, String.valueOf(CONSTANTS.DEFAULT_ARTICLETHRESHOLD), SWT.NONE);
		addText(container, CONSTANTS.PREF_HOST, CONSTANTS.DEFAULT_HOST, SWT.NONE);
		addText(container, CONSTANTS.PREF_FTPPORT, String.valueOf(CONSTANTS.DEFAULT_FTPPORT), SWT.NONE);
		addText(container, CONSTANTS.PREF_USERNAME, "", SWT.NONE);
		addText(container, CONSTANTS.PREF_PASSWORD, "", SWT.PASSWORD);
		addText(container, CONSTANTS.PREF_FTPROOT, CONSTANTS.DEFAULT_FTPROOT, SWT.NONE);
		addText(container, CONSTANTS.PREF_FTPQUEUE, String.valueOf(CONSTANTS.DEFAULT_FTPQUEUE), SWT.NONE);
		addText(container, CONSTANTS.PREF_HTTP_PROXY, "", SWT.NONE);
		addText(container, CONSTANTS.PREF_HTTP_PROXY_PORT, "", SWT.NONE);

		// the number of connections, checked while it is typed (1..20)
		new Label(container, SWT.NONE).setText(strings[1]);
		maxConnectionsText = new Text(container, SWT.BORDER | SWT.SINGLE);
		maxConnectionsText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// A missing key or a stored 0 reads as 0, which the check below replaces: with nothing
		// stored the field shows DEFAULT_MAX_CONNECTIONS.
		int connections = store.getInt(CONSTANTS.PREF_MAX_CONNECTIONS);
		maxConnectionsText.setText(String.valueOf(connections < 1 ? CONSTANTS.DEFAULT_MAX_CONNECTIONS : connections));
		statusLabel = new Label(container, SWT.NONE);
		statusLabel.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		// Starts hidden, so performOk accepts until the status label is shown again.
		statusLabel.setVisible(false);
		// Reset here so a count set before this page was built is not stored by its performOk
		// unless it is set again.
		updating = false;
		maxConnectionsText.addModifyListener(new PrefTextWatcher(this));
		return container;
	}

	private void addText(Composite container, String key, String defaultValue, int style) {
		new Label(container, SWT.NONE).setText(strings[1]);
		Text text = new Text(container, SWT.BORDER | SWT.SINGLE | style);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Checked with contains so an unset key shows the default passed in here rather than the
		// store's own empty default.
		text.setText(getPreferenceStore().contains(key) ? getPreferenceStore().getString(key) : defaultValue);
		remember(key, text, defaultValue);
	}

	private void addCheck(Composite container, String key, boolean defaultValue) {
		Button button = new Button(container, SWT.CHECK);
		button.setText(strings[1]);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		button.setSelection(getPreferenceStore().contains(key) ? getPreferenceStore().getBoolean(key) : defaultValue);
		remember(key, button, String.valueOf(defaultValue));
	}

	private void addCombo(Composite container, String key, String[] items, int defaultIndex) {
		new Label(container, SWT.NONE).setText(strings[1]);
		Combo combo = new Combo(container, SWT.READ_ONLY);
		combo.setItems(items);
		// A stored index outside the item list falls back to the default: for example a stored 7
		// with three items selects defaultIndex.
		int index = getPreferenceStore().contains(key) ? getPreferenceStore().getInt(key) : defaultIndex;
		combo.select(index >= 0 && index < items.length ? index : defaultIndex);
		// The default index is kept as a string so show can parse it back with Integer.parseInt.
		remember(key, combo, String.valueOf(defaultIndex));
	}

	private void remember(String key, Control control, String defaultValue) {
		keys.add(key);
		controls.add(control);
		defaults.add(defaultValue);
		// Taken after the control is filled, so shown starts as the value the user first sees.
		shown.add(valueOf(control));
	}

	/**
	 * A check box gives "true" or "false", a combo its index such as "2", and any other control is
	 * cast to Text and gives its content.
	 */
	private static String valueOf(Control control) {
		if (control instanceof Button)
			return String.valueOf(((Button) control).getSelection());
		if (control instanceof Combo)
			return String.valueOf(((Combo) control).getSelectionIndex());
		return ((Text) control).getText();
	}

	/**
	 * Reverses valueOf for the same three control kinds, so a string taken from valueOf or
	 * defaults can be put back into its control.
	 */
	private static void show(Control control, String value) {
		if (control instanceof Button)
			((Button) control).setSelection(Boolean.valueOf(value).booleanValue());
		else if (control instanceof Combo)
			((Combo) control).select(Integer.parseInt(value));
		else
			((Text) control).setText(value);
	}

	/**
	 * Nothing is written here; the defaults reach the store only when performOk finds them
	 * different from shown.
	 */
	protected void performDefaults() {
		for (int i = 0; i < controls.size(); i++)
			show((Control) controls.get(i), (String) defaults.get(i));
		maxConnectionsText.setText(String.valueOf(CONSTANTS.DEFAULT_MAX_CONNECTIONS));
		super.performDefaults();
	}

	/**
	 * Stores the settings the user changed; nothing is stored while the
	 * checked number is outside its range.
	 */
	public boolean performOk() {
		// Returning false keeps the dialog open and stores nothing, not even the settings that did
		// change.
		if (statusLabel.getVisible())
			return false;
		IPreferenceStore store = getPreferenceStore();
		for (int i = 0; i < controls.size(); i++) {
			String now = valueOf((Control) controls.get(i));
			// Compared as strings: a sort combo that showed "0" and now shows "2" makes the store
			// receive "2" under its key.
			if (!now.equals(shown.get(i))) {
				store.setValue((String) keys.get(i), now);
				// Updated so a second OK without further changes writes nothing again.
				shown.set(i, now);
			}
		}
		if (updating) {
			store.setValue(CONSTANTS.PREF_MAX_CONNECTIONS, value);
			updating = false;
		}
		return true;
	}

	/** Opens the preferences dialog with this page. */
	public static void showPreferences(boolean block, Shell shell) {
		// A fresh manager and page on each call, so the page's lists start empty and are filled by
		// createContents.
		PreferenceManager manager = new PreferenceManager();
		manager.addToRoot(new PreferenceNode(strings[0], new PrefPageOne()));
		PreferenceDialog dialog = new PreferenceDialog(shell, manager);
		// With block true, open returns only after the dialog is closed.
		dialog.setBlockOnOpen(block);
		dialog.open();
	}

	/** Keeps the highlighting of found items that a search asked for. */
	public static void applySettings() {
		// Always stores true; it does not read the check box on the page.
		MyWindowAdvisor.getPreferenceStore().setValue(CONSTANTS.PREF_HIGHLIGHT_HITS, true);
	}

	public static boolean getBoolean(String key) {
		return MyWindowAdvisor.getPreferenceStore().getBoolean(key);
	}

	/**
	 * getBooleanPreference, getIntPreference and getPrefInt are aliases; every getter goes
	 * straight to the shared store and sees only values performOk has stored.
	 */
	public static boolean getBooleanPreference(String key) {
		return getBoolean(key);
	}

	public static int getPreference(String key) {
		return MyWindowAdvisor.getPreferenceStore().getInt(key);
	}

	public static int getIntPreference(String key) {
		return getPreference(key);
	}

	public static int getPrefInt(String key) {
		return getPreference(key);
	}

	public static String getPrefString(String key) {
		return MyWindowAdvisor.getPreferenceStore().getString(key);
	}

	static Label getStatusLabel() {
		return statusLabel;
	}

	/**
	 * These package-level accessors are the only way code outside the class changes or reads on,
	 * updating and value.
	 */
	static void setOn(boolean b) {
		on = b;
	}

	static boolean isOn() {
		return on;
	}

	static void setUpdating(boolean b) {
		updating = b;
	}

	static void setValue(int i) {
		value = i;
	}

	static int getValue() {
		return value;
	}
}
