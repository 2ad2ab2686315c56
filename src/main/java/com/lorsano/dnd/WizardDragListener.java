package com.lorsano.dnd;

import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

/**
 * WizardDragListener enables users to drag nodes of the tree in 
 * CreateMediaMinderWizardTreeSelectionPage
 */
public class WizardDragListener extends DragSourceAdapter
{
	private StructuredViewer viewer;
		
	/**Constructor
	 */
	public WizardDragListener(StructuredViewer v, CanalGraph cg)
	{
		//reference the sent viewer
		this.viewer = v;
	}
	
	/**
	 * Called when the drag operation finishes
	 */
	public void dragFinished(DragSourceEvent event)
	{
		//event.doit is false if the drag did not complete
		boolean doit = event.doit;

		if(doit)
		{
			int detail = event.detail;
			
			//if detail is a move operation, refresh
			if (detail == DND.DROP_MOVE)
			{
				//refresh viewer
				this.viewer.refresh();
			}
		}
	}
	
	/**
	 * Here we set the data to be dragged during d&d
	 */	
	public void dragSetData(DragSourceEvent event)
	{
		//grab selection
		IStructuredSelection selection = (IStructuredSelection) this.viewer.getSelection();
		
		//plumb selection
		NewCanalNode[] elements = (NewCanalNode[]) selection.toList().toArray(new NewCanalNode[selection.size()]); 
		
		//only set the data if the type is supported
		if (CanalTransfer.getInstance().isSupportedType(
			event.dataType ))
		{
			event.data = elements;	
		}
	}

	/**
	 * Here we determine if dragging can actually begin
	 */
	public void dragStart(DragSourceEvent event)
	{
		event.doit = true;
	}	
}
