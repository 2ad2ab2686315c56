/*
 * Enables the dialog's whole-words check box only while the regex check box is unchecked,
 * re-reading the regex box's state on each click.
 */
package com.lorsano.wizards;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** A regular expression has no whole-word option. */
final class AdHocSearchRegexSelectionListener extends SelectionAdapter {
	final AdHocSearchDialog owner;

	AdHocSearchRegexSelectionListener(AdHocSearchDialog owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		AdHocSearchDialog.getWholeWordsButton(owner).setEnabled(
				!AdHocSearchDialog.getRegexButton(owner).getSelection());
	}
}
