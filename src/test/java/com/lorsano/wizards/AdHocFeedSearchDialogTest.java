package com.lorsano.wizards;

import static org.junit.Assert.*;

import com.lorsano.utils.RegEx;

import java.util.function.Consumer;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The feed search dialog as FeedSearchAction opens it, used from inside its event loop. */
public class AdHocFeedSearchDialogTest {

	private Display display;
	private Shell parent;

	@Before
	public void setUp() {
		display = Display.getDefault();
		parent = new Shell(display);
	}

	@After
	public void tearDown() {
		parent.dispose();
	}

	private AdHocFeedSearchDialog show(Consumer<AdHocFeedSearchDialog> user) {
		AdHocFeedSearchDialog dialog = new AdHocFeedSearchDialog(parent, "", "");
		display.asyncExec(() -> user.accept(dialog));
		dialog.showDialog();
		return dialog;
	}

	private static void fire(Widget widget, int type) {
		widget.notifyListeners(type, new Event());
	}

	// find feeds by a whole word, case-sensitive, with Return in the combo; the action builds its
	// patterns from what the dialog leaves
	@Test
	public void returnFindsAWholeCaseSensitiveWord() {
		AdHocFeedSearchDialog dialog = show(d -> {
			AdHocFeedSearchDialog.getFindCombo(d).setText("Feed");
			AdHocFeedSearchDialog.getRegex(d).setSelection(false); // the dialog keeps the last choice
			AdHocFeedSearchDialog.getMatchCase(d).setSelection(true);
			AdHocFeedSearchDialog.getWholeWords(d).setSelection(true);
			fire(AdHocFeedSearchDialog.getFindCombo(d), SWT.DefaultSelection);
		});
		assertEquals("Feed", dialog.getValue());
		Pattern p = RegEx.buildPatterns(new String[] { dialog.getValue() },
				AdHocFeedSearchDialog.wasSearchCaseSensitive, AdHocFeedSearchDialog.wasSearchWholeWord,
				AdHocFeedSearchDialog.wasSearchRegEx)[0];
		assertTrue(p.matcher("a Feed of news").find());
		assertFalse(p.matcher("a feed of news").find());
		assertFalse(p.matcher("Feeds").find());
	}

	// a regular expression by the Find button: whole words go off, Find only with some text
	@Test
	public void findButtonTakesARegularExpression() {
		AdHocFeedSearchDialog dialog = show(d -> {
			AdHocFeedSearchDialog.getFindCombo(d).setText("");
			assertFalse(AdHocFeedSearchDialog.getFindButton(d).getEnabled());
			AdHocFeedSearchDialog.getFindCombo(d).setText("new[sr]");
			assertTrue(AdHocFeedSearchDialog.getFindButton(d).getEnabled());
			AdHocFeedSearchDialog.getRegex(d).setSelection(true);
			fire(AdHocFeedSearchDialog.getRegex(d), SWT.Selection);
			assertFalse(AdHocFeedSearchDialog.getWholeWords(d).getEnabled());
			fire(AdHocFeedSearchDialog.getFindButton(d), SWT.Selection);
		});
		assertEquals("new[sr]", dialog.getValue());
		assertTrue(AdHocFeedSearchDialog.wasSearchRegEx);
	}

	// Ctrl+A selects the search text; Cancel leaves no value, so the action does nothing
	@Test
	public void ctrlASelectsAllAndCancelGivesNoValue() {
		AdHocFeedSearchDialog dialog = show(d -> {
			AdHocFeedSearchDialog.getFindCombo(d).setText("abcdef");
			AdHocFeedSearchDialog.getFindCombo(d).setSelection(new Point(2, 3));
			Event ctrlA = new Event();
			ctrlA.stateMask = SWT.CTRL;
			ctrlA.keyCode = 'a';
			AdHocFeedSearchDialog.getFindCombo(d).notifyListeners(SWT.KeyUp, ctrlA);
			assertEquals(new Point(0, 6), AdHocFeedSearchDialog.getFindCombo(d).getSelection());
			fire(buttonWith(parentOf(d), AdHocFeedSearchCancelButtonListener.class), SWT.Selection);
		});
		assertNull(dialog.getValue());
	}

	private static Shell parentOf(AdHocFeedSearchDialog d) {
		return AdHocFeedSearchDialog.getFindCombo(d).getShell();
	}

	/** The dialog's button that has a listener of this class (Cancel has no accessor). */
	static Control buttonWith(Composite shell, Class listenerClass) {
		for (Control c : shell.getChildren())
			for (Listener l : c.getListeners(SWT.Selection))
				if (listenerClass.isInstance(l))
					return c;
		return null;
	}

	// a malformed expression does not close the dialog; its message stops at the hidden,
	// blank key of the line separator (System.getProperty throws), so the dialog's loop ends
	@Test
	public void aMalformedExpressionKeepsTheDialogOpen() {
		Shell[] dialogShell = new Shell[1];
		show(d -> {
			dialogShell[0] = parentOf(d);
			AdHocFeedSearchDialog.getFindCombo(d).setText("(news");
			AdHocFeedSearchDialog.getRegex(d).setSelection(true);
			fire(AdHocFeedSearchDialog.getFindButton(d), SWT.Selection);
		});
		assertFalse(dialogShell[0].isDisposed());
	}
}
