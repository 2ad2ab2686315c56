/*
 * Action that starts in-place renaming of the selected SearchCanalView tree item by placing a Text
 * editor over it, with listeners for focus loss and key input. If the root item is selected, it
 * shows an information dialog instead.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

final class RenameItemAction extends Action {

	final SearchCanalView view;

	RenameItemAction(SearchCanalView view, String name) {
		super(name);
		this.view = view;
	}

	public void run() {
		TreeItem selectedItem = SearchCanalView.getTree().getSelection()[0];
		if (BigBlogZooView.alternateFlow) {
			return;
		}
		// The root is detected by comparing data objects with equals, so the root item is never
		// renamed here.
		if (!selectedItem.getData().equals(SearchCanalView.getRootItem().getData())) {
			final Text te = new Text(SearchCanalView.getTree(), SWT.NONE);
			te.setText(selectedItem.getText());
			// Preselecting the whole name lets the first keystroke replace it.
			te.selectAll();
			te.setFocus();
			te.addFocusListener(new AutoTextDisposer(this, te));
			te.addKeyListener(new NodeRenameKeyAdapter(this, selectedItem, te));
			// Handing the Text to the view's tree editor places it over the selected item.
			SearchCanalView.getTreeEditor(view).setEditor(te, selectedItem);
			return;
		} else {
			MessageDialog.openInformation(SearchCanalView.getParentComposite().getShell(),
					messages[1], messages[0]);
			return;
		}
	}
	private static String[] messages;

	static {
		messages = new String[] { 
			"".intern(),
				 "".intern()
		};
	}
}
