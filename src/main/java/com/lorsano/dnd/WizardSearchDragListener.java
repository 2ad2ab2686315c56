/*
 * Drag source for a structured viewer, with three handlers. dragStart allows a drag only when
 * every selected node has type 0. dragSetData puts the selected nodes on the event as a
 * NewCanalNode array, but only when CanalTransfer supports the requested type. dragFinished
 * refreshes the viewer after a completed move. Each handler reads the viewer's current selection
 * itself, so nothing is kept between calls.
 */
package com.lorsano.dnd;

import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSourceAdapter;
import org.eclipse.swt.dnd.DragSourceEvent;

public class WizardSearchDragListener extends DragSourceAdapter
{
    private StructuredViewer viewer;
    static Logger log = Logger.getLogger(WizardSearchDragListener.class.getName());

    public WizardSearchDragListener(StructuredViewer viewer, CanalGraph cg)
    {
        this.viewer = viewer;
    }
    
    public void dragFinished(DragSourceEvent event)
    {
        boolean doit = event.doit;
        // A cancelled or refused drop leaves the viewer untouched.
        if (!doit)
            return;
        int operation = event.detail;
        if (operation == DND.DROP_MOVE)
        {
            viewer.refresh();
        }
    }

    public void dragSetData(DragSourceEvent event)
    {
        IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
        // The typed target array means each selected element must be a NewCanalNode, or toArray
        // fails.
        NewCanalNode[] nodes = (NewCanalNode[]) selection.toList().toArray(new NewCanalNode[selection.size()]);
        if (CanalTransfer.getInstance().isSupportedType(event.dataType))
        {
            event.data = nodes;
        }
    }

    public void dragStart(DragSourceEvent event)
    {
        IStructuredSelection selection = (IStructuredSelection) viewer.getSelection();
        NewCanalNode[] nodes = (NewCanalNode[]) selection.toList().toArray(new NewCanalNode[selection.size()]);
        // An empty selection skips this loop, so the drag is allowed.
        for (int i = 0; i < nodes.length; i++)
        {
            // only nodes of type 0 may be dragged
            if (nodes[i].getType() != 0)
            {
                event.doit = false;
                return;
            }
        }
        event.doit = true;
    }
}
