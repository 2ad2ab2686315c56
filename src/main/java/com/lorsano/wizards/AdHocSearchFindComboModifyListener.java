package com.lorsano.wizards;

import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;

/** Find is offered only while there is something to find. */
final class AdHocSearchFindComboModifyListener implements ModifyListener {
	final AdHocSearchDialog owner;

	AdHocSearchFindComboModifyListener(AdHocSearchDialog owner) {
		this.owner = owner;
	}

	public void modifyText(ModifyEvent event) {
		AdHocSearchDialog.getFindButton(owner).setEnabled(
				AdHocSearchDialog.getFindCombo(owner).getText().length() > 0);
	}
}
