/*
 * Adds a named child under the selected directory of a canal tree. handleEvent rejects an empty
 * selection or a non-directory with an information dialog, and also refuses when any child of the
 * directory is an FTP directory. Otherwise an InputDialog asks for a name, and on confirmation a
 * new node is added to the provider's canal graph and the viewer is refreshed. All dialog texts
 * come from a static array of six strings that is filled when the class loads.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Listener for the creation of a new canal node.
 *
 */
final class NewCanalNodeListener implements Listener {

    /**
     * Creates a new instance of this class.
     */
    NewCanalNodeListener(final PopUpCreator popUpCreator,
	    final TreeViewer treeViewer, final Control composite,
	    final CanalContentProvider canalContentProvider) {
	super();
	this.popUpCreator = popUpCreator;
	this.treeViewer = treeViewer;
	this.composite = composite;
	provider = canalContentProvider;
    }

    public final void handleEvent(final Event event) {
	final boolean guard = BigBlogZooView.skipChecks;
	final ISelection selection = treeViewer.getSelection();
	// The cast needs a structured selection; the first element is null when nothing is selected,
	// and the checks below catch that case before selectedNode is used.
	final IStructuredSelection structuredSelection = (IStructuredSelection) selection;
	final NewCanalNode selectedNode = (NewCanalNode) structuredSelection
		.getFirstElement();

	// With checks on, an empty selection is reported here. With checks skipped, the next branch
	// reports it instead and the directory type is not tested.
	if (!guard && selection.isEmpty()) {
	    MessageDialog.openInformation(composite.getShell(), strings[1],
		    strings[0]);
	} else if (guard ? selection.isEmpty()
		: selectedNode.getType() != CONSTANTS.TYPE_DIRECTORY) {
	    MessageDialog.openInformation(composite.getShell(), strings[1],
		    strings[5]);
	} else {
	    // The children are scanned because a new node is refused when any child is an FTP
	    // directory; a null result counts as no children.
	    final Object[] object = provider.getChildren(selectedNode);
	    boolean dialog = false;

	    // when checks are skipped only the first child is looked at
	    for (int i = 0; object != null && i < object.length; i++) {
		final NewCanalNode node = (NewCanalNode) object[i];

		// With checks skipped, the handler returns at the first child, so a directory that has
		// children gets no dialog and no new node.
		if (guard)
		    return;

		if (node.getType() == CONSTANTS.TYPE_FTP_DIR) {
		    MessageDialog.openInformation(composite.getShell(),
			    strings[1], strings[4]);
		    dialog = true;
		    break;
		}
	    }

	    // Reached only when no FTP child was found.
	    if (!dialog) {
		final InputDialog inputDialog = new InputDialog(Display
			.getCurrent().getActiveShell(), strings[1], // dialog
			// title
			strings[3], // message
			"", // initial value
			null); // input validator
		final int result = inputDialog.open();

		// Cancel only logs; any other return code adds a node with the entered text.
		if (result == Window.CANCEL)
		    PopUpCreator.log.info(strings[2]);
		else {
		    final String value = inputDialog.getValue();
		    final NewCanalNode aboutTagNode = new NewCanalNode(value,
			    27);
		    provider.getCanalGraph().addChild(selectedNode, aboutTagNode);
		    treeViewer.refresh();
		}
	    }
	}
    }

    private static String[] strings;

    static {
	// Each of the six entries is built the same way: every character of a literal is XORed with a
	// key that cycles through five values by index, and the result is interned.
	strings = new String[6];
	char[] chars = ""
		.toCharArray();
	int len = chars.length;

	int i0 = 0;
	while (len > i0) {
	    chars[i0] = (char) (chars[i0] ^ (i0 % 5 == 0 ? 34 : i0 % 5 == 1 ? 104
		    : i0 % 5 == 2 ? 30 : i0 % 5 == 3 ? 19 : 69));
	    i0++;
	}
	final String str = new String(chars);
	strings[0] = str.intern();
	chars = "".toCharArray();
	len = chars.length;

	i0 = 0;
	while (len > i0) {
	    chars[i0] = (char) (chars[i0] ^ (i0 % 5 == 0 ? 34 : i0 % 5 == 1 ? 104
		    : i0 % 5 == 2 ? 30 : i0 % 5 == 3 ? 19 : 69));
	    i0++;
	}
	final String str1 = new String(chars);
	strings[1] = str1.intern();
	chars = "".toCharArray();
	len = chars.length;

	i0 = 0;
	while (len > i0) {
	    chars[i0] = (char) (chars[i0] ^ (i0 % 5 == 0 ? 34 : i0 % 5 == 1 ? 104
		    : i0 % 5 == 2 ? 30 : i0 % 5 == 3 ? 19 : 69));
	    i0++;
	}
	final String str2 = new String(chars);
	strings[2] = str2.intern();
	chars = "".toCharArray();
	len = chars.length;

	i0 = 0;
	while (len > i0) {
	    chars[i0] = (char) (chars[i0] ^ (i0 % 5 == 0 ? 34 : i0 % 5 == 1 ? 104
		    : i0 % 5 == 2 ? 30 : i0 % 5 == 3 ? 19 : 69));
	    i0++;
	}
	final String str3 = new String(chars);
	strings[3] = str3.intern();
	chars = "".toCharArray();
	len = chars.length;

	i0 = 0;
	while (len > i0) {
	    chars[i0] = (char) (chars[i0] ^ (i0 % 5 == 0 ? 34 : i0 % 5 == 1 ? 104
		    : i0 % 5 == 2 ? 30 : i0 % 5 == 3 ? 19 : 69));
	    i0++;
	}
	final String str4 = new String(chars);
	strings[4] = str4.intern();
	chars = "".toCharArray();
	len = chars.length;

	i0 = 0;
	while (len > i0) {
	    chars[i0] = (char) (chars[i0] ^ (i0 % 5 == 0 ? 34 : i0 % 5 == 1 ? 104
		    : i0 % 5 == 2 ? 30 : i0 % 5 == 3 ? 19 : 69));
	    i0++;
	}
	final String str5 = new String(chars);
	strings[5] = str5.intern();
    }

    private final Control composite;
    private final TreeViewer treeViewer;
    private final CanalContentProvider provider;
    final PopUpCreator popUpCreator;

}
