/*
 * Drop target for a tree viewer that places dropped NewCanalNode arrays under the node the drop
 * lands on. When it lands on empty space, the nodes go under the wizard page's static top node
 * instead. The key set comes from the caller and is shared: performDrop blocks the whole drop if
 * any key is already in it, and adds each key it accepts. After a successful drop the graph, the
 * set and the viewer all hold the new nodes, and the wizard page is marked complete.
 */
package com.lorsano.dnd;

import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.wizards.CreateMediaMinderWizardSearchCanalSelectionPage;

import java.util.HashSet;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TransferData;

public class WizardSearchDropAdapter extends ViewerDropAdapter
{
    static Logger log;

    private static String logPrefix = "";

    static {
        log = Logger.getLogger(WizardSearchDropAdapter.class.getName());
    }
    
    private TreeViewer viewer;
    private CanalGraph cg;
    private HashSet set;

    public WizardSearchDropAdapter(TreeViewer viewer, CanalGraph cg, HashSet set)
    {
        super(viewer);
        this.cg = cg;
        this.viewer = viewer;
        this.set = set;
    }

    public boolean performDrop(Object data)
    {
    	NewCanalNode currentTarget;
        NewCanalNode[] dragNodes;
        currentTarget = (NewCanalNode) getCurrentTarget();
    	if (currentTarget == null)
    	    currentTarget = CreateMediaMinderWizardSearchCanalSelectionPage.top;
    	dragNodes = (NewCanalNode[]) data;

        // reject the drop if a node is the target itself or is already present
        for (int i = 0; i < dragNodes.length; i++)
        {
    	    if (dragNodes[i].equals(currentTarget))
                return false;
        	if (set.contains(dragNodes[i].getKey()))
        	    return false;
        }

        // Every check has finished before this loop, so a rejected drop changes nothing. For
        // example, dragging keys A and B while B is already in the set adds neither A nor B.
        for (int i = 0; i < dragNodes.length; i++)
        {
			cg.addChild(currentTarget, dragNodes[i]);
            set.add(dragNodes[i].getKey());
        	viewer.add(currentTarget, dragNodes[i]);
            // Each node is added to the viewer and revealed right after it goes into the graph and
            // the set, so the three stay in step.
            viewer.reveal(dragNodes[i]);
        }
		viewer.refresh();
		CreateMediaMinderWizardSearchCanalSelectionPage.markComplete();

        return true;
    }

    public boolean validateDrop(Object target, int operation, TransferData transferType)
    {
        log.info(logPrefix + WizardTransfer.getInstance().isSupportedType(transferType));
        // Only the transfer type is checked here. Target and operation are ignored, so a drop that
        // performDrop will later reject can still look droppable.
        return WizardTransfer.getInstance().isSupportedType(transferType);
    }

    public void setCg(CanalGraph cg)
    {
        this.cg = cg;
    }
}
