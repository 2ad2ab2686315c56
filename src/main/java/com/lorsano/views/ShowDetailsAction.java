/*
 * Shows the lineage text of the first selected search result in an OK message box titled with the
 * static strings value. With no selection it returns without showing anything. A selected element
 * that is not a NewCanalNode makes the cast throw ClassCastException.
 */
package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

final class ShowDetailsAction extends Action {
	final SearchView view;

	ShowDetailsAction(SearchView searchview, String s) {
		super(s);
		view = searchview;
	}

	@Override
	public void run() {
		NewCanalNode newcanalnode = (NewCanalNode) (((IStructuredSelection) SearchView
				.getTreeViewer().getSelection()).getFirstElement());
		if (newcanalnode == null)
			return;
		MessageBox messagebox = new MessageBox(SearchView.getComposite(view)
				.getShell(), SWT.OK);
		messagebox.setText(strings);
		messagebox.setMessage(newcanalnode.getLineage());
		messagebox.open();
	}

	static {
		// The box title is built once, when the class loads, by XORing each char with a key picked
		// by its index mod 5, then interning the result.
		char ac[] = "".toCharArray();
		int i = ac.length;
		for (int j = 0; i > j; j++) {
			char c = ac[j];
			int k;
			switch (j % 5) {
			case 0:
				k = 73;
				break;

			case 1:
				k = 115;
				break;

			case 2:
				k = 8;
				break;

			case 3:
				k = 58;
				break;

			default:
				k = 84;
				break;
			}
			ac[j] = (char) (c ^ k);
		}

		strings = (new String(ac)).intern();
	}

	private static String strings;
}
