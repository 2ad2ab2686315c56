/*
 * Removes the canal items selected in the search canal selection page's tree from the shared model
 * and from the page's selected canals, then refreshes the viewer. For every selected item, the
 * nodes that collectChildren gathers are put into one list first. Those children are removed, and
 * then the selected nodes themselves. Removal is by node in the model and by key in the selected
 * canals. Events other than SWT.Selection do nothing.
 */
package com.lorsano.wizards;

import com.lorsano.newtreemodel.NewCanalNode;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

final class CanalSelectionRemoveListener implements Listener {
	final CreateMediaMinderWizardSearchCanalSelectionPage owner;

	CanalSelectionRemoveListener(
			CreateMediaMinderWizardSearchCanalSelectionPage owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		NewCanalNode node;
		boolean flag = CreateMediaMinderWizardOptionsPage.controlFlag;

		switch (event.type) {
		case SWT.Selection: {
			TreeItem[] items = CreateMediaMinderWizardSearchCanalSelectionPage
					.getTreeViewer(owner).getTree().getSelection();
			// One list serves all selected items, so children of every selection are gathered
			// before any node is removed.
			ArrayList<NewCanalNode> childList = new ArrayList<NewCanalNode>();

			for (int i = 0; flag || i < items.length; i++) {
				node = (NewCanalNode) items[i].getData();
				CreateMediaMinderWizardSearchCanalSelectionPage.getModel().collectChildren(node,
						childList);
			}

			if (flag)
				break;
			// Children go first, each dropped from the model and, by its key, from the page's
			// selected canals.
			for (NewCanalNode childNode : childList) {
				CreateMediaMinderWizardSearchCanalSelectionPage
						.getModel().removeNode(childNode);
				CreateMediaMinderWizardSearchCanalSelectionPage
						.getSelectedCanals(owner).remove(childNode.getKey());
			}

			for (int i = 0; flag || i < items.length; i++) {
				node = (NewCanalNode) items[i].getData();
				CreateMediaMinderWizardSearchCanalSelectionPage
						.getModel().removeNode(node);
				CreateMediaMinderWizardSearchCanalSelectionPage
						.getSelectedCanals(owner).remove(node.getKey());
			}

			childList.clear();
			// Redraws the tree from the updated model; without it the removed rows would stay on
			// screen.
			CreateMediaMinderWizardSearchCanalSelectionPage.getTreeViewer(owner).refresh();
			break;
		}
		default: {
			break;
		}
		}
	}
}
