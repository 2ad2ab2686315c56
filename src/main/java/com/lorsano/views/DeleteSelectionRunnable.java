/*
 * Deletes the nodes selected in the media minder tree, but only if no entry in the media map is on
 * and the selection is not empty. Each selected media minder node needs a Yes in a Yes/No/Cancel
 * box; on Yes its file and media map entry are removed. For every item the children of the node or
 * of its parent are then cleared from MediaMinderCatcher and the article key map. A second pass
 * removes the selected nodes from the content provider's model, stopping at a declined one, and
 * the view refreshes.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.mediaminder.MediaMinderCatcher;
import com.lorsano.newtreemodel.NewCanalNode;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;

final class DeleteSelectionRunnable implements Runnable {

	final DeleteSelectionWorker worker;

	DeleteSelectionRunnable(DeleteSelectionWorker worker) {
		super();
		this.worker = worker;
	}

	public void run() {
		// The whole map is scanned before the selection is read, so one active entry ends the run
		// before any dialog about the selection appears.
		Iterator iterator = MediaMinderView.getMediaMap().entrySet().iterator();
		// nothing is deleted while any media entry is still active
		while (iterator.hasNext()) {
			Map.Entry entry = (Map.Entry) iterator.next();
			// Each map value is cast to NewCanalNode; the first one found on shows an information
			// dialog with strings[4] as title and strings[2] as message.
			if (((NewCanalNode) (entry.getValue())).isOn()) {
				MessageDialog.openInformation(MediaMinderView.getControl().getShell(),
						DeleteSelectionRunnable.strings[4], DeleteSelectionRunnable.strings[2]);
				return;
			}
		}

		IStructuredSelection istructuredselection = (IStructuredSelection) MediaMinderView.getViewer().getSelection();
		if (istructuredselection.isEmpty()) {
			MessageDialog.openInformation(MediaMinderView.getControl().getShell(),
					DeleteSelectionRunnable.strings[3], DeleteSelectionRunnable.strings[5]);
			return;
		}

		Iterator selectionIterator = istructuredselection.iterator();
		// the minder whose deletion is declined; it and those after it stay
		NewCanalNode declined = null;
		while (selectionIterator.hasNext()) {
			NewCanalNode selected = (NewCanalNode) selectionIterator.next();
			// each item goes with its own minder or parent
			boolean sectionSelected = false;
			NewCanalNode owner;
			// A media minder node is its own owner; any other node gets its parent from the
			// content provider, so the child collection below runs over that parent rather than
			// the node itself.
			if (selected.getType() == CONSTANTS.TYPE_MEDIA_MINDER) {
				sectionSelected = true;
				owner = selected;
			} else {
				owner = (NewCanalNode) MediaMinderView.getContentProvider()
						.getParent(selected);
			}
			// Only media minder nodes get the confirmation box and the file and map removal; other
			// node types go straight to the child cleanup.
			if (selected.getType() == CONSTANTS.TYPE_MEDIA_MINDER) {
				MessageBox messagebox = new MessageBox(
						MediaMinderView.getControl().getShell(), SWT.ICON_QUESTION
								| SWT.YES | SWT.NO | SWT.CANCEL);
				messagebox.setText(DeleteSelectionRunnable.strings[3]);
				// The message depends on the whole selection size, not on the number of minders:
				// one selected node shows strings[1], while two selected minders each show
				// strings[0].
				if (istructuredselection.size() == 1) {
					messagebox.setMessage(DeleteSelectionRunnable.strings[1]);
				} else {
					messagebox.setMessage(DeleteSelectionRunnable.strings[0]);
				}
				int answer = messagebox.open();
				// No, Cancel or a box closed (Escape) keeps the minder
				if (answer != SWT.YES) {
					declined = selected;
					break;
				}
				// The node key serves both as a file path and as the media map key.
				File file = new File(selected.getKey());
				file.delete();
				MediaMinderView.getMediaMap().remove(selected.getKey());
			}

			// collectChildren fills the list passed in and returns it; a minder is its own root,
			// any other node uses its owner.
			ArrayList arraylist = new ArrayList();
			if (!sectionSelected) {
				arraylist = MediaMinderView.getContentProvider().collectChildren(owner, arraylist);
			} else {
				arraylist = MediaMinderView.getContentProvider().collectChildren(selected, arraylist);
			}

			Iterator childIterator = arraylist.iterator();
			while (childIterator.hasNext()) {
				NewCanalNode child = (NewCanalNode) childIterator.next();
				int type = child.getType();
				// Article children leave MediaMinderCatcher by their key; directory children
				// remove an article key made of the child key followed by the owner key, so child
				// "d" under owner "m" removes "dm".
				if (type == CONSTANTS.TYPE_FEED_UNREAD_ARTICLE || type == CONSTANTS.TYPE_FEED_READ_ARTICLE) {
					MediaMinderCatcher.removeArticle(child.getKey());
				} else if (type == CONSTANTS.TYPE_DIRECTORY) {
					MediaMinderView.getArticleKeys().remove(
							(new StringBuilder(String.valueOf(child.getKey())))
									.append(owner.getKey()).toString());
				}
			}
		}

		// The selection is walked again in the same order, so every node before the declined one
		// leaves the model; with no refusal, all selected nodes are removed.
		Iterator removeIterator = istructuredselection.iterator();
		while (removeIterator.hasNext()) {
			NewCanalNode removed = (NewCanalNode) removeIterator.next();
			if (removed == declined)
				break;
			MediaMinderView.getContentProvider().getModel().removeNode(removed);
		}
		// The refresh runs even when the first minder was declined and nothing was removed.
		MediaMinderView.refresh(true);
	}

	/**
	 * Filled once by the static block; run() reads indices 0 to 5 for dialog titles and messages.
	 */
	private static String[] strings;

	static {
		// Each of the six entries is built the same way: every char at index i is XORed with one
		// of five values picked by i % 5, and the result is interned.
		String as[] = new String[6];
		char ac[] = "".toCharArray();
		int i = 0;
		int j;
		while (ac.length > i) {
			char c = ac[i];
			switch (i % 5) {
			case 0:
				j = 'l';
				break;

			case 1:
				j = 't';
				break;

			case 2:
				j = '\003';
				break;

			case 3:
				j = 'Z';
				break;

			default:
				j = '\037';
				break;
			}
			ac[i] = (char) (c ^ j);
			i++;
		}
		String s = (new String(ac).intern());
		as[0] = s;

		char ac2[] = "".toCharArray();
		i = 0;
		while (ac2.length > i) {
			char c = ac2[i];
			switch (i % 5) {
			case 0:
				j = 'l';
				break;

			case 1:
				j = 't';
				break;

			case 2:
				j = '\003';
				break;

			case 3:
				j = 'Z';
				break;

			default:
				j = '\037';
				break;
			}
			ac2[i] = (char) (c ^ j);
			i++;
		}
		s = (new String(ac2).intern());
		as[1] = s;

		char ac4[] = "".toCharArray();
		i = 0;
		while (ac4.length > i) {
			char c = ac4[i];
			switch (i % 5) {
			case 0:
				j = 'l';
				break;

			case 1:
				j = 't';
				break;

			case 2:
				j = '\003';
				break;

			case 3:
				j = 'Z';
				break;

			default:
				j = '\037';
				break;
			}
			ac4[i] = (char) (c ^ j);
			i++;
		}
		s = (new String(ac4).intern());
		as[2] = s;

		char ac6[] = "".toCharArray();
		i = 0;
		while (ac6.length > i) {
			char c = ac6[i];
			switch (i % 5) {
			case 0:
				j = 'l';
				break;

			case 1:
				j = 't';
				break;

			case 2:
				j = '\003';
				break;

			case 3:
				j = 'Z';
				break;

			default:
				j = '\037';
				break;
			}
			ac6[i] = (char) (c ^ j);
			i++;
		}
		s = (new String(ac6).intern());
		as[3] = s;

		char ac8[] = "".toCharArray();
		i = 0;
		while (ac8.length > i) {
			char c = ac8[i];
			switch (i % 5) {
			case 0:
				j = 'l';
				break;

			case 1:
				j = 't';
				break;

			case 2:
				j = '\003';
				break;

			case 3:
				j = 'Z';
				break;

			default:
				j = '\037';
				break;
			}
			ac8[i] = (char) (c ^ j);
			i++;
		}
		s = (new String(ac8).intern());
		as[4] = s;

		char ac10[] = "".toCharArray();
		i = 0;
		while (ac10.length > i) {
			char c = ac10[i];
			switch (i % 5) {
			case 0:
				j = 'l';
				break;

			case 1:
				j = 't';
				break;

			case 2:
				j = '\003';
				break;

			case 3:
				j = 'Z';
				break;

			default:
				j = '\037';
				break;
			}
			ac10[i] = (char) (c ^ j);
			i++;
		}
		s = (new String(ac10).intern());
		as[5] = s;
		strings = as;
	}
}
