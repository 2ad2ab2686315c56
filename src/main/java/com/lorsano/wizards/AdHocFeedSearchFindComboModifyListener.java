/*
 * Keeps the Find button's enabled state in step with the combo text.
 */
package com.lorsano.wizards;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/** Find is offered only while there is something to find. */
final class AdHocFeedSearchFindComboModifyListener implements ModifyListener {
	final AdHocFeedSearchDialog owner;

	AdHocFeedSearchFindComboModifyListener(AdHocFeedSearchDialog owner) {
		this.owner = owner;
	}

	public void modifyText(ModifyEvent event) {
		// Checked on every edit: typing a first character enables Find, and deleting the last one
		// disables it; a lone space counts as text.
		AdHocFeedSearchDialog.getFindButton(owner).setEnabled(
				AdHocFeedSearchDialog.getFindCombo(owner).getText().length() > 0);
	}
}
