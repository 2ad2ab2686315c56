/*
 * Sends every double-click on a viewer it is registered with to the SearchCanalView's double-click
 * action, so both paths run the same behavior.
 */
package com.lorsano.views;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

final class DoubleClickRunner implements IDoubleClickListener {
    final SearchCanalView searchCanalView;

    DoubleClickRunner(SearchCanalView searchCanalView) {
        this.searchCanalView = searchCanalView;
    }

    public void doubleClick(DoubleClickEvent event) {
        SearchCanalView.getDoubleClickAction(searchCanalView).run();
    }
}
