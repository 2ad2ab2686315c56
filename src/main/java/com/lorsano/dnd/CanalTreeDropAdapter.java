package com.lorsano.dnd;

import com.lorsano.cutandpaste.PasteTreeCanalNodeAction;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.views.MyZooView;

import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TransferData;

/**
 * CanalTreeDropAdapter drops the canal nodes carried by CanalTransfer into a folder of a tree
 * (the right tree of the organise wizard, the directory and bookmarks views).
 */
public class CanalTreeDropAdapter extends ViewerDropAdapter
{
	private CanalGraph cg;

	/**
	 * Instantiates a CanalTreeDropAdapter
	 * @param v the tree dropped on
	 * @param cg the graph the tree shows
	 */
	public CanalTreeDropAdapter(TreeViewer v, CanalGraph cg)
	{
		super(v);
		this.cg = cg;
	}

	/**
	 * Method declared on ViewerDropAdapter.
	 */
	public boolean performDrop(Object data)
	{
		//the graph the tree shows now (a view loads each file it opens into a new graph)
		cg = ((CanalContentProvider) ((StructuredViewer) getViewer()).getContentProvider()).getCanalGraph();
		NewCanalNode target = (NewCanalNode) getCurrentTarget();
		//without a target, drop onto the top node
		if(target == null)
			target = cg.getTop();

		NewCanalNode[] nodes = (NewCanalNode[]) data;
		if(nodes == null)
			return false;

		//from another graph into the directory or the bookmarks the dragged nodes stay where they were (CanalDragListener)
		CanalGraph source = CanalTransfer.getInstance().cg;
		boolean fromAnotherGraph = source != null && source != cg;
		DNDController.setZooIntoOut(fromAnotherGraph && cg.GRAPHTYPE == 0);
		DNDController.setFromOutIntoZoo(fromAnotherGraph && cg.GRAPHTYPE == 6);

		//the nodes go in as pasted ones do: checked against the directory's feeds and recorded there
		if(!new PasteTreeCanalNodeAction(cg, (StructuredViewer) getViewer(), null).pasteNodes(target, nodes))
			return false;

		// mark the view that owns this graph as modified
		if(cg.GRAPHTYPE == 0)
			BigBlogZooView.setModified(true);
		else if(cg.GRAPHTYPE == 6)
			MyZooView.setModified(true);
		return true;
	}

	/**
	 * Method declared on ViewerDropAdapter: canal nodes are dropped into folders (so never onto
	 * themselves: only feeds and type-26 nodes are dragged, CanalDragListener).
	 */
	public boolean validateDrop(Object target, int op, TransferData type)
	{
		return CanalTransfer.getInstance().isSupportedType(type)
			&& (target == null || ((NewCanalNode) target).getType() == 0);
	}
}
