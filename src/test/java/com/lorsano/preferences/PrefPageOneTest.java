/*
 * Opens the preferences dialog through PrefPageOne.showPreferences on a new shell and finds the
 * PreferenceDialog through the data of the display's shells. Each test types into the text field
 * watched by a PrefTextWatcher, presses OK through reflection and reads the stored connection
 * limit, which setUp first sets to 6. The accepted case also builds a ThreadPool to see the new
 * limit reach the connection manager of its HTTP client.
 */
package com.lorsano.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.threading.ThreadPool;

import framework.MyWindowAdvisor;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.util.Policy;
import org.eclipse.jface.util.StatusHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TypedListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class PrefPageOneTest {

	private Display display;

	private Shell shell;

	private PreferenceDialog dialog;

	@Before
	public void setUp() {
		display = Display.getDefault();
		shell = new Shell(display);
		// the store of a test has no file to save to: its save failure is no concern here
		Policy.setStatusHandler(new StatusHandler() {
			public void show(IStatus status, String title) {
			}
		});
		MyWindowAdvisor.getPreferenceStore().setValue(CONSTANTS.PREF_MAX_CONNECTIONS, 6);
		PrefPageOne.showPreferences(false, shell);
		// dialog stays null if no shell carries a PreferenceDialog, and tearDown would then fail.
		for (Shell s : display.getShells())
			if (s.getData() instanceof PreferenceDialog)
				dialog = (PreferenceDialog) s.getData();
	}

	@After
	public void tearDown() {
		// An accepted OK has already closed the dialog and made getShell null; after a refused
		// value it is still open and is closed here.
		if (dialog.getShell() != null)
			dialog.close();
		shell.dispose();
	}

	/** The field that PrefTextWatcher checks. */
	private static Text checkedText(Control control) {
		// Depth-first search: a Text whose Modify listeners include a TypedListener wrapping a
		// PrefTextWatcher is returned, otherwise the children of each composite are searched and
		// the first match wins.
		if (control instanceof Text)
			for (Listener l : control.getListeners(SWT.Modify))
				if (l instanceof TypedListener && ((TypedListener) l).getEventListener() instanceof PrefTextWatcher)
					return (Text) control;
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren()) {
				Text found = checkedText(child);
				if (found != null)
					return found;
			}
		return null;
	}

	private void pressOk() throws Exception {
		// okPressed is protected in PreferenceDialog, so it is reached by reflection instead of a
		// button click.
		java.lang.reflect.Method ok = PreferenceDialog.class.getDeclaredMethod("okPressed");
		ok.setAccessible(true);
		ok.invoke(dialog);
	}

	/** A new connection limit, confirmed with OK, is what the HTTP client of the next ThreadPool gets. */
	@Test
	public void okAppliesTheChangedValue() throws Exception {
		checkedText(dialog.getShell()).setText("10");
		pressOk();
		assertEquals(null, dialog.getShell());
		assertEquals(10, PrefPageOne.getPrefInt(CONSTANTS.PREF_MAX_CONNECTIONS));
		// A new ThreadPool is built after OK so that its static httpClient carries the value just
		// saved.
		new ThreadPool();
		assertEquals(10, ThreadPool.httpClient.getHttpConnectionManager().getParams().getMaxTotalConnections());
	}

	/** A number over 20 shows the page's message; OK then applies nothing and the dialog stays. */
	@Test
	public void valueOverTwentyIsShownAndNotApplied() throws Exception {
		checkedText(dialog.getShell()).setText("25");
		// setText fires Modify, so the watcher has already shown the status label by now.
		assertTrue(PrefPageOne.getStatusLabel().getVisible());
		pressOk();
		assertFalse(dialog.getShell().isDisposed());
		// The stored value is still the 6 set in setUp.
		assertEquals(6, PrefPageOne.getPrefInt(CONSTANTS.PREF_MAX_CONNECTIONS));
	}

	/** Negative numbers are outside 1..20 too. */
	@Test
	public void negativeValueIsRefused() throws Exception {
		checkedText(dialog.getShell()).setText("-3");
		assertTrue(PrefPageOne.getStatusLabel().getVisible());
		pressOk();
		assertEquals(6, PrefPageOne.getPrefInt(CONSTANTS.PREF_MAX_CONNECTIONS));
	}
}
