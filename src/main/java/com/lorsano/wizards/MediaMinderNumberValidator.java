/*
 * Checks a numeric text field on the options page on each edit and reports problems through the
 * wizard page's error message. An empty field clears the error and stores nothing. Text that
 * parses as a double is stored on the page through setValue and clears the error. A parse failure
 * shows the fixed message instead.
 */
package com.lorsano.wizards;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

final class MediaMinderNumberValidator implements ModifyListener {
	final CreateMediaMinderWizardOptionsPage owner;

	/**
	 * Assigned once in the static block and shared by all instances.
	 */
	private static String errorMessage;

	// the message is stored XOR-encoded and decoded once on class load
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 83;
				break;
			case 1:
				key = 64;
				break;
			case 2:
				key = 69;
				break;
			case 3:
				key = 65;
				break;
			default:
				key = 70;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		errorMessage = new String(chars).intern();
	}

	MediaMinderNumberValidator(CreateMediaMinderWizardOptionsPage owner) {
		this.owner = owner;
	}

	public void modifyText(ModifyEvent event) {
		Text currentText = (Text) event.widget;
		String valueText = currentText.getText();
		double newValue;

		// With controlFlag set, nothing is parsed or stored and the error is simply cleared below.
		if (!CreateMediaMinderWizardOptionsPage.controlFlag) {
			if (valueText.equals("")) {
				owner.setErrorMessage(null);
				return;
			}
			try {
				// parseDouble also accepts forms such as "1e3" or "NaN", and those are stored like
				// any other number.
				newValue = Double.parseDouble(valueText);
				CreateMediaMinderWizardOptionsPage.setValue(owner, newValue);
			} catch (NumberFormatException e) {
				owner.setErrorMessage(errorMessage);
				// Returning keeps the final setErrorMessage(null) from erasing the message; for
				// "12a" the error stays and no new value is stored.
				return;
			}
		}
		owner.setErrorMessage(null);
	}
}
