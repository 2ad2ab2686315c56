/*
 * Builds the right-click menu for a view's tree and attaches it to the viewer's control. The
 * view-type code passed in decides which items appear, and each item gets the listener or action
 * that handles it for that view. Some items depend on other things instead: editing depends on
 * whether a tree editor is given, and e-mail depends on whether the viewer is a check box tree.
 * The cut, copy and paste items share one clipboard, created for the menu and disposed with it.
 * Item texts come from the static strings array by index.
 */
package com.lorsano.views;

import com.lorsano.actions.AddBookmarkAction;
import com.lorsano.actions.AddFeedAction;
import com.lorsano.actions.CleanTreeAction;
import com.lorsano.actions.EmailSelectionAction;
import com.lorsano.actions.FeedSearchAction;
import com.lorsano.actions.NewsSpiderAction;
import com.lorsano.actions.OpenFileAction;
import com.lorsano.actions.QuickExpandAction;
import com.lorsano.actions.QuitAction;
import com.lorsano.actions.SpiderSearchAction;
import com.lorsano.actions.SyncAction;
import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.wizards.OrganiseTreeAction;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.part.ViewPart;

/**
 * Builds the context menu of a view's tree. The items follow the type of the
 * view (CONSTANTS.BIGBLOGZOOVIEW ... AUTODETECTVIEW); each item runs the
 * listener or action that handles it for that view.
 */
public class PopUpCreator {

	/**
	 * This class-level logger is set once when the class loads.
	 */
	static Logger log = Logger.getLogger(PopUpCreator.class.getName());

	public PopUpCreator() {
		super();
	}

