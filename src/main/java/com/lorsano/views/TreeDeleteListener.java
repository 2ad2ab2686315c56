/*
 * Removes selected nodes from a tree on an SWT Selection event. It reads the viewer's selection,
 * asks for confirmation in a Yes/No/Cancel box and removes the nodes from the content provider's
 * canal graph. It then marks the owning view dirty by type code and refreshes the viewer. An empty
 * selection or a parentless first node gets an information dialog instead.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;

final class TreeDeleteListener implements Listener {

	private final Control composite;
	private final TreeViewer treeViewer;
	private final CanalContentProvider ccp;
	/**
	 * View code compared with CONSTANTS to choose which view's dirty flag to set.
	 */
	private final int type;
	private final PopUpCreator popUpCreator;

	TreeDeleteListener(PopUpCreator popUpCreator, TreeViewer treeViewer,
			Control composite, CanalContentProvider ccp, int type) {
		this.popUpCreator = popUpCreator;
		this.treeViewer = treeViewer;
		this.composite = composite;
		this.ccp = ccp;
		this.type = type;
	}

	public void handleEvent(Event event) {
		// Read once, so the whole event sees a single value of alternateFlow.
		boolean guard = BigBlogZooView.alternateFlow;
		switch (event.type) {
		case SWT.Selection:
			IStructuredSelection currentSelection = (IStructuredSelection) treeViewer
					.getSelection();
			Object selectedElement = currentSelection.getFirstElement();

			Object target = currentSelection;
			if (!guard) {
				// Checked before the node is used: on an empty selection the first element is
				// null, and node.getParent() would fail.
				if (currentSelection.isEmpty()) {
					MessageDialog.openInformation(composite.getShell(),
							messages[1], messages[3]);
					return;
				}
				target = selectedElement;
			}

			NewCanalNode node = (NewCanalNode) target;
			if (guard) {
				return;
			}
			// Only the first selected element is tested for a parent, even when several nodes are
			// selected.
			if (node.getParent() != null) {
				int numberSelectedNodes = currentSelection.size();
				MessageBox popup = new MessageBox(composite
						.getShell(), SWT.ICON_QUESTION
						| SWT.YES | SWT.NO | SWT.CANCEL);
				popup.setText(messages[1]);
				
				// A single node gets a message chosen by whether it is a directory. Several nodes
				// share one message.
				if (numberSelectedNodes == 1) {
					if (node.getType() == CONSTANTS.TYPE_DIRECTORY) {
						popup.setMessage(messages[0]);
					} else {
						popup.setMessage(messages[5]);
					}
					int answer = popup.open();
					// No and Cancel both abort, so only Yes reaches removal.
					if (answer == SWT.CANCEL || answer == SWT.NO) {
						return;
					}
					ccp.getCanalGraph().removeNode(node);
				} else {
					popup.setMessage(messages[4]);
					
					int answer = popup.open();
					if (answer == SWT.CANCEL || answer == SWT.NO) {
						return;
					}
					
					// Each selected element is cast to NewCanalNode and removed from the same
					// graph in turn.
					for (Iterator<?> iter = currentSelection.iterator(); iter.hasNext();) {
						NewCanalNode selectedNode = (NewCanalNode) iter.next();
						ccp.getCanalGraph().removeNode(selectedNode);

					}
				}

				// Type codes are tested separately. A type matching none of the three removes
				// nodes but marks no view dirty.
				if (type == CONSTANTS.BIGBLOGZOOVIEW) {
					BigBlogZooView.setDirty(true);
				}

				if (type == CONSTANTS.SEARCHCANALVIEW) {
					SearchCanalView.setDirty(true);
				}

				if (type == CONSTANTS.MYZOOVIEW) {
					MyZooView.setDirty(true);
				}
				// Refreshing makes the viewer re-read the graph so removed nodes vanish.
				treeViewer.refresh();
				return;
			}

			MessageDialog.openInformation(composite.getShell(),
					messages[1], messages[2]);
			return;
		}
	}
	
	/**
	 * Dialog texts by index: 1 is the title of every dialog here, and the others are case-specific
	 * messages.
	 */
	private static String[] messages;

	static {
		messages = new String[] { 
				"".intern(),
			 "".intern(),
			 "".intern(),
			 "".intern(),
			 "".intern(),
			 "".intern()
		};
	}
}
