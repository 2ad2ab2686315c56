/*
 * Keeps BrowserView's static record of the active browser in step with the workbench. When this
 * listener's own view is opened, activated or brought to top, the previously active browser is
 * deactivated, the view and its page are stored, and the view's browser becomes the active one.
 * Events for other parts, and all close or deactivate events, change nothing.
 */
package com.lorsano.views;

import org.eclipse.swt.browser.Browser;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

final class BrowserPartListener implements IPartListener{
	
	BrowserPartListener(BrowserView view) {
		super();
		this.outer = view;
	}

	final BrowserView outer;
	
	public void partActivated(IWorkbenchPart activepart) {	    
		if (activepart != outer)
			return;
	    BrowserView.deactivateBrowser(BrowserView.getActiveBrowser());
		outer.activepart = activepart;
		BrowserView.currentpartsite = outer.getSite().getPage();		
		// Only activation skips a disposed browser; the opened and brought-to-top paths set it as
		// active without that check.
		if (BrowserView.getBrowser(outer).isDisposed() == false){		
			BrowserView.setActiveBrowser(BrowserView.getBrowser(outer));
		}
	}
	
	public void partBroughtToTop(IWorkbenchPart activepart) {	    
		if (activepart != outer)
			return;
	    BrowserView.deactivateBrowser(BrowserView.getActiveBrowser());
		outer.activepart = activepart;
		BrowserView.currentpartsite = outer.getSite().getPage();
		BrowserView.setActiveBrowser(BrowserView.getBrowser(outer));
	}

	public void partClosed(IWorkbenchPart part) {}

	public void partDeactivated(IWorkbenchPart part) {}

	public void partOpened(IWorkbenchPart activepart) {	    
		if (activepart != outer)
			return;
	    BrowserView.deactivateBrowser(BrowserView.getActiveBrowser());
		outer.activepart = activepart;
		BrowserView.currentpartsite = outer.getSite().getPage();
		BrowserView.setActiveBrowser(BrowserView.getBrowser(outer));
	}
}
