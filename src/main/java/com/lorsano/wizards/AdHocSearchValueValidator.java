/*
 * Checks a numeric text field on the ad hoc search dialog on each edit. The field's text is parsed
 * as a float and handed to AdHocSearchDialog.setTime. A parse failure shows the owner's error
 * label with a fixed message, and success hides that label.
 */
package com.lorsano.wizards;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Text;

final class AdHocSearchValueValidator implements ModifyListener {
	final AdHocSearchDialog owner;

	/**
	 * Shared by all instances and assigned once in the static block, so it is ready before any
	 * modifyText call.
	 */
	private static String errorText;

	// the text is stored XOR-encoded and decoded once on class load
	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// The key repeats every five characters, so characters 0, 5 and 10 all use the same
			// key.
			switch (i % 5) {
			case 0:
				key = 98;
				break;
			case 1:
				key = 120;
				break;
			case 2:
				key = 49;
				break;
			case 3:
				key = 27;
				break;
			default:
				key = 89;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		errorText = new String(chars).intern();
	}

	AdHocSearchValueValidator(AdHocSearchDialog owner) {
		this.owner = owner;
	}

	public void modifyText(ModifyEvent event) {
		Text currentText = (Text) event.widget;
		String sizeText = currentText.getText();
		float newSize;

		// With controlFlag false, an empty field returns at once: no time is set and the error
		// label keeps whatever visibility it already had.
		if (!CreateMediaMinderWizardOptionsPage.controlFlag && sizeText.equals(""))
			return;
		try {
			newSize = Float.parseFloat(sizeText);
			AdHocSearchDialog.setTime(newSize);
		} catch (NumberFormatException e) {
			// For input such as "1,5" parseFloat throws, the message is shown, and the return
			// skips the hide below so it stays visible.
			AdHocSearchDialog.getErrorLabel(owner).setText(errorText);
			AdHocSearchDialog.getErrorLabel(owner).setVisible(true);
			return;
		}
		AdHocSearchDialog.getErrorLabel(owner).setVisible(false);
	}
}
