/*
 * Starts a spider search over the type-60 nodes below the selected item of the BigBlogZoo tree
 * (type 0) or the MyZoo tree (type 6). run first checks the first element of the tree viewer's
 * selection, then asks for a search string. It collects node labels from the view's own tree
 * selection, builds patterns from the dialog's static flags and passes the labels and patterns to
 * JobHandler.startSpiderSearch. Two selections are read: the viewer's for the type check and the
 * view tree's for the search paths. Highlighting settings are applied afterwards when the dialog
 * asked for it.
 */
package com.lorsano.actions;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.preferences.PrefPageOne;
import com.lorsano.threading.JobHandler;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.RegEx;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.views.MyZooView;
import com.lorsano.wizards.AdHocSearchDialog;

import java.util.ArrayList;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ViewPart;

public class SpiderSearchAction extends Action implements Listener {
    
    static Logger log = Logger.getLogger(SpiderSearchAction.class.getName());
    
    /**
     * Picks the tree whose selection gives the search paths: 0 for BigBlogZoo, 6 for MyZoo.
     */
    int type;
    
    Control composite;
    
    TreeViewer treeViewer;
    
    CanalContentProvider ccp;
    
    ViewPart vp;
    
    private static String[] strings;
    
    // the messages are stored XOR-encoded
    static {
        String[] encoded = new String[]{"", "", "", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            // The masks cycle through five values by index modulo 5; index 9, for example, gives 9
            // % 5 = 4 and so the default mask 67.
            for (int k = 0; k < chars.length; k++) {
                int mask;
                switch (k % 5) {
                    case 0:
                        mask = 119;
                        break;
                    case 1:
                        mask = 61;
                        break;
                    case 2:
                        mask = 18;
                        break;
                    case 3:
                        mask = 97;
                        break;
                    default:
                        mask = 67;
                        break;
                }
                chars[k] = (char) (chars[k] ^ mask);
            }
            strings[n] = new String(chars).intern();
        }
    }
    
    public SpiderSearchAction(ViewPart vp, TreeViewer treeViewer,
            Control composite, CanalContentProvider ccp, int type) {
        this.vp = vp;
        this.treeViewer = treeViewer;
        this.composite = composite;
        this.ccp = ccp;
        this.type = type;
    }
    
    public void run() {
        
        // get curent selection from bookmarks or MyZoo tree
        IStructuredSelection structuredSelection = (IStructuredSelection) treeViewer
                .getSelection();
        // spider search is only allowed on nodes of type 0 or 10
        NewCanalNode currentNode = (NewCanalNode) structuredSelection.getFirstElement();
        // Because && binds tighter than ||, this rejects a missing node or one whose type is
        // neither 0 nor 10. The null test comes first, so getType is never called on null.
        if (currentNode == null || currentNode.getType() != 0 && currentNode.getType() != 10) {
            MessageDialog.openInformation(composite.getShell(), strings[4],
                    strings[2]);
            return;
        }
        // load spider search dialog
        AdHocSearchDialog dialog = new AdHocSearchDialog(composite.getShell(),
                strings[3], strings[1]);
        dialog.showDialog();
        String selectedSearchString = dialog.getValue();
        // if no search string selected return
        if (selectedSearchString == null)
            return;
        ArrayList collectedNodes = new ArrayList();
        ArrayList searchStrings = new ArrayList();
        int initialNumberOfArrayEntries = 0;
        TreeItem[] selectedTreeItem = null;
        // check for calling tree view
        // take the selection from the BigBlogZoo or MyZoo view
        if (type == 0) {
            selectedTreeItem = BigBlogZooView.getTree().getSelection();
        } else if (type == 6) {
            selectedTreeItem = MyZooView.getTree().getSelection();
        } else {
            // The type is checked only after the dialog has run, so for other types the entered
            // string is dropped without a message.
            return;
        }
        if (selectedTreeItem.length == 0) {
            return;
        }
        // create search paths according to selection in Bigblogzoo or MyZoo
        // tree
        collectedNodes = ccp.collectNodeLabelsByType(
                (NewCanalNode)selectedTreeItem[0].getData(), collectedNodes,
                60);
        // Only the first selected item is used. The number of collected labels sizes the array
        // below, and zero ends the search with a message.
        initialNumberOfArrayEntries = collectedNodes.size();
        // if nothing was collected exit
        if (initialNumberOfArrayEntries == 0) {
            MessageDialog.openInformation(composite.getShell(), strings[4],
            strings[0]);
            return;
        }
        // add only search string to search path array
        searchStrings.add(selectedSearchString);
        String[] theNodeLabelsArray = null;
        String[] theSearchStringsArray = null;
        // convert ArrayLists into String arrays
        theNodeLabelsArray = new String[initialNumberOfArrayEntries];
        collectedNodes.toArray(theNodeLabelsArray);
        theSearchStringsArray = new String[searchStrings.size()];
        searchStrings.toArray(theSearchStringsArray);
        // The list holds just the one search string, so a single-element array is turned into
        // patterns.
        Pattern[] patterns = RegEx.buildPatterns(theSearchStringsArray, 
                AdHocSearchDialog.wasSearchCaseSensitive, 
                AdHocSearchDialog.wasSearchWholeWord, 
                AdHocSearchDialog.wasSearchRegEx);

        // The time comes from the dialog; the remaining arguments are fixed values given here.
        JobHandler.startSpiderSearch(vp, null, theNodeLabelsArray,
                patterns,
                AdHocSearchDialog.getTime(), true, null, "", 0L, false, null);
        // apply settings
        if (AdHocSearchDialog.wasHighLightText) PrefPageOne.applySettings();
        return;
    }
    
    public void handleEvent(Event event) {
        run();
    }
}
