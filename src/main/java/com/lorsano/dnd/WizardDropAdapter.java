package com.lorsano.dnd;

import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.wizards.CreateMediaMinderWizardTreeSelectionPage;

import java.util.HashSet;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerDropAdapter;
import org.eclipse.swt.dnd.TransferData;

/**
 * WizardDropAdapter enables users to drop nodes onto the tree in the mediaminder wizard. 
 */
public class WizardDropAdapter extends ViewerDropAdapter
{
	private HashSet set;
	private CanalGraph cg;
	static Logger log = Logger.getLogger(WizardDropAdapter.class.getName());

	/**
	 * Instantiates a WizardDropAdapter
	 * @param v
	 */
	public WizardDropAdapter(TreeViewer v, CanalGraph cg, HashSet set)
	{
		super
		( 
			v
		);
		this.cg = cg;
		this.set = set;
	}

	/**
	 * Method declared on ViewerDropAdapter.
	 */
	public boolean performDrop(Object data)
	{
		NewCanalNode target = (NewCanalNode)getCurrentTarget();
		//without a target, drop onto the top node
		if(target == null)
			target = CreateMediaMinderWizardTreeSelectionPage.top;

		//fetch all nodes
		NewCanalNode[] nodes = (NewCanalNode[]) data; 

		//the viewer is a TreeViewer
		TreeViewer viewer = (TreeViewer) getViewer();   
		
		//before we do this, we need to make sure we ain't doing this for something that's already here
		for(int i = 0; i < nodes.length; i++)
		{
			//a node can't be dropped onto itself
			if(nodes[i].equals(target))
				return false;

			if(set.contains(nodes[i].getKey()))
				return false;
		}
		
		//add each node to the graph, the set and the viewer
		for(int i = 0; i < nodes.length; i++)
		{
			cg.addChild(target, nodes[i]);
			this.set.add(nodes[i].getKey());
			viewer.add(target, nodes[i]);
			viewer.reveal(nodes[i]);
		}
		//refresh viewer
		viewer.refresh();
		CreateMediaMinderWizardTreeSelectionPage.markComplete();
		//if the node flag is set, raise the transfer flag
		if(NewCanalNode.flag)
		{
			CanalTransfer.flag++;
		}
		return true;
	}

	/**
	 * Method declared on ViewerDropAdapter.
	 */
	public boolean validateDrop(Object target, int op, TransferData type)
	{
		//accept only supported transfer types
		return CanalTransfer.getInstance().isSupportedType
			(
				type
			);
	}

}
