/*
 * Save-as action of the directory view: running it passes a one-slot result array to
 * ParentDispatchLoopRunnable and runs that under a busy cursor on the view's display.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;

final class BigBlogZooSaveAsAction extends Action {

	final BigBlogZooView view;

	BigBlogZooSaveAsAction(BigBlogZooView view, String name) {
		super(name);
		this.view = view;
	}

	public void run() {
		final int result[] = new int[1];
		BusyIndicator.showWhile(BigBlogZooView.parent.getDisplay(),
				new ParentDispatchLoopRunnable(this, result));
	}

}
