/*
 * Expands the first selected item of the given tree viewer through BigBlogZooView.expandItem,
 * skipping nodes of type 60 or 10 and doing nothing when the selection is empty.
 */
package com.lorsano.actions;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.views.BigBlogZooView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

/**
 * 
 * The quick expand action class.
 *  
 */
public class QuickExpandAction extends Action implements Listener {

    private TreeViewer treeViewer;
    private ViewPart vp;
    
    public QuickExpandAction(ViewPart vp, TreeViewer treeViewer) {
        this.treeViewer = treeViewer;
        this.vp = vp;
    }
    
   
    
    public void run() {        
        Tree tree = treeViewer.getTree();
        TreeItem[] treeItemArray = tree.getSelection();
        if (treeItemArray.length == 0) return;
        TreeItem modTreeItem = treeItemArray[0];
        NewCanalNode testNode = (NewCanalNode) modTreeItem.getData();
        if (testNode.getType() == 60) return;
        // The view part must be a BigBlogZooView, since it is cast here before expanding.
        if (testNode.getType() != 10) ((BigBlogZooView)vp).expandItem(modTreeItem);
    }
    public void handleEvent(Event event) {
        run();
    }

}
