/*
 * Gives the feed search dialog's find combo a select-all shortcut. On key release with Ctrl or
 * Command held and the A key pressed, the combo's whole text is selected.
 */
package com.lorsano.wizards;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Point;

final class FeedSearchSelectAllKeyListener extends KeyAdapter {
	final AdHocFeedSearchDialog owner;

	FeedSearchSelectAllKeyListener(AdHocFeedSearchDialog owner) {
		this.owner = owner;
	}

	public void keyReleased(KeyEvent event) {
		boolean flag = CreateMediaMinderWizardOptionsPage.controlFlag;
		if (flag) {
			if (event.stateMask != SWT.CTRL)
				return;
		} else {
			// stateMask must equal one modifier exactly, so Ctrl+Shift+A is ignored.
			if (event.stateMask != SWT.CTRL && event.stateMask != SWT.COMMAND)
				return;
			// 97 and 65 are the codes of lowercase and uppercase A.
			if (event.keyCode != 97 && event.keyCode != 65)
				return;
		}
		// For the text "news" the selection becomes Point(0, 4), covering all four characters.
		AdHocFeedSearchDialog.getFindCombo(owner)
				.setSelection(
						new Point(0, AdHocFeedSearchDialog.getFindCombo(owner)
								.getText().length()));
	}
}
