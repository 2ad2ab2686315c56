package com.lorsano.dnd;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import java.util.Iterator;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

/**
 *
 * CanalNode Drag Listener
 */
public class CanalDragListener extends DragSourceAdapter
{
	private StructuredViewer viewer;
	private CanalContentProvider cp;
	static Logger log = Logger.getLogger(CanalDragListener.class.getName());
		
	/**Constructor
	 */
	public CanalDragListener(StructuredViewer v, CanalContentProvider cp, boolean inner)
	{
		this.viewer = v;
		this.cp = cp;
	}
		
	/**
	 * Called when the drag operation finishes
	 */
	public void dragFinished(DragSourceEvent event)
	{
		//event.doit is false if the drag did not complete
		boolean doit = event.doit;
			
		if(!doit)
		{
			DNDController.setZooIntoOut(false);
			DNDController.setFromOutIntoZoo(false);
			return;
		}
		
		int detail = event.detail;
		
		//on a move operation, remove the dragged nodes
		if ((detail == DND.DROP_MOVE))
		{
			//iterate thru selection
		    IStructuredSelection selection = (IStructuredSelection)this.viewer.getSelection();
		    Iterator it = selection.iterator();
		    while (it.hasNext()) 
		    {
			    NewCanalNode cn = (NewCanalNode)it.next();
			    
			    //remove from parent unless the drop went into another graph (zoo into out, out into zoo)
			    if(!DNDController.isZooIntoOut() && !DNDController.getFromOutIntoZoo())
			    	cn.removeFromParent();	
			}
	    	
		    //refresh viewer
			this.viewer.refresh(false);
		}
		
		DNDController.setZooIntoOut(false);
		DNDController.setFromOutIntoZoo(false);
	}
		
	/**
	 * Called when data from selected node is set into object
	 */
	public void dragSetData(DragSourceEvent event)
	{
		//grab all selected nodes
		IStructuredSelection selection = 
			(IStructuredSelection) this.viewer.getSelection();
		NewCanalNode[] nodes = (NewCanalNode[]) selection.toList().toArray(
			new NewCanalNode[selection.size()]); 

		//the result of the type check is not used
		CanalTransfer.getInstance().isSupportedType(
			event.dataType );

		//the transfer writes the nodes' children as this viewer's graph gives them
		CanalTransfer.getInstance().setCanalGraph(cp.getCanalGraph());

		//refer selection to newly created array of nodes
		event.data = nodes;	
	}

	/**
	 * Called on mouse button hold
	 */
	public void dragStart(DragSourceEvent event)
	{
		//grab all items in the selection
		IStructuredSelection selection = 
			(IStructuredSelection) this.viewer.getSelection();
		
		//refer all these items to an array of nodes
		NewCanalNode[] nodes = (NewCanalNode[]) selection.toList().toArray
			(new NewCanalNode[selection.size()]); 

		//if flag has been toggled
		if(CanalTransfer.flag != 0)
			//toggle
			NewCanalNode.flag = !NewCanalNode.flag;

		//iterate thru items in selection
		for(int i = 0; i < nodes.length; i++)
		{
			//only nodes of type 10 or 26 may be dragged, and the feeds of the auto-detection view (60, 98, 91)
			int type = nodes[i].getType();
			if(type != 10 && type != 26 && (cp.getCanalGraph().GRAPHTYPE != 8 || (type != 60 && type != 98 && type != 91)))
			{ 
				event.doit = false;
				return;
			}
		}

		event.doit = (!this.viewer.getSelection().isEmpty());
	}	
}
