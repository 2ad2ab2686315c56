package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.library.Library;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener for a pop-up ignore: the link of the selected hit goes on the
 * ignore list, which the media minders' next runs skip.
 */
final class PopUpIgnoreListener implements Listener {

	PopUpIgnoreListener(final PopUpCreator popUpCreator, final TreeViewer treeViewer) {
		super();
		this.treeViewer = treeViewer;
	}

	public void handleEvent(final Event event) {
		NewCanalNode node = (NewCanalNode) ((IStructuredSelection) treeViewer.getSelection()).getFirstElement();
		if (node == null || (node.getType() != CONSTANTS.TYPE_FEED_UNREAD_ARTICLE && node.getType() != CONSTANTS.TYPE_FEED_READ_ARTICLE))
			return;
		Library.addIgnored(node.getData());
		Library.saveLibraries(Library.getIgnored());
	}

	private final TreeViewer treeViewer;

}
