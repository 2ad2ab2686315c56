/*
 * Listener that starts in-place renaming of the selected tree item: it overlays a Text on the item
 * through a TreeEditor, with a focus listener that discards it and a key listener given the item,
 * content provider and viewer. The first top-level item is refused with an information dialog
 * instead. The dialog texts come from a static block that XORs two stored strings.
 */
package com.lorsano.views;

import com.lorsano.treesystem.CanalContentProvider;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TreeEditor;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

final class TreeItemEditHandler implements Listener {
    private final TreeViewer treeViewer;
    private final CanalContentProvider provider;
    private final Control composite;
    private final TreeEditor editor;
    final PopUpCreator creator;
    private static String[] strings;

    TreeItemEditHandler(PopUpCreator popUpCreator, TreeViewer treeViewer, Control control, TreeEditor treeEditor, CanalContentProvider canalContentProvider) {
        this.creator = popUpCreator;
        this.treeViewer = treeViewer;
        this.composite = control;
        this.editor = treeEditor;
        this.provider = canalContentProvider;
    }

    public void handleEvent(Event event) {
        // Requires a selection; only the first selected item is edited.
        final TreeItem treeItem = this.treeViewer.getTree().getSelection()[0];
        boolean guard = BigBlogZooView.guard;
        // When guard is set the event is ignored entirely.
        if (!guard) {
            // Compares item data, not widgets, with the first root item, so any node whose data
            // equals the root's is refused.
            if (!treeItem.getData().equals(this.treeViewer.getTree().getItem(0).getData())) {
                final Text text = new Text(this.treeViewer.getTree(), SWT.NONE);
                text.setText(treeItem.getText());
                // Selecting all text lets the first keystroke replace the old name.
                text.selectAll();
                text.setFocus();
                text.addFocusListener(new MediaTextDisposer(this, text));
                text.addKeyListener(new UrlEncodingRenameListener(this, treeItem, text, this.provider, this.treeViewer));
                // Hands the Text to the TreeEditor, which places it over the item.
                this.editor.setEditor(text, treeItem);
                return;
            }
            // Here strings[0] is the title and strings[1] the message, the reverse order of
            // AutoDetectNotifier.
            MessageDialog.openInformation(this.composite.getShell(), strings[0], strings[1]);
        }
    }

    // Decodes the XOR-obfuscated message strings.
    static {
        String[] encoded = { "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The key cycles through five values by position, so the character at index 6
                // takes the case 1 key.
                switch (i % 5) {
                    case 0:
                        key = 107;
                        break;
                    case 1:
                        key = 80;
                        break;
                    case 2:
                        key = 83;
                        break;
                    case 3:
                        key = 24;
                        break;
                    default:
                        key = 99;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            decoded[index] = new String(chars).intern();
        }
        strings = decoded;
    }
}
