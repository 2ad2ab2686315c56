/*
 * On each click of the regex box, enables the whole-words check box exactly when regex is cleared,
 * leaving the whole-words checked state unchanged.
 */
package com.lorsano.wizards;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** A regular expression has no whole-word option. */
final class AdHocFeedSearchRegexSelectionListener extends SelectionAdapter {
	final AdHocFeedSearchDialog owner;

	AdHocFeedSearchRegexSelectionListener(AdHocFeedSearchDialog owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		AdHocFeedSearchDialog.getWholeWords(owner).setEnabled(
				!AdHocFeedSearchDialog.getRegex(owner).getSelection());
	}
}
