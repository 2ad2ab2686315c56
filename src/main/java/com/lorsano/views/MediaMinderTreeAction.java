/*
 * Acts on the first selected media minder tree item. An article node has its data added to the
 * library and is opened in the browser, with a timestamp taken from its title when the reader
 * preference is set, and is marked read. Other nodes have their expanded state toggled one level.
 * When BigBlogZooView.skipChecks is set, the selection and type checks are bypassed and the node's
 * type alone picks the browser path.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.library.Library;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.preferences.PrefPageOne;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.TreeItem;

/**
 * Opens the selected media minder item in the browser, or expands and
 * collapses it when it is not a feed item.
 *
 */
final class MediaMinderTreeAction extends Action {

	/**
	 * Create a new instance of this class.
	 */
	MediaMinderTreeAction(final MediaMinderView mediaMinderView) {
		super();
	}

	public void run() {

		boolean guard = BigBlogZooView.skipChecks;
		TreeItem[] selectedtree = MediaMinderView.getTree().getSelection();

		if (!guard) {
			// Index 0 is read below, so an empty selection ends the action here.
			if (selectedtree.length == 0)
				return;

			selectedtree = MediaMinderView.getTree().getSelection();
		}
		TreeItem item = selectedtree[0];
		final NewCanalNode data = (NewCanalNode) item.getData();
		int type = data.getType();

		toggle: {
			if (!guard) {

				if (type != CONSTANTS.TYPE_FEED_UNREAD_ARTICLE && data.getType() != CONSTANTS.TYPE_FEED_READ_ARTICLE)
					break toggle;

				Library.addLibrary(data.getData());
				// From here type holds 1 or 0 for the boolean preference read with the static key,
				// not a node type.
				type = PrefPageOne.getBoolean(strings) ? 1 : 0;
			}

			// the reader preference here, or the node type when checks are skipped
			final boolean reader = type != 0;

			if (reader) {
				final String title = item.getText();
				final int startpos = title.indexOf("");

				if (!guard)
					if (startpos > -1) {

						final int endpos = title.indexOf("");

						if (!guard)
							if (endpos > -1) {
								// The timestamp is the title text from one character past the
								// first marker up to the second marker.
								final String timestamp = title.substring(
										startpos + 1, endpos);
								BrowserView.showPage(data.getData(), timestamp);
								item.setImage(CONSTANTS.readArticle);
								return;
							}
						item.setImage(CONSTANTS.readArticle);

					} else
						item.setImage(CONSTANTS.readArticle);

			} else {

				BrowserView.showPage(data.getData(), null);
				item.setImage(CONSTANTS.readArticle);
			}

			// Article nodes finish here, so only other nodes reach the expand toggle.
			if (!guard)
				return;
		}

		final boolean state = MediaMinderView.getTreeViewer().getExpandedState(
				item.getData());

		if (!guard) {
			if (!state)
				MediaMinderView.getTreeViewer().expandToLevel(item.getData(), 1);
			else
				MediaMinderView.getTreeViewer().collapseToLevel(item.getData(), 1);
		}
	}

	private static String strings;

	static {
		char[] chars = "".toCharArray();
		final int len = chars.length;

		int i0 = 0;
		while (len > i0) {
			chars[i0] = (char) (chars[i0] ^ (i0 % 5 == 0 ? 95 : i0 % 5 == 1 ? 42
					: i0 % 5 == 2 ? 68 : i0 % 5 == 3 ? 52 : 39));
			i0++;
		}
		final String str = new String(chars);
		strings = str.intern();
	}
}
