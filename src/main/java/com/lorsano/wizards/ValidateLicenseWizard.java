package com.lorsano.wizards;

import com.lorsano.licensing.LicenseCheck;

import org.eclipse.jface.wizard.Wizard;

/**
 * Validates a licence file that the user chooses; finishes only when the
 * licence really validates.
 */
public class ValidateLicenseWizard extends Wizard {

	private ValidateLicenseWizardPage page;

	private static final String[] strings = { "".intern(), "".intern() };

	public ValidateLicenseWizard() {
		super();
		setWindowTitle(strings[0]);
	}

	public void addPages() {
		page = new ValidateLicenseWizardPage(strings[0]);
		addPage(page);
	}

	public boolean performFinish() {
		if (LicenseCheck.validate(ValidateLicenseWizardPage.getLicenseFileText(page).getText()))
			return true;
		page.setErrorMessage(strings[1]);
		return false;
	}
}
