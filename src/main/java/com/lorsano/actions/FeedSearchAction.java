/*
 * Searches the feeds under the first item selected in the BigBlogZoo tree for a user-entered
 * expression, and copies each matching node of type 10 into the MyZoo view. run reads the
 * selection and asks for the expression in an ad hoc dialog. It builds patterns from that
 * expression using the dialog's static case, whole-word and regex flags, lets the content provider
 * find the matches and then reports the count. handleEvent just calls run, so menu and widget
 * events behave alike.
 */
package com.lorsano.actions;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.RegEx;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.views.MyZooView;
import com.lorsano.wizards.AdHocFeedSearchDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

public class FeedSearchAction extends Action implements Listener {

	private Control composite;
	private CanalContentProvider ccp;

	private static String[] strings;

	// the messages are stored XOR-encoded
	static {
		String[] encoded = new String[]{"", "", "", "", ""};
		strings = new String[encoded.length];
		// Each character is XORed with one of five masks chosen by its index modulo 5, so the
		// masks repeat every five characters; index 7, for example, gives 7 % 5 = 2 and so mask
		// 86.
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int mask;
				switch (k % 5) {
				case 0:
					mask = 127;
					break;
				case 1:
					mask = 8;
					break;
				case 2:
					mask = 86;
					break;
				case 3:
					mask = 108;
					break;
				default:
					mask = 121;
					break;
				}
				chars[k] = (char) (chars[k] ^ mask);
			}
			strings[n] = new String(chars).intern();
		}
	}

	public FeedSearchAction(Control composite, CanalContentProvider ccp) {
		this.composite = composite;
		this.ccp = ccp;
	}

	public void run() {
		TreeItem[] selectedTreeItem = null;
		// find selected folder
		selectedTreeItem = BigBlogZooView.getTree().getSelection();
		if (selectedTreeItem.length == 0) {
			return;
		}
		AdHocFeedSearchDialog adhs = new AdHocFeedSearchDialog(composite.getShell(), strings[0], strings[4]);
		adhs.showDialog();
		String feedSearchRegex = adhs.getValue();
		// A null value means the dialog gave no expression, and the action ends without searching.
		if (feedSearchRegex == null) {
			return;
		}
		// Because a null value has already returned, the list ends up holding exactly one
		// expression.
		ArrayList includes = new ArrayList();
		if (feedSearchRegex != null)
			includes.add(feedSearchRegex);

		String[] searchStrings = null;
		searchStrings = new String[includes.size()];
		includes.toArray(searchStrings);
		// build patterns
		Pattern[] patterns = RegEx.buildPatterns(searchStrings, AdHocFeedSearchDialog.wasSearchCaseSensitive, AdHocFeedSearchDialog.wasSearchWholeWord, AdHocFeedSearchDialog.wasSearchRegEx);

		// Only the first selected item is searched, even when several items are selected.
		ArrayList matchingNodes = ccp.findMatchingNodes(patterns, (NewCanalNode) selectedTreeItem[0].getData());
		int numberofultimatesearchresults = 0;
		for (Iterator iterator = matchingNodes.iterator(); iterator.hasNext();) {
			NewCanalNode currentNode = (NewCanalNode) iterator.next();
			if ((currentNode.getType() == 10)) {
				numberofultimatesearchresults++;
				MyZooView.addNode(currentNode);
			}
		}
		// The success message joins the count, a message string and the bookmarks view name; when
		// nothing matches, a different message is shown.
		if (numberofultimatesearchresults > 0) {
			MessageDialog.openInformation(composite.getShell(), strings[3], numberofultimatesearchresults + strings[2] + CONSTANTS.bookmarksview);
			return;
		}
		MessageDialog.openInformation(composite.getShell(), strings[3], strings[1]);
	}

	public void handleEvent(Event event) {
		run();
	}

}
