/*
 * Loads directory content into one of three tree views, chosen by the type given at construction.
 * run shows a busy cursor while an OpenFileWaitRunnable does the work. importTextFile writes the
 * current tree to a text file, reads that file back for the same type and, on success, rebuilds
 * the view through a BigProgressBar. The package-level static getters let helper classes such as
 * the runnable read this action's private fields.
 */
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

	public static boolean enabled;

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

	/**
	 * Offers to save unsaved changes, lets the user choose a file and loads it
	 * into the view of this action's type.
	 */
	public void run() {
		// If the stored control reports no display, the tree viewer's control replaces it; the
		// replacement is kept for later calls.
		if (composite.getDisplay() == null) {
			composite = treeViewer.getControl();
		}
		// A one-element array serves as a mutable holder that the runnable shares with this
		// method.
		final int[] nextId = new int[1];
		BusyIndicator.showWhile(composite.getDisplay(), new OpenFileWaitRunnable(this, nextId));
	}

	/**
	 * Exports the current tree to a text file, imports it back and shows the
	 * progress of rebuilding the view.
	 */
	public void importTextFile() {
		if (composite.getDisplay() == null) {
			composite = treeViewer.getControl();
		}
		Runnable runnable = new Runnable() {
			public void run() {
				com.lorsano.conversions.CanalFile.exportTextFile(CONSTANTS.mycanalfilename, ccp, treeViewer);

				String[] importResult = com.lorsano.conversions.ImportCanalFile.importCanalFile(
						type, ccp, CONSTANTS.mycanalfilename);
				// A null result shows the importer's two static values, turned into text by
				// concatenating an empty string, and nothing is rebuilt.
				if (importResult == null) {
					MessageDialog.openInformation(composite.getShell(), com.lorsano.conversions.ImportCanalFile.importTree + "",
							com.lorsano.conversions.ImportCanalFile.importCanalFile + "");
				}
				if (importResult != null) {
					switch (type) {
					// For this type the result must hold at least three entries: entry 0 is the
					// time string, and entries 1 and 2 go to static fields of BigBlogZooView. The
					// view part must be a BigBlogZooView or the cast fails.
					case CONSTANTS.CAF: {
						BigBlogZooView zv = (BigBlogZooView) vp;
						BigBlogZooView.deleteMemoField = importResult[1];
						BigBlogZooView.honeyStar = importResult[2];
						BigBlogZooView.setTimeString(importResult[0]);
						BigProgressBar progressBar = new BigProgressBar(ccp, composite, treeViewer, importResult[0], zv, type);
						progressBar.execute();
						break;
					}
					case CONSTANTS.MYZOO: {
						MyZooView mzv = (MyZooView) vp;
						BigProgressBar progressBar = new BigProgressBar(ccp, composite, treeViewer, importResult[0], mzv, type);
						progressBar.execute();
						break;
					}
					case CONSTANTS.BOOKMARKS: {
						// The progress bar gets null as its view here; a type that matches none of
						// the three cases rebuilds nothing.
						BigProgressBar progressBar = new BigProgressBar(ccp, composite, treeViewer, importResult[0], null, type);
						progressBar.execute();
						break;
					}
					}

				}

				return;
			}

		};
		BusyIndicator.showWhile(composite.getDisplay(), runnable);
	}

	public void handleEvent(Event event) {
		run();
	}

	static int getType(OpenFileAction action) {
		return action.type;
	}

	static ViewPart getViewPart(OpenFileAction action) {
		return action.vp;
	}

	static Control getComposite(OpenFileAction action) {
		return action.composite;
	}

	static CanalContentProvider getCcp(OpenFileAction action) {
		return action.ccp;
	}

	static TreeViewer getTreeViewer(OpenFileAction action) {
		return action.treeViewer;
	}
}
