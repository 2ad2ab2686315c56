package com.lorsano.views;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

/**
 * <p>
 * Provides the double click notion for all nodes in thenavigation tree.
 * </p>
 */
final class BigBlogZooDoubleClickListener implements IDoubleClickListener {

    final BigBlogZooView view;

    /**
     * <p>
     * Constructor of the double click listener.
     * </p>
     * 
     * @param view
     *            Navigation view
     */
    BigBlogZooDoubleClickListener(BigBlogZooView view) {
        super();
        this.view = view;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.viewers.IDoubleClickListener#doubleClick(org.eclipse.jface.viewers.DoubleClickEvent)
     */
    public void doubleClick(DoubleClickEvent event) {
        BigBlogZooView.getDoubleClickAction(view).run();
    }
}
