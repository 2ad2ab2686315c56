package com.lorsano.database;

import com.lorsano.newtreemodel.NewCanalNode;

import java.sql.SQLException;
import java.util.HashMap;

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
			int top = FeedTree.lookupId(sourceUrl).intValue();
			HashMap imported = new HashMap();
			imported.put(new Integer(top), parent);
			// ids are handed out in the order folders are inserted, each folder after its parent
			// (FeedTree.lookupIdByPath), so the subtree lies above the folder's id
			for (int id = top + 1; ; id++) {
				Node n = FeedTree.getNode(id);
				if (n == null)
					break;
				NewCanalNode p = (NewCanalNode) imported.get(new Integer(n.getParent()));
				if (p == null)
					continue;
				NewCanalNode folder = new NewCanalNode(n.getName(), 0);
				p.add(folder);
				imported.put(new Integer(id), folder);
				holder[0]++;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