	/**
	 * Creates the pop-up menu on the tree of the viewer.
	 * 
	 * @param parent
	 *            the view's parent composite
	 * @param ccp
	 *            the view's content provider
	 * @param treeViewer
	 *            the view's viewer; e-mail is offered for check box trees
	 * @param vp
	 *            the view
	 * @param viewType
	 *            the view type code
	 * @param editor
	 *            the view's tree editor, or null where it renames nothing
	 * @return the menu
	 */
	public Menu createPopUp(Composite parent, CanalContentProvider ccp,
			TreeViewer treeViewer, ViewPart vp, int viewType, TreeEditor editor) {
		// The menu is attached to this control at the end, so right-clicks on the tree open it.
		Control control = treeViewer.getControl();
		Menu menu = new Menu(parent.getShell(), SWT.POP_UP);

		// Each condition lists the view codes that get an item. Taking a code that matches only
		// CONSTANTS.MYZOOVIEW, with an editor and a plain TreeViewer, this method adds 15 items:
		// open, save, save as, add feed, new folder, edit, delete, spider search, spider, clean
		// tree, PDF, cut, copy, paste and import.
		if (viewType == CONSTANTS.BIGBLOGZOOVIEW || viewType == CONSTANTS.SEARCHCANALVIEW || viewType == CONSTANTS.MEDIAMINDERVIEW || viewType == CONSTANTS.MYZOOVIEW || viewType == CONSTANTS.AUTODETECTVIEW)
			addItem(menu, strings[0], CONSTANTS.open, new OpenFileAction(treeViewer, control, ccp, viewType, vp));
		if (viewType == CONSTANTS.BIGBLOGZOOVIEW || viewType == CONSTANTS.SEARCHCANALVIEW || viewType == CONSTANTS.MYZOOVIEW || viewType == CONSTANTS.AUTODETECTVIEW)
			addItem(menu, strings[1], CONSTANTS.save, new PopUpSaveListener(this, viewType, ccp, control));
		if (viewType == CONSTANTS.BIGBLOGZOOVIEW || viewType == CONSTANTS.SEARCHCANALVIEW || viewType == CONSTANTS.MEDIAMINDERVIEW || viewType == CONSTANTS.MYZOOVIEW)
			addItem(menu, strings[2], CONSTANTS.saveas, new PopUpSaveAsListener(this, control, viewType, ccp));
		if (viewType == CONSTANTS.BIGBLOGZOOVIEW || viewType == CONSTANTS.MYZOOVIEW)
			addItem(menu, strings[3], CONSTANTS.add, new AddFeedAction(vp, treeViewer, ccp, viewType));
		if (viewType == CONSTANTS.BIGBLOGZOOVIEW || viewType == CONSTANTS.SEARCHCANALVIEW || viewType == CONSTANTS.MYZOOVIEW)
			addItem(menu, strings[4], CONSTANTS.newFolder, new NewFolderOrSearchListener(this, treeViewer, viewType, control, ccp));
		if (viewType == CONSTANTS.SEARCHCANALVIEW) {
			// Text index 26 is used out of order; the fixed type 26 tells the shared listener to
			// create search nodes and to mark the search view as modified.
			addItem(menu, strings[26], CONSTANTS.find, new NewFolderOrSearchListener(this, treeViewer, 26, control, ccp));
			addItem(menu, strings[5], CONSTANTS.synonym, new NewSynonymListener(this, treeViewer, control, ccp));
			addItem(menu, strings[6], CONSTANTS.ftpDir, new NewCanalNodeListener(this, treeViewer, control, ccp));
		}
		// The rename item is added only when a tree editor is given, whatever the view type.
		if (editor != null)
			addItem(menu, strings[7], CONSTANTS.edit, new TreeItemEditHandler(this, treeViewer, control, editor, ccp));
		if (viewType == CONSTANTS.BIGBLOGZOOVIEW || viewType == CONSTANTS.SEARCHCANALVIEW || viewType == CONSTANTS.MYZOOVIEW)
			addItem(menu, strings[8], CONSTANTS.delete, new TreeDeleteListener(this, treeViewer, control, ccp, viewType));
		if (viewType == CONSTANTS.BIGBLOGZOOVIEW) {
			addItem(menu, strings[9], CONSTANTS.addbookmark, new AddBookmarkAction(control, treeViewer));
			addItem(menu, strings[10], CONSTANTS.feedsearch, new FeedSearchAction(control, ccp));
		}
		if (viewType == CONSTANTS.BIGBLOGZOOVIEW || viewType == CONSTANTS.MYZOOVIEW) {
			addItem(menu, strings[11], CONSTANTS.spiderSearch, new SpiderSearchAction(vp, treeViewer, control, ccp, viewType));
			addItem(menu, strings[12], CONSTANTS.spider, new NewsSpiderAction(vp, viewType));
			addItem(menu, strings[13], null, new CleanTreeAction(vp, viewType));
		}
		if (viewType == CONSTANTS.BIGBLOGZOOVIEW) {
			addItem(menu, strings[14], CONSTANTS.quickexpand, new QuickExpandAction(vp, treeViewer));
			addItem(menu, strings[15], null, new SyncAction(vp, treeViewer, control, ccp));
		}
		// The e-mail item depends only on the viewer's class, not on the view type.
		if (treeViewer instanceof CheckboxTreeViewer)
			addItem(menu, strings[16], CONSTANTS.email, new EmailSelectionAction((CheckboxTreeViewer) treeViewer, control, ccp));
		if (viewType == CONSTANTS.BIGBLOGZOOVIEW || viewType == CONSTANTS.MYZOOVIEW || viewType == CONSTANTS.AUTODETECTVIEW)
			addItem(menu, strings[17], CONSTANTS.pdf, new ExportPdfListener(this, treeViewer, control));
		if (viewType == CONSTANTS.BIGBLOGZOOVIEW)
			addItem(menu, strings[18], null, new PopUpRefreshListener(this, treeViewer));
		// cut, copy and paste for the views whose graphs they handle, on the graph the view shows then
		if (viewType == CONSTANTS.BIGBLOGZOOVIEW || viewType == CONSTANTS.SEARCHCANALVIEW || viewType == CONSTANTS.MEDIAMINDERVIEW || viewType == CONSTANTS.MYZOOVIEW) {
			// One clipboard is shared by the three items below, and the dispose listener frees it
			// when the menu is disposed, so each menu built here owns its own clipboard.
			Clipboard clipboard = new Clipboard(parent.getDisplay());
			menu.addDisposeListener(new PopUpClipboardDisposer(this, clipboard));
			addItem(menu, strings[19], null, new PopUpCutListener(this, ccp, treeViewer, clipboard));
			addItem(menu, strings[20], null, new PopUpCopyListener(this, treeViewer, clipboard));
			addItem(menu, strings[21], null, new PopUpPasteListener(this, ccp, treeViewer, clipboard));
		}
		// the directory is reorganised by dragging in the organise-tree wizard
		if (viewType == CONSTANTS.BIGBLOGZOOVIEW)
			addItem(menu, strings[22], null, new OrganiseTreeAction(treeViewer, strings[22]));
		if (viewType == CONSTANTS.BIGBLOGZOOVIEW)
			addItem(menu, strings[23], null, new QuitAction(treeViewer, ccp));
		// The import item wraps a second OpenFileAction, separate from the one behind the open
		// item.
		if (viewType == CONSTANTS.BIGBLOGZOOVIEW || viewType == CONSTANTS.MYZOOVIEW)
			addItem(menu, strings[24], CONSTANTS.importTextFile, new PopUpImportListener(this, new OpenFileAction(treeViewer, control, ccp, viewType, vp)));
		if (viewType == CONSTANTS.MEDIAMINDERVIEW)
			addItem(menu, strings[25], null, new PopUpIgnoreListener(this, treeViewer));

		// This replaces any menu the control had before, so calling this method again leaves only
		// the newest menu attached.
		control.setMenu(menu);
		return menu;
	}

	/**
	 * Every item is a push item that reacts only to SWT.Selection; a null image leaves the item
	 * without an icon.
	 */
	private static MenuItem addItem(Menu menu, String text, Image image, Listener listener) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(text);
		if (image != null)
			item.setImage(image);
		item.addListener(SWT.Selection, listener);
		return item;
	}

	/** Centralized place for storing strings. */

	private static String[] strings;

	static {
		// All 27 slots are assigned here, which covers every index that createPopUp reads, from 0
		// to 26.
		String[] t = new String[27];
		for (int i = 0; i < t.length; i++)
			t[i] = "".intern();
		strings = t;
	}
}
