package com.lorsano.actions;

import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;
import com.lorsano.views.BigBlogZooView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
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

	/**
	 * Offers unsaved directory changes for saving, as opening another file
	 * does (yes saves, no goes on, cancel stays), then closes the workbench.
	 */
	public void run() {
		if (BigBlogZooView.isModified()) {
			MessageBox mb = new MessageBox(treeViewer.getControl().getShell(), SWT.ICON_QUESTION | SWT.YES | SWT.NO | SWT.CANCEL);
			mb.setMessage(strings[0]);
			int answer = mb.open();
			if (answer == SWT.CANCEL)
				return;
			if (answer == SWT.YES && !Writer.saveCanalGraph(ccp.getCanalGraph(), CanalContentProvider.getStoredGraphPath())) {
				MessageDialog.openInformation(treeViewer.getControl().getShell(), strings[1], strings[2]);
				return;
			}
		}
		PlatformUI.getWorkbench().close();
	}

	/**
	 * Event delegate.
	 */
	public void handleEvent(Event event) {
		run();
	}

	/** Centralized place for storing strings. */

	private static String[] strings;

	static {
		String[] t = new String[3];
		for (int i = 0; i < t.length; i++)
			t[i] = "".intern();
		strings = t;
	}
}
