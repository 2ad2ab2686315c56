/*
 * Gathers the leaf nodes below every selected item of one tree and passes them, with the owning
 * view, to JobHandler.cleanNodes. The constructor's type picks the tree: 0 reads the
 * BigBlogZooView tree, 6 reads the MyZooView tree, and any other value makes run() do nothing.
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

/**
 * Cleans the nodes below the selected tree items
 * 
 */
public class CleanTreeAction extends Action implements Listener {

    private ViewPart vp;

    private int type;

    static Logger log = Logger
            .getLogger(CleanTreeAction.class.getName());

    public CleanTreeAction(ViewPart theVp, int theType) {
        vp = theVp;
        type = theType;
    }

    public void run() {
        // Creates the BigBlogZooView tree view before any selection is read from it.
        if (BigBlogZooView.getTreeView() == null) {
            BigBlogZooView.createTreeView();
        }

        TreeItem[] selection = null;

        // Any type other than 0 or 6 returns at once without cleaning anything.
        if (type == 0) {
            selection = BigBlogZooView.getTree().getSelection();
        } else if (type == 6) {
            selection = MyZooView.getTree().getSelection();
        } else {
            return;
        }

        // nothing is selected
        if ((selection == null) || (selection.length == 0)) {
            return;
        }

        ArrayList nodesCollect = new ArrayList();

        // collectLeafNodes receives the list and returns it, so the leaves from all selected items
        // build up in one list, which is reassigned on each pass.
        for (int i = 0; i < selection.length; i++) {
            NewCanalNode itemNode = ((NewCanalNode) selection[i].getData());
            nodesCollect = CanalContentProvider.collectLeafNodes(itemNode,
                    nodesCollect);
        }

        // The array is sized to the list so that toArray fills it in place.
        NewCanalNode[] itemNodes = new NewCanalNode[nodesCollect.size()];

        nodesCollect.toArray(itemNodes);

        JobHandler.cleanNodes(vp, itemNodes);
    }

    @Override
    public void handleEvent(Event event) {
        run();
    }
}
