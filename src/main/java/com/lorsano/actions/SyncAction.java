/*
 * Starts a synchronisation job through JobHandler, handing it this action, the view part, the
 * content provider and the graph timestamp that the provider reports. Results come back through
 * postResults, which queues a SyncResultTask on the default display so they are handled on the UI
 * thread. The static getters give package classes access to the private fields, and additions is
 * an int counter exposed through a public getter and setter.
 */
package com.lorsano.actions;

import com.lorsano.threading.JobHandler;
import com.lorsano.treesystem.CanalContentProvider;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.part.ViewPart;

public class SyncAction extends Action implements Listener {

	private Control composite;

	private TreeViewer treeViewer;

	private CanalContentProvider ccp;

	private ViewPart vp;

	int additions = 0;

	public SyncAction(ViewPart vp, TreeViewer treeViewer, Control composite, CanalContentProvider ccp) {
		this.treeViewer = treeViewer;
		this.composite = composite;
		this.vp = vp;
		this.ccp = ccp;
	}

	/**
	 * Posts the given results to the display thread.
	 */
	public void postResults(final ArrayList additions) {
		// asyncExec returns at once and the task runs later on the display thread. The list
		// parameter is separate from the int field of the same name.
		Display.getDefault().asyncExec(new SyncResultTask(this, additions));
	}

	public void run() {
		JobHandler.startSync(this, vp, ccp.getGraphTimestamp(), ccp, composite);
	}

	public void handleEvent(Event event) {
		run();
	}

	static Control getComposite(SyncAction action) {
		return action.composite;
	}

	static TreeViewer getTreeViewer(SyncAction action) {
		return action.treeViewer;
	}

	static CanalContentProvider getCcp(SyncAction action) {
		return action.ccp;
	}

	public int getAdditions() {
		return additions;
	}

	public void setAdditions(int additions) {
		this.additions = additions;
	}
}
