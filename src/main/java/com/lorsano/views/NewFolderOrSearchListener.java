/*
 * Handles the "new folder" and "new search" items of a tree's pop-up menu. It asks for a name and
 * attaches a new node to the view's canal graph, then refreshes the viewer. The constructor's type
 * argument picks the branch: view types 0 and 6 and the search type 26 add under the selected
 * node, which must be of node type 0. Type 1 adds a directory node plus a path-info node under the
 * graph's current node. The dialog texts come from the static labels array, which is decoded when
 * the class loads.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import java.io.UnsupportedEncodingException;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * <p>
 * Listener that asks for a name and adds a new node to the canal tree.
 * </p>
 */
final class NewFolderOrSearchListener implements Listener {

	private final TreeViewer treeViewer;
	private final int type;
	private final CanalContentProvider provider;
	final PopUpCreator creator;
	private final Control composite;
	/**
	 * Slot 0 is the dialog title, slot 1 is the message for a wrong selection, and slot 2 is the
	 * input prompt.
	 */
	private static String[] labels = new String[] {
			decode(""),
			decode(""),
			decode("")
		};

    /**
     * <p>
     * Constructor of the new node listener.
     * </p>
     * 
     * @param creator
     *            the pop up creator that owns this listener
     * @param treeViewer
     *            tree viewer holding the selected node
     * @param type
     *            type of node to be created
     * @param composite
     *            area to pass along informational dialogs
     * @param provider
     *            allows for the content for the navigation tree
     */
    NewFolderOrSearchListener(PopUpCreator creator, TreeViewer treeViewer, int type,
            Control composite, CanalContentProvider provider) {
        super();
        this.creator = creator;
        this.treeViewer = treeViewer;
        this.type = type;
        this.composite = composite;
        this.provider = provider;
    }

    /**
     * <p>
     * Decodes a label stored in this class.
     * </p>
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key that cycles through 86, 110, 2, 10 and 57 by index
        // modulo 5; for example, index 6 gives 6 % 5 = 1 and uses key 110.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 86;
                break;
            case 1:
                key = 110;
                break;
            case 2:
                key = 2;
                break;
            case 3:
                key = 10;
                break;
            default:
                key = 57;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event event) {
        // The guard is read once per event; while it is set, the node-type check below compares
        // the constructor's type instead of the selected node's type.
        boolean guard = BigBlogZooView.guardFlag;
        switch (event.type) {
        case SWT.Selection: {
            IStructuredSelection selection = (IStructuredSelection) treeViewer
                    .getSelection();
            NewCanalNode passedNode = (NewCanalNode) (selection
                    .getFirstElement());
            int test = type;
            // Types 6, 0 and 26 always enter this branch; any other type enters it only when the
            // guard is set.
            if (guard || test == 6 || test == 0 || test == 26) {
                if (!guard) {
                    // With no selection the type becomes -1, so the check below shows the message
                    // instead of adding under nothing.
                    test = passedNode == null ? -1 : passedNode.getType();
                }
                // Only a node of type 0 can take the new node; for example, selecting a node of
                // type 3 shows the message and adds nothing.
                if (test != 0) {
					MessageDialog
							.openInformation(composite.getShell(),
									labels[0],
									labels[1]);
                    // Returning here, or on cancel below, also skips the viewer refresh at the
                    // end.
                    return;
                }
                InputDialog inputDialog = new InputDialog(composite.getShell(), labels[0],
                        labels[2]
                        , "",  //$NON-NLS-1$
                        null);
                if (inputDialog.open() == Window.CANCEL) {
                    return;
                }
                String name = inputDialog.getValue();
                // A search item (type 26) creates a type-26 node; every other branch creates a
                // type-0 node, which can itself take further children.
                NewCanalNode newNode = new NewCanalNode(name, type == 26 ? 26 : 0);
                provider.getCanalGraph().attachNode(passedNode, newNode);
                // The modified flag goes to the view that owns the type: type 6 to the bookmarks
                // view, type 26 to the search view, and any other type to the main directory view.
                if (type == 6) MyZooView.setModified(true);
                else if (type == 26) SearchCanalView.setModified(true);
                else BigBlogZooView.setModified(true);
            } else if (type == 1) {
	            {
	                // This branch attaches under the graph's current node, not under the tree
	                // selection.
	                NewCanalNode contentNode = provider.getCanalGraph()
	                        .getCurrentNode();
	                InputDialog addDialog = new InputDialog(composite.getShell(), labels[0],
	                        labels[2]
	                        , "",  //$NON-NLS-1$
	                        null);
	                if (addDialog.open() == Window.CANCEL) {
	                    return;
	                }
	                String name = addDialog.getValue();
	                NewCanalNode newNode = new NewCanalNode(name, CONSTANTS.TYPE_DIRECTORY);
	                provider.getCanalGraph().attachNode(contentNode, newNode);
	                try {
	                    // The new node's own tree path becomes the name of an FTP-directory child,
	                    // so the folder carries a record of where it sits.
	                    String keyPath = provider
	                            .buildTreePathString(newNode);
	                    NewCanalNode infoNode = new NewCanalNode(keyPath, CONSTANTS.TYPE_FTP_DIR);
	                    provider.getCanalGraph().attachNode(newNode,
	                            infoNode);
                        SearchCanalView.setModified(true);
	                } catch (UnsupportedEncodingException e) {
	                    e.printStackTrace();
	                }
	            }
            }
            // Reached after a successful add and also for types that match neither branch, which
            // only refreshes.
            treeViewer.refresh();
            break;
        }
        default:
            break;
        }
    }
}
