/*
 * Gathers nodes under the items selected in the BigBlogZoo tree (type 0) or the MyZoo tree (type
 * 6) and hands them to JobHandler for retrieval along with this action's view part. Any other
 * type, or a null or empty selection, ends run without doing anything. The BigBlogZoo instance is
 * created first if it does not exist yet.
 */
package com.lorsano.actions;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.threading.JobHandler;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.views.MyZooView;

import java.util.ArrayList;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

public class NewsSpiderAction extends Action implements Listener {

	static Logger log = Logger.getLogger(NewsSpiderAction.class.getName());

	private int type;

	private ViewPart vp;

	public NewsSpiderAction(ViewPart vp, int type) {
		this.vp = vp;
		this.type = type;
	}

	public void run() {

		if (BigBlogZooView.getInstance() == null) {
			BigBlogZooView.createInstance();
		}

		TreeItem[] selectedTreeItems = null;
		if (type == 0 || type == 6) {
			if (type == 0) {
				selectedTreeItems = BigBlogZooView.getTree().getSelection();
			}
			if (type == 6) {
				selectedTreeItems = MyZooView.getTree().getSelection();
			}
			if (selectedTreeItems == null)
				return;
			// if nothing was selected do nothing
			if (selectedTreeItems.length == 0) {
				return;
			}
		} else {
			return;
		}

		ArrayList allChildren = new ArrayList();
		for (int i = 0; i < selectedTreeItems.length; i++) {
			NewCanalNode selectedNode = (NewCanalNode) selectedTreeItems[i].getData();
			// collectLeafNodes receives the growing list and its return value replaces it, so the
			// nodes from every selected item end up in one list.
			allChildren = CanalContentProvider.collectLeafNodes(selectedNode, allChildren);
		}
		NewCanalNode[] retrievableUltimateNodeArray = new NewCanalNode[allChildren.size()];
		allChildren.toArray(retrievableUltimateNodeArray);
		JobHandler.retrieveNodes(vp, retrievableUltimateNodeArray);
	}

	public void handleEvent(Event event) {
		run();

	}

}
