package com.lorsano.actions;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.views.MyZooView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.part.ViewPart;

public class OpenFileAction extends Action implements Listener {

	private Control composite;

	private TreeViewer treeViewer;

	private CanalContentProvider ccp;

	private ViewPart vp;

	private int type;

	/**
	 * Stores the tree viewer, its control, the content provider, the view
	 * type and the view part.
	 */
	public OpenFileAction(TreeViewer treeViewer, Control composite,
			CanalContentProvider ccp, int type, ViewPart vp) {
		this.treeViewer = treeViewer;
		this.composite = composite;
		this.ccp = ccp;
		this.type = type;
		this.vp = vp;
	}

	public void run() {
		if (composite.getDisplay() == null) {
			composite = treeViewer.getControl();
		}
		final int[] i = new int[1];
		Runnable runnable = new Runnable() {
			public void run() {
				com.lorsano.conversions.CanalFile.exportTextFile(CONSTANTS.mycanalfilename, ccp, treeViewer);

				String[] tempImportTreeImportCanalFileReturn = com.lorsano.conversions.ImportCanalFile.importCanalFile(
						type, ccp, CONSTANTS.mycanalfilename);
				if (tempImportTreeImportCanalFileReturn == null) {
					MessageDialog.openInformation(composite.getShell(), com.lorsano.conversions.ImportCanalFile.importTree + "",
							com.lorsano.conversions.ImportCanalFile.importCanalFile + "");
				}
				if (tempImportTreeImportCanalFileReturn != null) {
					switch (type) {
					case CONSTANTS.CAF: {
						BigBlogZooView zv = (BigBlogZooView) vp;
						BigBlogZooView.deleteMemoField = tempImportTreeImportCanalFileReturn[1];
						BigBlogZooView.honeyStar = tempImportTreeImportCanalFileReturn[2];
						BigBlogZooView.setTimeString(tempImportTreeImportCanalFileReturn[0]);
						BigProgressBar stab = new BigProgressBar(ccp, composite, treeViewer, tempImportTreeImportCanalFileReturn[0], zv, type);
						stab.execute();
						break;
					}
					case CONSTANTS.MYZOO: {
						MyZooView mzv = (MyZooView) vp;
						BigProgressBar stab = new BigProgressBar(ccp, composite, treeViewer, tempImportTreeImportCanalFileReturn[0], mzv, type);
						stab.execute();
						break;
					}
					case CONSTANTS.BOOKMARKS: {
						BigProgressBar stab = new BigProgressBar(ccp, composite, treeViewer, tempImportTreeImportCanalFileReturn[0], null, type);
						stab.execute();
						break;
					}
					}

				}

				return;
			}

		};
		BusyIndicator.showWhile(composite.getDisplay(), runnable);
	}

	public void handleEvent(Event arg0) {
		run();
	}
}
