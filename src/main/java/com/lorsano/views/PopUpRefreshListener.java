package com.lorsano.views;

import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener for a pop-up refresh.
 *
 */
final class PopUpRefreshListener implements Listener {

	/**
	 * Creates a new instance of this class.
	 */
	PopUpRefreshListener(final PopUpCreator popUpCreator,
			final TreeViewer treeViewer) {
		super();
		this.treeViewer = treeViewer;
	}

	public void handleEvent(final Event event) {

		BigBlogZooView.refreshModel();
		BigBlogZooView.refreshCache();
		treeViewer.refresh();
		BigBlogZooView.setDirty(false);
	}

	private final TreeViewer treeViewer;

}
