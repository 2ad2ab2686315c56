/*
 * Mirrors the tree viewer's selection into the search view's status text. Each change rebuilds the
 * text from the label provider's text for every selected node, each followed by a separator string
 * that is decoded once when the class loads. An empty selection clears the status text, and a
 * selection that is not an IStructuredSelection leaves it unchanged.
 */
package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

import java.util.Iterator;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;

/**
 * <p>
 * Information about the nodes selected.
 * </p>
 */
final class SearchSelectionListener implements ISelectionChangedListener {

    final SearchCanalView view;
	/**
	 * Decoded once at class load and appended after every node label, including the last one.
	 */
	private static String separator = decode("");

    /**
     * <p>
     * Constructor for the selection change listener.
     * </p>
     * 
     * @param view
     *            The view showing the tree and the search result.
     */
    SearchSelectionListener(SearchCanalView view) {
        super();
        this.view = view;
    }

    /**
     * <p>
     * Decodes a label stored in this class.
     * </p>
     */
    private static String decode(String encoded) {
        // Each character is XORed with one of five fixed keys, chosen by its index modulo 5, so
        // indexes 0 and 5 use the same key. The result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 114;
                break;
            case 1:
                key = 109;
                break;
            case 2:
                key = 54;
                break;
            case 3:
                key = 124;
                break;
            default:
                key = 63;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.ISelectionChangedListener#selectionChanged(org.eclipse.jface.viewers.SelectionChangedEvent)
     */
    public void selectionChanged(SelectionChangedEvent event) {
        // Emptiness is checked first so the status line is cleared rather than left showing the
        // previous selection.
        boolean isEmpty = event.getSelection().isEmpty();
        if (isEmpty) {
            SearchCanalView.getStatusText(view).setText("");
            return;
        }
        ISelection sel = event.getSelection();
		boolean isIStructuredSelection = sel instanceof IStructuredSelection;
		if (!isIStructuredSelection) {
			return;
		}
        IStructuredSelection selection = ((IStructuredSelection) event
                .getSelection());

        StringBuffer toShow = new StringBuffer();
        Iterator iter = selection.iterator();
		// Every element is cast to NewCanalNode, so the viewer must hold only such nodes, or the
		// cast throws ClassCastException.
		for (Iterator i = iter; i.hasNext();) {
			NewCanalNode element = (NewCanalNode) i.next();

			toShow.append(SearchCanalView.getLabelProvider(view).getText(
					element));
			toShow.append(separator);
		}

		// Removes the last two characters of the built text. The length check keeps setLength from
		// getting a negative value when nothing was appended.
		if (toShow.length() > 0) {
			toShow.setLength(toShow.length() - 2);
		}
		SearchCanalView.getStatusText(view).setText(toShow.toString());
    }
}
