package com.lorsano.wizards;

import java.lang.reflect.Method;

import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

/** What a test does in the validate-licence wizard, as its user would. */
public final class LicenceAnswers {

	private static ValidateLicenseWizardPage page(WizardDialog dialog) {
		return (ValidateLicenseWizardPage) dialog.getCurrentPage();
	}

	/** Presses the browse button of the page. */
	public static void browse(WizardDialog dialog) {
		for (Control c : ((Composite) page(dialog).getControl()).getChildren())
			for (Listener l : c.getListeners(SWT.Selection))
				if (l instanceof LicenseFileBrowseListener)
					c.notifyListeners(SWT.Selection, null);
	}

	/** The licence file the page holds. */
	public static String fileOf(WizardDialog dialog) {
		return ValidateLicenseWizardPage.getLicenseFileText(page(dialog)).getText();
	}

	/** Presses Finish. */
	public static void finish(WizardDialog dialog) throws Exception {
		Method finish = WizardDialog.class.getDeclaredMethod("finishPressed");
		finish.setAccessible(true);
		finish.invoke(dialog);
	}

	/** Presses Cancel. */
	public static void cancel(WizardDialog dialog) throws Exception {
		Method cancel = WizardDialog.class.getDeclaredMethod("cancelPressed");
		cancel.setAccessible(true);
		cancel.invoke(dialog);
	}

	private LicenceAnswers() {
	}
}
