/*
 * Shows the labels of the selected tree nodes in the MyZoo view's status label, each followed by
 * the separator string. An empty selection clears the label. The separator is decoded once when
 * the class loads, using the same position-keyed XOR scheme as the decode methods elsewhere in the
 * package.
 */
package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

import java.util.Iterator;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

final class MyZooSelectionListener implements ISelectionChangedListener {
	
	final MyZooView view;

	MyZooSelectionListener(final MyZooView view) {
		this.view = view;
	}

	public void selectionChanged(final SelectionChangedEvent event) {
		if (event.getSelection().isEmpty()) {
			MyZooView.getStatusLabel(view).setText("");
		}
		else {
			// A selection that is not structured leaves the label as it was.
			if (!(event.getSelection() instanceof IStructuredSelection))
				return;
			final IStructuredSelection selection = (IStructuredSelection) event
					.getSelection();
			final StringBuffer strbuf = new StringBuffer();
			Iterator iterator = selection.iterator();
			while (iterator.hasNext()) {
				 // Every element is cast to NewCanalNode; any other type would throw
				 // ClassCastException.
				 final NewCanalNode node = (NewCanalNode)iterator.next();
				 // The view's own label provider supplies the text, so the status line matches the
				 // tree labels.
				 strbuf.append(MyZooView.getLabelProvider(view).getText(node));
				 strbuf.append(separator);
			 }
			// Drop the trailing separator
			if (strbuf.length() > 0)
				strbuf.setLength(strbuf.length() - 2);
			MyZooView.getStatusLabel(view).setText(strbuf.toString());
		}
	}

	/** Decodes a string stored in scrambled form. */
	private static String decode(final String encoded) {
		final char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			final int key;
			// The key depends on position modulo 5, so index 6 uses 6 % 5 = 1, key 17.
			switch (i % 5) {
				case 0:
					key = 94;
					break;
				case 1:
					key = 17;
					break;
				case 2:
					key = 102;
					break;
				case 3:
					key = 63;
					break;
				default:
					key = 62;
					break;
			}
			// XOR is its own inverse, so the same key restores the stored character.
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private static String separator = decode("");
}
