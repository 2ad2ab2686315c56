/*
 * Shows or hides the max text field, its label and its hint label together, following the options
 * page's toggle button. With controlFlag false the three are visible only while the toggle is
 * unselected; with it true, only while it is selected. Each widget reads the same button, so all
 * three end up in the same state.
 */
package com.lorsano.wizards;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

final class ToggleOptionWidgetsListener implements Listener {
	final CreateMediaMinderWizardOptionsPage owner;

	ToggleOptionWidgetsListener(CreateMediaMinderWizardOptionsPage owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		Text maxText = CreateMediaMinderWizardOptionsPage.getMaxText(owner);

		boolean flag = CreateMediaMinderWizardOptionsPage.controlFlag;
		// Example: controlFlag false and the toggle checked gives getSelection() true, so
		// setVisible(false) hides the field.
		maxText.setVisible(flag ? CreateMediaMinderWizardOptionsPage.getToggleButton(owner)
				.getSelection() : !CreateMediaMinderWizardOptionsPage.getToggleButton(owner)
				.getSelection());
		Label maxLabel = CreateMediaMinderWizardOptionsPage.getMaxLabel(owner);
		maxLabel.setVisible(
				flag ? CreateMediaMinderWizardOptionsPage.getToggleButton(owner)
						.getSelection() : !CreateMediaMinderWizardOptionsPage
						.getToggleButton(owner).getSelection());
		Label maxHintLabel = CreateMediaMinderWizardOptionsPage.getMaxHintLabel(owner);
		maxHintLabel.setVisible(
				flag ? CreateMediaMinderWizardOptionsPage.getToggleButton(owner)
						.getSelection() : !CreateMediaMinderWizardOptionsPage
						.getToggleButton(owner).getSelection());
	}
}
