/*
 * Opens a progress dialog on the shell of the given control, and inside it sets the content
 * provider on the tree viewer and refreshes from the provider's root. The monitor gets one unit
 * for each node that collectDescendants returns for the root, stepping through their keys, plus
 * one unit for the refresh. An InvocationTargetException or InterruptedException from the dialog
 * is logged, not thrown.
 */
package com.lorsano.actions;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.part.ViewPart;

/**
 * Shows the progress while an imported tree is rebuilt into its view.
 */
public class BigProgressBar {

	static Logger log = Logger.getLogger(BigProgressBar.class.getName());

	private final CanalContentProvider ccp;

	private final Control composite;

	private final TreeViewer treeViewer;

	private final String timeString;

	private final ViewPart vp;

	private final int type;

	public BigProgressBar(CanalContentProvider ccp, Control composite, TreeViewer treeViewer,
			String timeString, ViewPart vp, int type) {
		this.ccp = ccp;
		this.composite = composite;
		this.treeViewer = treeViewer;
		this.timeString = timeString;
		this.vp = vp;
		this.type = type;
	}

	public void execute() {
		ProgressMonitorDialog dialog = new ProgressMonitorDialog(composite.getShell());
		try {
			// The first false runs the work in the UI thread, which the viewer calls need; the
			// second false makes the dialog uncancellable.
			dialog.run(false, false, new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) {
					NewCanalNode root = ccp.getRootNode();
					ArrayList nodes = ccp.getCanalGraph().collectDescendants(root, new ArrayList());
					// With 4 descendants the task has 5 units: 4 from the loop and 1 after the
					// refresh, so the bar ends full.
					monitor.beginTask(timeString, nodes.size() + 1);
					treeViewer.setContentProvider(ccp);
					for (int i = 0; i < nodes.size(); i++) {
						monitor.subTask(((NewCanalNode) nodes.get(i)).getKey());
						monitor.worked(1);
					}
					treeViewer.refresh(root);
					monitor.worked(1);
					monitor.done();
				}
			});
		} catch (InvocationTargetException e) {
			log.error(e);
		} catch (InterruptedException e) {
			log.error(e);
		}
	}
}
