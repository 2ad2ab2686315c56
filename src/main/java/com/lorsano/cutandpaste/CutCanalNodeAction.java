/*
 * Cuts the selected nodes. run copies them to the SWT clipboard in the CanalTransfer format, then
 * detaches them from the graph given to the constructor, marks the matching view as modified and
 * refreshes the viewer. The cut is all-or-nothing: if any selected node has a type other than 10
 * or 26, nothing is written or removed. The transfer singleton is pointed at cg first, and
 * removeNodes depends on that because it removes through the transfer's graph field.
 */
package com.lorsano.cutandpaste;

import com.lorsano.dnd.CanalTransfer;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.views.MediaMinderView;
import com.lorsano.views.MyZooView;
import com.lorsano.views.SearchCanalView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;

public class CutCanalNodeAction extends Action {
    
    private StructuredViewer viewer;
    private Clipboard clipboard;
    private static String label;
    private CanalGraph cg;
    
    // the action label is stored XOR-masked
    static {
        // This is the same five-key XOR loop as in the copy action, with other keys. It runs once
        // when the class loads, before any constructor passes label to Action.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 93;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 113;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        label = new String(chars).intern();
    }
    
    public CutCanalNodeAction(CanalGraph cg, StructuredViewer viewer, Clipboard clipboard) {
        
    	super(label);
        
        this.cg = cg;
        this.viewer = viewer;
        this.clipboard = clipboard;
    }
    
    @Override
    public void run()
    {
        boolean inProgress = PasteTreeCanalNodeAction.pasteInProgress;
            
        IStructuredSelection structuredSelection = (IStructuredSelection) viewer.getSelection();
            
        // Each selected element must be a NewCanalNode, or toArray throws ArrayStoreException.
        NewCanalNode[] selectedNodes = (NewCanalNode[]) structuredSelection.toList().toArray(new NewCanalNode[structuredSelection.size()]);
            
        if (inProgress) {
            
            NewCanalNode.flag = !NewCanalNode.flag;
        }
        // This check comes before anything is written, so a rejected cut leaves both the clipboard
        // and the graph as they were.
        if (selectedNodes.length == 0 || !canCut(selectedNodes)) {
            
            return;
        }
        // the transfer writes the nodes' children as this graph gives them, and the nodes are removed from it
        CanalTransfer.getInstance().setCanalGraph(cg);
        //setting clipboard contents
        clipboard.setContents(new Object[] {selectedNodes}, new Transfer[] { CanalTransfer.getInstance() });
            
        // Removal comes after setContents and after the transfer's graph was set to cg, which is
        // the graph removeNodes works on.
        removeNodes(selectedNodes);
    }
    
    // only nodes of type 10 or 26 may be cut
    private boolean canCut(NewCanalNode[] selectedNodes) {
            
        // Returns false at the first node of another type. For example, a selection of types 10,
        // 26 and 5 stops at 5. An empty array would pass, but run never calls this with one.
        for (int i = 0; i < selectedNodes.length; i++) {
                
            int type = selectedNodes[i].getType();
            if (type != 10 && type != 26) {
                
                return false;
            }
        }
        return true;
    }
    
    private void removeNodes(NewCanalNode[] selectedNodes) {
            
        for (int i = 0; i < selectedNodes.length; i++) {
                
            CanalTransfer.getInstance().cg.removeNode(selectedNodes[i]);
        }
            
        // mark the view that owns this graph as modified
        if (cg.GRAPHTYPE == 0) {
                    
            BigBlogZooView.setModified(true);
        } else if (cg.GRAPHTYPE == 6) {
                    
            MyZooView.setModified(true);
        } else if (cg.GRAPHTYPE == 3) {
                    
            MediaMinderView.setModified(true);
        } else if (cg.GRAPHTYPE == 1) {
                    
            SearchCanalView.setModified(true);
        }
        viewer.refresh();
    }

}
