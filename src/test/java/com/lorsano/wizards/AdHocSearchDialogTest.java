package com.lorsano.wizards;

import static org.junit.Assert.*;

import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The spider search dialog as SpiderSearchAction opens it, used from inside its event loop. */
public class AdHocSearchDialogTest {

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

	private AdHocSearchDialog show(Consumer<AdHocSearchDialog> user) {
		AdHocSearchDialog dialog = new AdHocSearchDialog(parent, "", "");
		display.asyncExec(() -> user.accept(dialog));
		dialog.showDialog();
		return dialog;
	}

	private static void fire(Widget widget, int type) {
		widget.notifyListeners(type, new Event());
	}

	// terms and an age limit: unchecking "nothing" shows the age field, whose value becomes the
	// age the spider search is given; Ctrl+A selects the terms; the plain term stays as typed
	@Test
	public void findsTermsWithAnAgeLimit() {
		AdHocSearchDialog dialog = show(d -> {
			AdHocSearchDialog.getFindCombo(d).setText("c.net news");
			AdHocSearchDialog.getRegexButton(d).setSelection(false);
			Event ctrlA = new Event();
			ctrlA.stateMask = SWT.CTRL;
			ctrlA.keyCode = 'a';
			AdHocSearchDialog.getFindCombo(d).notifyListeners(SWT.KeyUp, ctrlA);
			assertEquals(new Point(0, 10), AdHocSearchDialog.getFindCombo(d).getSelection());
			AdHocSearchDialog.getNothingButton().setSelection(false);
			fire(AdHocSearchDialog.getNothingButton(), SWT.Selection);
			assertTrue(AdHocSearchDialog.getDaysOldText(d).getVisible());
			AdHocSearchDialog.getDaysOldText(d).setText("2.5");
			assertFalse(AdHocSearchDialog.getErrorLabel(d).getVisible());
			fire(AdHocSearchDialog.getFindButton(d), SWT.Selection);
		});
		assertEquals("c.net news", dialog.getValue());
		assertEquals(2.5, AdHocSearchDialog.getTime(), 0);
	}

	// checking "nothing" again hides the age field and drops the age; Cancel gives no value
	@Test
	public void nothingDropsTheAgeAndCancelGivesNoValue() {
		AdHocSearchDialog dialog = show(d -> {
			AdHocSearchDialog.setTime(3);
			AdHocSearchDialog.getNothingButton().setSelection(true);
			fire(AdHocSearchDialog.getNothingButton(), SWT.Selection);
			assertFalse(AdHocSearchDialog.getDaysOldText(d).getVisible());
			AdHocSearchDialog.getFindCombo(d).setText("news");
			fire(AdHocFeedSearchDialogTest.buttonWith(AdHocSearchDialog.getFindCombo(d).getShell(),
					AdHocSearchCancelButtonListener.class), SWT.Selection);
		});
		assertNull(dialog.getValue());
		assertEquals(0, AdHocSearchDialog.getTime(), 0);
	}

	// a malformed expression: the dialog stays open (its message stops at the hidden, blank key
	// of the line separator); a regular expression turns whole words off
	@Test
	public void aMalformedExpressionKeepsTheDialogOpen() {
		Shell[] dialogShell = new Shell[1];
		show(d -> {
			dialogShell[0] = AdHocSearchDialog.getFindCombo(d).getShell();
			AdHocSearchDialog.getFindCombo(d).setText("(news");
			AdHocSearchDialog.getRegexButton(d).setSelection(true);
			fire(AdHocSearchDialog.getRegexButton(d), SWT.Selection);
			assertFalse(AdHocSearchDialog.getWholeWordsButton(d).getEnabled());
			fire(AdHocSearchDialog.getFindCombo(d), SWT.DefaultSelection);
		});
		assertFalse(dialogShell[0].isDisposed());
	}
}
