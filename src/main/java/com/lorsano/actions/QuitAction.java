package com.lorsano.actions;

import com.lorsano.treesystem.CanalContentProvider;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.PlatformUI;

public class QuitAction extends Action implements Listener {

	TreeViewer treeViewer;

	CanalContentProvider ccp;

	/**
	 * The default instantiation method.
	 */
	public QuitAction(TreeViewer treeViewer, CanalContentProvider ccp) {
		this.treeViewer = treeViewer;
		this.ccp = ccp;
	}

	public void run() {
		PlatformUI.getWorkbench().close();
	}

	/**
	 * Event delegate.
	 */
	public void handleEvent(Event arg0) {
		run();
	}
}
