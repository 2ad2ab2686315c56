/*
 * Links tree-view actions to the database: saving a feed node as FeedDetails plus a change record,
 * logging search terms, and running a tree import under a busy cursor. SQL errors are printed and
 * never passed to callers.
 */
package com.lorsano.database;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.views.BigBlogZooView;

import java.sql.SQLException;

import org.eclipse.swt.custom.BusyIndicator;

public class DatabaseLiason {
	
	public static void recordSearch(String terms) {
		try {
			ChangesList.recordSearch(terms);
		}
		catch (SQLException se) {
			se.printStackTrace();
		}
	}
	
	public static void saveFeed(NewCanalNode feedNode, CanalContentProvider provider) {
		
		String waypoint = provider.buildNodeLabelPath(feedNode, false);
		String[] path = FeedTree.splitPath(waypoint);
		int fid = FeedTree.lookupIdSafe(path);
		String descriptionKey = "";
		String languageKey = descriptionKey;
		String urlKey = languageKey;
		// The feed node's first three children are read as description, language and URL, in that
		// order.
		descriptionKey = ((NewCanalNode)feedNode.getChildAt(0)).getKey();
        languageKey = ((NewCanalNode)feedNode.getChildAt(1)).getKey();
        urlKey = ((NewCanalNode)feedNode.getChildAt(2)).getKey();
        FeedDetails f = new FeedDetails(fid, feedNode.getKey(), descriptionKey, urlKey, languageKey);
		try {
			f.save();
			ChangesList.recordChange(f.getId(), true, waypoint);
		}
		catch (SQLException se) {
			se.printStackTrace();
		}
		// The URL-to-path entry in the view's map is added even when the save above failed.
		BigBlogZooView.urlSet.put(urlKey, waypoint);
	}
	
	public static void importTree(NewCanalNode parent, String sourceUrl) {
	    int[] count = new int[1];
	    TreeImportTask task = new TreeImportTask(count, sourceUrl, parent);
	    // showWhile runs the task on the calling thread and returns when it ends, showing the busy
	    // cursor on the view's display meanwhile.
	    BusyIndicator.showWhile(BigBlogZooView.parent.getDisplay(), task);
	  }
}
