/*
 * A JFace action run on the item selected in the MyZooView tree, branching on the type of the
 * NewCanalNode in the item's data. Directory nodes get an inline Text editor with focus and key
 * listeners attached. Article nodes are added to Library, opened in BrowserView and given the read
 * icon. Feed, podcast and video URL nodes have their children rebuilt from TreeExpandFeedParser
 * after a MyZooDispatchLoopRunnable runs under a busy cursor. Other nodes toggle between expanded
 * and collapsed. The root item is ignored, and when BigBlogZooView.flag is set only a refresh
 * happens.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.com.feedutils.TreeExpandFeedParser;
import com.lorsano.library.Library;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;

final class TreeItemActivateAction extends Action {
    final MyZooView view;
    private static final String[] TEXTS = { decode(""), decode(""),
            decode(""), decode("") };

    TreeItemActivateAction(MyZooView parent) {
        super();
        view = parent;
    }

    public void run() {
        boolean guard = BigBlogZooView.flag;
        // Only the first selected item is used, so the selection must not be empty.
        TreeItem selectedNode = MyZooView.getTree().getSelection()[0];
        NewCanalNode userData = (NewCanalNode) selectedNode
                .getData();
        int type = userData.getType();
        // startup is true for the root item's node, and the action then stops before any branch.
        boolean startup = userData.equals(MyZooView.getRootItem()
                .getData());
        if (guard) {
            MyZooView.getTreeViewer().getExpandedState(userData);
            MyZooView.getTreeViewer().refresh();
            return;
        }
        if (startup)
            return;
        if (type == CONSTANTS.TYPE_DIRECTORY) {
            // The editor is a child of the tree, and the tree editor places it over the selected
            // item. Both listeners receive this action and the editor, and the key listener also
            // receives the item.
            Text edit = new Text(MyZooView.getTree(), SWT.NONE);
            edit.setText(selectedNode.getText());
            edit.selectAll();
            edit.setFocus();
            edit.addFocusListener(new TreeEditFocusListener(this, edit));
            edit.addKeyListener(new TreeItemRenameKeyListener(this,
                    selectedNode, edit));
            MyZooView.getTreeEditor(view).setEditor(edit, selectedNode);
            return;
        }
        if (type == CONSTANTS.TYPE_FEED_UNREAD_ARTICLE || type == CONSTANTS.TYPE_FEED_READ_ARTICLE) {
            // Adds the article key to Library; feed rebuilds below call Library.isLibrary on each
            // URL to choose between the read and unread types.
            Library.addLibrary(userData.getKey());
            int parentType = MyZooView.getContentProvider().getGraph()
                    .getParentNode(userData).getType();
            // Under a parent of type 98 or 91, the article opens through the three-argument
            // openUrl, and TEXTS[2] followed by the key is logged. Every other parent type uses
            // the two-argument form.
            if (parentType != 98 && parentType != 91) {
                BrowserView.openUrl(userData.getKey(), null);
            } else {
                System.out.println((new StringBuilder(
                        TEXTS[2])).append(userData.getKey()).toString());
                BrowserView.openUrl(userData.getKey(), null, true);
            }
            selectedNode.setImage(CONSTANTS.readArticle);
            return;
        }
        if (type == CONSTANTS.TYPE_FEED_URL || type == CONSTANTS.TYPE_PODCAST_URL || type == CONSTANTS.TYPE_VIDEO_URL) {
            // Existing child items and model children are cleared first, so a rebuild does not
            // duplicate entries.
            TreeItem children[] = selectedNode.getItems();
            for (int i = 0, n = children.length; i < n; i++)
                children[i].dispose();
            userData.removeAllChildren();

            // A one-element array passed to the runnable gives it a counter it can change in
            // place.
            int nextId[] = new int[1];
            MyZooDispatchLoopRunnable idDispenser = new MyZooDispatchLoopRunnable(
                    this, nextId, type, selectedNode);
            // showWhile runs the runnable on this thread under a busy cursor and returns when it
            // ends; only then are the parser's static URL and title arrays read.
            BusyIndicator.showWhile(MyZooView.getParentComposite()
                    .getDisplay(), idDispenser);
            String[] urls = TreeExpandFeedParser.getUrls();
            String[] titles = TreeExpandFeedParser.getTitles();
            if (urls != null && titles != null)
            {
                // titles.length drives the loop and urls is read at the same i, so urls must hold
                // at least as many entries as titles, matched by index.
                for (int i = 0, n = titles.length; i < n; i++)
                {
                    TreeItem newChild = new TreeItem(selectedNode, SWT.NONE);
                    // A URL already in Library becomes a read-article node with the read icon and
                    // skips the unread branch via continue.
                    if (Library.isLibrary(urls[i]))
                    {
                        NewCanalNode node = new NewCanalNode(urls[i], CONSTANTS.TYPE_FEED_READ_ARTICLE);
                        newChild.setImage(CONSTANTS.readArticle);
                        newChild.setData(node);
                        // A null title falls back to TEXTS[0] as the label; the unread branch does
                        // the same.
                        if (titles[i] == null)
                        {
                            newChild.setText(TEXTS[0]);
                        } else
                        {
                            newChild.setText(titles[i]);
                        }
                        MyZooView.getContentProvider().reparentNode(userData, node);
                        continue;
                    }
                    NewCanalNode node = new NewCanalNode(urls[i], CONSTANTS.TYPE_FEED_UNREAD_ARTICLE);
                    newChild.setImage(CONSTANTS.unReadArticle);
                    newChild.setData(node);
                    if (titles[i] == null)
                    {
                        newChild.setText(TEXTS[0]);
                    } else
                    {
                        newChild.setText(titles[i]);
                    }
                    MyZooView.getContentProvider().reparentNode(userData, node);
                }

                // Once all children exist, the feed node is expanded one level to show them.
                MyZooView.getTreeViewer().expandToLevel(
                        selectedNode.getData(), 1);
                return;
            } else
            {
                // If the parser returned no URLs or no titles, an information dialog titled
                // TEXTS[1] with message TEXTS[3] is shown, and the node is left with no children.
                MessageDialog.openInformation(MyZooView.getParentComposite()
                        .getShell(), TEXTS[1], TEXTS[3]);
            }
            return;
        }
        // Any other type toggles: an expanded node collapses one level and a collapsed node
        // expands one level, and both paths then refresh.
        boolean expanded = MyZooView.getTreeViewer().getExpandedState(
                userData);
        if (expanded) {
            MyZooView.getTreeViewer().collapseToLevel(userData, 1);
            MyZooView.getTreeViewer().refresh();
            return;
        }
        MyZooView.getTreeViewer().expandToLevel(userData, 1);
        MyZooView.getTreeViewer().refresh();
    }

    /** Reverses the XOR masking of the string literals. */
    private static String decode(String masked) {
        // The key is chosen by index modulo 5, so the five keys repeat along the string; the
        // result is interned.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 120;
                break;
            case 1:
                key = 71;
                break;
            case 2:
                key = 56;
                break;
            case 3:
                key = 33;
                break;
            default:
                key = 68;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
