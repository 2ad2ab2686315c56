/*
 * Adds a feed under the selected tree node after the user confirms a feed-creation wizard, whether
 * triggered as a JFace action or as an SWT listener event. run() checks the selection and the
 * view, opens CreateFeedWizard, checks the entered URL and, for type 0, rejects a URL already in
 * BigBlogZooView.urlSet. It then hands the work to an AddFeedWaitRunnable under a busy cursor. The
 * static getters give that runnable the fields stored by the constructor. The dialog titles and
 * messages come from the static texts array, filled once when the class loads.
 */
package com.lorsano.actions;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.wizards.CreateFeedWizard;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.part.ViewPart;

/**
 * Through this class, a new Feed is added to the search tree
 * 
 */
public class AddFeedAction extends Action implements Listener {

    private TreeViewer treeViewer;

    private CanalContentProvider ccp;

    private int type;

    private ViewPart vp;

    /**
     * Shared by all instances and filled by the static initializer before any instance can run, so
     * each index is a fixed dialog title or message.
     */
    private static String[] texts;

    static {
        String[] encoded = { "", "", "", "", "", "", "" };
        String[] decoded = new String[encoded.length];
        // Decoding keeps array order, so decoded[i] corresponds to encoded[i] and the indexes used
        // in run() stay valid.
        for (int i = 0; i < encoded.length; i++) {
            decoded[i] = decode(encoded[i]);
        }
        texts = decoded;
    }

    /**
     * XOR-decodes a stored text with a repeating five value key
     */
    private static String decode(String encoded) {
        // Each character is XORed with a key chosen by its position modulo 5, so position 7 uses
        // key 27 (7 % 5 = 2). Because XOR is its own inverse, applying the same key sequence twice
        // returns the input.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 27;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 116;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * No argument is checked here; type 0 later turns on the duplicate URL check in run().
     */
    public AddFeedAction(ViewPart theVp, TreeViewer theTreeViewer,
            CanalContentProvider theCcp, int theType) {
        treeViewer = theTreeViewer;
        ccp = theCcp;
        type = theType;
        vp = theVp;
    }

    public void run() {
        ISelection selection = treeViewer.getSelection();
        NewCanalNode node;
        if (selection.isEmpty()) {
            MessageDialog.openInformation(
                    this.treeViewer.getControl().getShell(),
                    texts[1],
                    texts[4]);
            return;
        } else {
            // Assumes a structured selection whose elements are NewCanalNode; when several items
            // are selected, only the first one is used.
            IStructuredSelection sSelection = (IStructuredSelection) selection;
            node = (NewCanalNode) (sSelection.getFirstElement());
        }
        // Only a node of type 0 may receive a new feed; any other type shows a message and leaves
        // the tree unchanged.
        if (node.getType() != 0) {
            MessageDialog.openInformation(
                    this.treeViewer.getControl().getShell(),
                    texts[1],
                    texts[3]);
            return;
        }
        
		// In a BigBlogZooView, a node without a parent (the tree root) is refused even when its
		// type is 0.
		if (vp instanceof BigBlogZooView && node.getParent() == null) {
	        MessageDialog.openInformation(this.treeViewer.getControl()
	                .getShell(),
	                texts[1],
	                texts[5]);
	        return;
		}
        
        CreateFeedWizard wizard = new CreateFeedWizard();

        Shell shell = treeViewer.getControl().getShell();
        WizardDialog dialog = new WizardDialog(shell, wizard);

        // Cancelling the wizard ends run() with nothing changed; on OK, the URL and language are
        // read through static getters of CreateFeedWizard rather than from the wizard instance.
        if (dialog.open() == Window.OK) {
            String feedURL = CreateFeedWizard.getFeedURL();

            try {
                // The URL object is built only to check its syntax and is then discarded; a
                // malformed URL shows a message and returns before any feed is added.
                new URL(feedURL);
            } catch (MalformedURLException e) {
                MessageDialog.openInformation(
                        this.treeViewer.getControl().getShell(),
                        texts[6],
                        texts[2]);
                return;
            }

            if (type == 0) {
                // urlSet maps each known feed URL to a tree title; a match shows texts[0] followed
                // by that title and stops the add.
                if (BigBlogZooView.urlSet.containsKey(feedURL)) {
                    String treeTitle = (String)BigBlogZooView.urlSet.get(feedURL);
                    MessageDialog
                            .openInformation(
                                    this.treeViewer.getControl()
                                            .getShell(),
                                            texts[6],
                                            new StringBuilder(texts[0]).append(treeTitle).toString());
                    return;
                }
            }

            Display display = treeViewer.getControl().getShell().getDisplay();
            final String feedLanguage = CreateFeedWizard.getFeedLanguage();

            // showWhile runs the runnable on the calling thread and shows a busy cursor until it
            // returns; the one-element int array is a fresh holder passed to the runnable on each
            // call.
            BusyIndicator.showWhile(
                    display,
                    new AddFeedWaitRunnable(this, display,
                            new int[1], feedURL, feedLanguage, node));

        }
    }

    @Override
    public void handleEvent(Event event) {
        // Delegating to run() gives the listener path the same checks and dialogs as the action
        // path.
        run();

    }

    /**
     * get the type variable of the given action, read in constructor
     * 
     * @return type
     */
    static int getType(AddFeedAction action) {
        // These package-level static getters return the values stored by the constructor, so that
        // classes in this package such as AddFeedWaitRunnable can read them.
        return action.type;
    }

    /**
     * get the CanalContentProvider variable of the given action, read in
     * constructor
     * 
     * @return ccp
     */
    static CanalContentProvider getCcp(AddFeedAction action) {
        return action.ccp;
    }

    /**
     * get the TreeViewer variable of the given action, read in constructor
     * 
     * @return treeViewer
     */
    static TreeViewer getTreeViewer(AddFeedAction action) {
        return action.treeViewer;
    }

    /**
     * get the ViewPart variable of the given action, read in constructor
     * 
     * @return vp
     */
    static ViewPart getVp(AddFeedAction action) {
        return action.vp;
    }

}
