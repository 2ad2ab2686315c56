package com.lorsano.database;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;

import java.sql.SQLException;
import java.util.Iterator;

/**
 * Imports the subtree of a folder of the directory database under a pasted node, as folder nodes;
 * the number of folders imported goes into the holder.
 */
final class TreeImportTask implements Runnable {

	private final int[] holder;
	private final String sourceUrl;
	private final NewCanalNode parent;

	TreeImportTask(int[] holder, String sourceUrl, NewCanalNode parent) {
		this.holder = holder;
		this.sourceUrl = sourceUrl;
		this.parent = parent;
	}

	public void run() {
		try {
			importChildren(FeedTree.lookupId(sourceUrl).intValue(), parent);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/** Imports the folder's subtree under the node; a child whose row is gone is skipped. */
	private void importChildren(int id, NewCanalNode node) throws SQLException {
		Iterator it = FeedTree.getChildIds(id).iterator();
		while (it.hasNext()) {
			int child = ((Integer) it.next()).intValue();
			Node n = FeedTree.getNode(child);
			if (n == null)
				continue;
			NewCanalNode folder = new NewCanalNode(n.getName(), CONSTANTS.TYPE_DIRECTORY);
			node.add(folder);
			holder[0]++;
			importChildren(child, folder);
		}
	}
}
