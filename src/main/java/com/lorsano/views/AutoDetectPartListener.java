/*
 * Records through a static flag on AutoDetectView that such a view was closed; every other part
 * event is ignored.
 */
package com.lorsano.views;

import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

final class AutoDetectPartListener implements IPartListener {
	
	AutoDetectPartListener(AutoDetectView view) {
		super();
		this.outer = view;
	}

	final AutoDetectView outer;

	public void partActivated(IWorkbenchPart part) {}
	
	public void partBroughtToTop(IWorkbenchPart part) {}

	public void partClosed(IWorkbenchPart part) {
		// The test is by type, not by identity, so closing any AutoDetectView sets the shared
		// flag, not only the one held in outer.
		if (  part instanceof AutoDetectView)
			AutoDetectView.setViewClosed(true);
	}

	public void partDeactivated(IWorkbenchPart part) {}

	public void partOpened(IWorkbenchPart part) {}
}
