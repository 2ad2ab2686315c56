/*
 * Builds the licence page as one row: a label, a single-line field for the licence file path, and
 * a browse button. The field is private, so ValidateLicenseWizard reads it through
 * getLicenseFileText when finishing.
 */
package com.lorsano.wizards;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

/**
 * The page that takes the licence file, typed in or chosen with the browse
 * button.
 */
public class ValidateLicenseWizardPage extends WizardPage {

	/**
	 * Null until createControl runs.
	 */
	private Text licenseFileText;

	private static final String[] strings = { "".intern(), "".intern() };

	public ValidateLicenseWizardPage(String pageName) {
		super(pageName);
		setTitle(pageName);
	}

	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		// Three columns keep the label, the field and the button on one row, and FILL_HORIZONTAL
		// lets the field take the spare width.
		container.setLayout(new GridLayout(3, false));
		Label label = new Label(container, SWT.NONE);
		label.setText(strings[0]);
		licenseFileText = new Text(container, SWT.BORDER | SWT.SINGLE);
		licenseFileText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Button browseButton = new Button(container, SWT.PUSH);
		browseButton.setText(strings[1]);
		// The listener receives this page and the parent composite.
		browseButton.addListener(SWT.Selection, new LicenseFileBrowseListener(this, parent));
		setControl(container);
	}

	/**
	 * A static accessor for code in this package, since the field is private; it returns null
	 * before createControl has run.
	 */
	static Text getLicenseFileText(ValidateLicenseWizardPage page) {
		return page.licenseFileText;
	}
}
