/*
 * Shows the date of the first selected search result in an OK message box, using the
 * java.util.Date text form of the node's getDate value. With nothing selected, it shows an
 * information dialog instead, with strings[1] as the title and strings[0] as the message. The same
 * title is reused for the date box.
 */
package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

import java.util.Date;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

final class ShowDateAction extends Action {
	final SearchView view;

	ShowDateAction(SearchView searchview, String s) {
		super(s);
		view = searchview;
	}

	@Override
	public void run() {
		Object selected = ((IStructuredSelection) SearchView.getTreeViewer()
				.getSelection()).getFirstElement();
		Object element = selected;
		if (!BigBlogZooView.guardFlag) {
			if (element == null) {
				MessageDialog.openInformation(SearchView.getComposite(view)
						.getShell(), strings[1], strings[0]);
				return;
			}
			element = selected;
		}
		// The first selected element must be a NewCanalNode, or this cast throws
		// ClassCastException.
		NewCanalNode newcanalnode = (NewCanalNode) element;
		MessageBox messagebox = new MessageBox(SearchView.getComposite(view)
				.getShell(), SWT.OK);
		messagebox.setText(strings[1]);
		// Date(long) reads getDate as milliseconds since the epoch, and toString formats it in the
		// default time zone.
		messagebox.setMessage((new Date(newcanalnode.getDate())).toString());
		messagebox.open();
	}

	static {
		// Builds both message strings once per class load. Each char is XORed with a key picked by
		// its index mod 5 from five fixed values, and the result is interned; strings[0] and
		// strings[1] come from separate but identical loops.
		String as1[] = new String[2];
		char ac[] = "".toCharArray();
		int i = ac.length;
		for (int j = 0; i > j; j++) {
			char c = ac[j];
			int k;
			switch (j % 5) {
			case 0:
				k = 24;
				break;

			case 1:
				k = 109;
				break;

			case 2:
				k = 103;
				break;

			case 3:
				k = 40;
				break;

			default:
				k = 16;
				break;
			}
			ac[j] = (char) (c ^ k);
		}

		as1[0] = (new String(ac)).intern();
		char ac2[] = "".toCharArray();
		int l = ac2.length;
		for (int i1 = 0; l > i1; i1++) {
			char c1 = ac2[i1];
			int j1;
			switch (i1 % 5) {
			case 0:
				j1 = 24;
				break;

			case 1:
				j1 = 109;
				break;

			case 2:
				j1 = 103;
				break;

			case 3:
				j1 = 40;
				break;

			default:
				j1 = 16;
				break;
			}
			ac2[i1] = (char) (c1 ^ j1);
		}

		as1[1] = (new String(ac2)).intern();
		strings = as1;
	}

	private static String strings[];
}
