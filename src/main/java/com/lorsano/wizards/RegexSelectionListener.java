package com.lorsano.wizards;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/** A regular expression has no whole-word option. */
final class RegexSelectionListener extends SelectionAdapter {
	final AdHocFeedSearchDialog owner;

	RegexSelectionListener(AdHocFeedSearchDialog owner) {
		this.owner = owner;
	}

	public void widgetSelected(SelectionEvent event) {
		AdHocFeedSearchDialog.getWholeWords(owner).setEnabled(
				!AdHocFeedSearchDialog.getRegex(owner).getSelection());
	}
}
