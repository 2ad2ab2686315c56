/*
 * When the top node of the search tree is toggled, copies the root item's check state to each of
 * its direct child items; events for other elements do nothing.
 */
package com.lorsano.views;

import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.widgets.TreeItem;

final class SearchCheckStateListener implements ICheckStateListener {

    final SearchView view;

    SearchCheckStateListener(final SearchView view) {
        this.view = view;
    }

    public void checkStateChanged(final CheckStateChangedEvent event) {
        if (event.getElement() == SearchView.getTopNode()) {
            final boolean checked = SearchView.getRootItem().getChecked();
            // Only direct children are set; deeper items keep their state.
            final TreeItem[] items = SearchView.getRootItem().getItems();
            for (int i = 0; 
            i < items.length; i++)
                items[i].setChecked(checked);
        }
    }
}
