/*
 * Removes the items selected in the tree selection page's viewer from the shared model and from
 * the page's selected canals, then refreshes the viewer. For each selected item, the nodes
 * collectChildren reports are first put into one list. Those children are removed before the
 * selected nodes themselves. The model drops nodes, while the selected canals drop their keys.
 * Only SWT.Selection events act.
 */
package com.lorsano.wizards;

import com.lorsano.newtreemodel.NewCanalNode;

import java.util.ArrayList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

final class TreeSelectionRemoveListener implements Listener {
	final CreateMediaMinderWizardTreeSelectionPage owner;

	TreeSelectionRemoveListener(CreateMediaMinderWizardTreeSelectionPage owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		NewCanalNode node;
		boolean flag = CreateMediaMinderWizardOptionsPage.controlFlag;

		switch (event.type) {
		case SWT.Selection: {
			TreeItem[] items = CreateMediaMinderWizardTreeSelectionPage.getTreeViewer(owner)
					.getTree().getSelection();
			// Gathering every child before removing anything means collectChildren still sees the
			// model before any removal.
			ArrayList<NewCanalNode> childList = new ArrayList<NewCanalNode>();

			for (int i = 0; flag || i < items.length; i++) {
				node = (NewCanalNode) items[i].getData();
				CreateMediaMinderWizardTreeSelectionPage.getModel().collectChildren(node, childList);
			}

			if (flag)
				break;
			// Each collected child leaves both the model and, by key, the page's selected canals
			// before any parent is removed.
			for (NewCanalNode childNode : childList) {
				CreateMediaMinderWizardTreeSelectionPage.getModel().removeNode(childNode);
				CreateMediaMinderWizardTreeSelectionPage.getSelectedCanals(owner).remove(
						childNode.getKey());
			}

			for (int i = 0; flag || i < items.length; i++) {
				node = (NewCanalNode) items[i].getData();
				CreateMediaMinderWizardTreeSelectionPage.getModel().removeNode(node);
				CreateMediaMinderWizardTreeSelectionPage.getSelectedCanals(owner).remove(
						node.getKey());
			}

			childList.clear();
			// Without this refresh the viewer would keep showing rows already gone from the model.
			CreateMediaMinderWizardTreeSelectionPage.getTreeViewer(owner).refresh();
			break;
		}
		default: {
			break;
		}
		}
	}
}
