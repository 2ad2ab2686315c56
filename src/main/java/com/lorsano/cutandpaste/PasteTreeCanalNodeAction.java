/*
 * Pastes clipboard nodes under a chosen host, and offers the same placement through pasteNodes to
 * other callers. run reads the nodes through CanalTransfer and clears the clipboard only when the
 * paste succeeds. pasteNodes makes three passes over the pasted nodes. The first rejects pasting a
 * node onto itself. The second rejects a paste whose URL nodes have a key already in
 * BigBlogZooView.urlSet. Only the third attaches each node and rewrites the recorded paths.
 * pasteInProgress is a static flag that the copy and cut actions also read.
 */
package com.lorsano.cutandpaste;

import com.lorsano.database.DatabaseLiason;
import com.lorsano.dnd.CanalTransfer;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.views.BigBlogZooView;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.swt.dnd.Clipboard;

public class PasteTreeCanalNodeAction extends Action {
    
	public static boolean pasteInProgress = false;

    private StructuredViewer viewer;
    private Clipboard clipboard;
    private static String[] labels;
    private CanalGraph cg;

    // the dialog title, dialog message prefix and action label are stored XOR-masked
    static {
        // Three strings go through the same five-key XOR loop as the copy and cut labels. Their
        // positions in labels fix their roles, so their order must not change.
        String[] encoded = { "", "", "" };
        String[] decoded = new String[3];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 32;
                        break;
                    case 1:
                        key = 64;
                        break;
                    case 2:
                        key = 44;
                        break;
                    case 3:
                        key = 1;
                        break;
                    default:
                        key = 70;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        labels = decoded;
	}
    
    public PasteTreeCanalNodeAction(CanalGraph cg,  StructuredViewer viewer, Clipboard clipboard) {

    	// labels is filled when the class loads, so labels[2] is ready before any instance exists.
    	super(labels[2]);
        
        this.viewer = viewer;
        this.clipboard = clipboard;
        this.cg = cg;
    }
    
    @Override
    public void run() {
        
        IStructuredSelection structuredSelection = (IStructuredSelection) viewer.getSelection();
            
        // Only the first selected element is used as the host, and it must be a NewCanalNode or
        // the cast fails.
        NewCanalNode host = (NewCanalNode) structuredSelection.getFirstElement();
            
        if (host == null) {
                
            // nothing selected: the top of the graph (the viewer's input is not a node)
            host = cg.getTop();
        }
            
        //Get paste's contents
        NewCanalNode[] pastedNodes = (NewCanalNode[]) clipboard.getContents(CanalTransfer.getInstance());
                
        if (pastedNodes == null) {
            
            return;
        }
        
        // Clearing on success means one copy or cut pastes once, while a rejected paste leaves the
        // nodes on the clipboard for another try.
        if (pasteNodes(host, pastedNodes)) {
            
            clipboard.clearContents();
        }
    }
    
    /**
     * Puts the nodes under the host, as a paste or a drop does; false when they may not go there.
     */
    public boolean pasteNodes(NewCanalNode host, NewCanalNode[] pastedNodes) {
                    
        // a node cannot be pasted into itself (the pasted copies have no parent: key and type tell)
        for (int i = 0; i < pastedNodes.length; i++) {
                            
            if (pastedNodes[i].getKey().equals(host.getKey()) && pastedNodes[i].getType() == host.getType()) {
                            
                return false;
            }
        }
                    
        // a child whose key is already registered stops the paste, before any node is attached
        for (int i = 0; i < pastedNodes.length; i++) {
                        
            // Nodes at location 0 take no part in the URL check, and neither does any node when
            // the graph is of type 6. The attaching pass skips the same nodes for path updates.
            if (pastedNodes[i].getLocation() == 0 || cg.GRAPHTYPE == 6) {
                
                continue;
            }
                        
            NewCanalNode[] childNodes = urlNodes(pastedNodes[i]);
                        
            for (int j = 0; childNodes != null && j < childNodes.length; j++) {
                                    
                // urlSet maps a URL node's key to a recorded path. A hit shows that path in a
                // dialog and aborts the paste before anything is attached.
                if (BigBlogZooView.urlSet.containsKey(childNodes[j].getKey())) {
                                            
                    String path = (String) BigBlogZooView.urlSet.get(childNodes[j].getKey());
                    String message = labels[1] + path;
                    MessageDialog.openInformation(viewer.getControl().getShell(), labels[0], message);
                                        
                    return false;
                }
            }
        }
                    
        for (int i = 0; i < pastedNodes.length; i++) {
                        
            //migrate node
            CanalTransfer.getInstance().cg.addChild(host, pastedNodes[i]);
                        
            if (pastedNodes[i].getLocation() == 0 || cg.GRAPHTYPE == 6) {
                
                continue;
            }
                        
            NewCanalNode[] childNodes = urlNodes(pastedNodes[i]);
                        
            if (childNodes == null) {
                
                continue;
            }
                                
            for (int j = 0; j < childNodes.length; j++) {
                                    
                //Update the paths
                if (childNodes[j].getType() == 60) {
                                                
                                                
                    // The path is built after addChild, so it reflects the node's new position
                    // under host.
                    String newPath = CanalContentProvider.buildNodePath(pastedNodes[i], CanalTransfer.getInstance().cg);
                    BigBlogZooView.urlSet.remove(childNodes[j].getKey());
                    BigBlogZooView.urlSet.put(childNodes[j].getKey(), newPath);
                    BigBlogZooView.setModified(true);
                    
                    // Only nodes at location 8 are also imported into the database under the new
                    // path.
                    if (pastedNodes[i].getLocation() == 8) {
                                                        
                        DatabaseLiason.importTree(pastedNodes[i], newPath);
                    }
                }
            }
        }
                    
        viewer.refresh();
                
        return true;
    }   
    
    // a feed of the auto-detection view is its own URL node (its key); other feeds hold theirs as a child
    private static NewCanalNode[] urlNodes(NewCanalNode node) {
        
        // For example, a pasted node of type 60 yields a one-element array of itself, so its own
        // key is checked and re-registered. Any other node yields its children in the transfer's
        // graph, which the callers allow to be null.
        return node.getType() == 60 ? new NewCanalNode[] { node } : CanalTransfer.getInstance().cg.getChildren(node);
    }
}
