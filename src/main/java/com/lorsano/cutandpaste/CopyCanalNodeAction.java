/*
 * Copies the nodes selected in a viewer onto the SWT clipboard in the CanalTransfer format, from
 * which PasteTreeCanalNodeAction later reads them. Before writing, run points the shared transfer
 * singleton at the graph behind the viewer's content provider. Unlike the cut action, it removes
 * nothing from that graph.
 */
package com.lorsano.cutandpaste;

import com.lorsano.dnd.CanalTransfer;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;

public class CopyCanalNodeAction extends Action {
    
    private StructuredViewer viewer;
    private Clipboard clipboard;
    private static String label;
    
    // the action label is stored XOR-masked
    static {
        // Each character is XORed with a key chosen by its position modulo five; the cut and paste
        // actions repeat this loop with their own keys.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 33;
                    break;
                case 1:
                    key = 122;
                    break;
                case 2:
                    key = 11;
                    break;
                case 3:
                    key = 125;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        label = new String(chars).intern();
    }

	public CopyCanalNodeAction(StructuredViewer viewer, Clipboard clipboard) {
        // The static initializer has run before any instance is built, so label is already set
        // when it reaches the Action constructor.
        super(label);
        
        this.viewer = viewer;
        this.clipboard = clipboard;
    }
    
    @Override
    public void run() {
        
        boolean inProgress = PasteTreeCanalNodeAction.pasteInProgress;
            
        IStructuredSelection structuredSelection = (IStructuredSelection) viewer.getSelection();
            
        // Every selected element must be a NewCanalNode, because toArray into a NewCanalNode[]
        // throws ArrayStoreException on any other element.
        NewCanalNode[] selectedNodes = (NewCanalNode[]) structuredSelection.toList().toArray(new NewCanalNode[structuredSelection.size()]);
            
        // An empty selection writes nothing, so the clipboard keeps its previous contents.
        if (selectedNodes.length == 0) {
            
            return;
        }
        // the transfer writes the nodes' children as the viewer's graph gives them
        CanalTransfer.getInstance().setCanalGraph(((CanalContentProvider) viewer.getContentProvider()).getCanalGraph());
        //setting the clipboard contents
        clipboard.setContents(new Object[] {selectedNodes}, new Transfer[] { CanalTransfer.getInstance() });
            
        if (NewCanalNode.flag) {
                
            PasteTreeCanalNodeAction.pasteInProgress = !inProgress;
        }
    }
}
