/*
 * Exports the search view's checked hits as an XML feed file. It walks the checked elements of the
 * view's tree viewer, keeps those of type TYPE_HIT, asks for a path with a save dialog, then
 * passes the nodes and the search catcher's article list to FeedWriter and reports the outcome in
 * an information dialog. The dialog texts and the preference key come from the static strings
 * table built when the class loads.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.feedwriter.FeedWriter;
import com.lorsano.filehandling.SafeSaveDialog;
import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.preferences.PrefPageOne;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;

final class ExportCheckedFeedAction extends Action {
    final SearchView searchView;
    /**
     * Five entries filled by the static initializer: 0 and 1 form the failure dialog, 2 is the
     * preference key for the write, 3 is appended to the path and 4 titles the success dialog.
     */
    private static String[] strings;

    ExportCheckedFeedAction(SearchView searchView, String text) {
        super(text);
        this.searchView = searchView;
    }

    @Override public void run() {
        boolean guard = BigBlogZooView.guardFlag;
        Object[] checkedElements = SearchView.getTreeViewer().getCheckedElements();
        ArrayList<NewCanalNode> checkedNodes = new ArrayList<>();
        int checkIndex = 0;
        int checking = guard ? 0 : 1;
        // The loop alternates between a bounds check and handling one element; for example, with
        // three checked elements it handles indices 0, 1 and 2, then falls through to the save
        // step.
        while (true) {
            Object element;
            if (checking != 0) {
                if (checkIndex < checkedElements.length) {
                    checking = 0;
                    continue;
                }
                // Reached only after every checked element was seen, so zero checked elements
                // still open the dialog and pass an empty array.
                element = new SafeSaveDialog(SearchView.getParentComposite(searchView).getShell(), CONSTANTS.XMLFILEVIEW);
                if (!guard) {
                    String filePath = ((SafeSaveDialog) element).choosePath();
                    // A cancelled dialog returns null and ends the action without writing.
                    if (filePath == null) return;
                    NewCanalNode[] nodesArray = new NewCanalNode[checkedNodes.size()];
                    checkedNodes.toArray(nodesArray);
                    // The last argument is read from preferences on every run, so a changed
                    // setting applies to the next export.
                    boolean keyFeedSaved = FeedWriter.writeFeedByKey(nodesArray, SearchCatcher.getArticleVector(), filePath, PrefPageOne.getIntPreference(strings[2]));
                    if (!guard) {
                        if (!keyFeedSaved) {
                            MessageDialog.openInformation(SearchView.getParentComposite(searchView).getShell(), strings[0], strings[1]);
                            return;
                        }
                        MessageDialog.openInformation(SearchView.getParentComposite(searchView).getShell(), strings[4], filePath + strings[3]);
                    }
                    if (!guard) {
                        return;
                    }
                    MessageDialog.openInformation(SearchView.getParentComposite(searchView).getShell(), strings[0], strings[1]);
                    return;
                }
            } else {
                element = checkedElements[checkIndex];
            }
            // Each checked element must be a NewCanalNode, or this cast throws.
            NewCanalNode canalNode = (NewCanalNode) element;
            int type = canalNode.getType();
            // Only hits are exported; for example, checked elements hit, folder, hit yield two
            // nodes.
            if (!guard && type == CONSTANTS.TYPE_HIT) {
                checkedNodes.add(canalNode);
            }
            checkIndex++;
            checking = 1;
        }
    }

    static {
        // Builds the five dialog and preference strings once, when the class loads.
        String[] strs = new String[5];
        // Each literal is turned into characters and XOR-ed in place with a key chosen by index
        // modulo 5, so the key repeats every five characters.
        char[] cArr = "".toCharArray();
        int length = cArr.length;
        for (int i = 0; length > i; i++) {
            char key;
            switch (i % 5) {
                case 0:
                    key = '3';
                    break;
                case 1:
                    key = 'M';
                    break;
                case 2:
                    key = 'W';
                    break;
                case 3:
                    key = 'h';
                    break;
                default:
                    key = 'u';
                    break;
            }
            cArr[i] = (char) (cArr[i] ^ key);
        }
        // Interned, so equal strings elsewhere share one instance.
        strs[0] = new String(cArr).intern();
        // Same transform, with the same five-key cycle, for the failure message.
        char[] cArr2 = "".toCharArray();
        int length2 = cArr2.length;
        for (int i2 = 0; length2 > i2; i2++) {
            char key2;
            switch (i2 % 5) {
                case 0:
                    key2 = '3';
                    break;
                case 1:
                    key2 = 'M';
                    break;
                case 2:
                    key2 = 'W';
                    break;
                case 3:
                    key2 = 'h';
                    break;
                default:
                    key2 = 'u';
                    break;
            }
            cArr2[i2] = (char) (cArr2[i2] ^ key2);
        }
        strs[1] = new String(cArr2).intern();
        // Same transform for the preference key passed to getIntPreference.
        char[] cArr3 = "".toCharArray();
        int length3 = cArr3.length;
        for (int i3 = 0; length3 > i3; i3++) {
            char key3;
            switch (i3 % 5) {
                case 0:
                    key3 = '3';
                    break;
                case 1:
                    key3 = 'M';
                    break;
                case 2:
                    key3 = 'W';
                    break;
                case 3:
                    key3 = 'h';
                    break;
                default:
                    key3 = 'u';
                    break;
            }
            cArr3[i3] = (char) (cArr3[i3] ^ key3);
        }
        strs[2] = new String(cArr3).intern();
        // Same transform for the suffix appended after the saved file path.
        char[] cArr4 = "".toCharArray();
        int length4 = cArr4.length;
        for (int i4 = 0; length4 > i4; i4++) {
            char key4;
            switch (i4 % 5) {
                case 0:
                    key4 = '3';
                    break;
                case 1:
                    key4 = 'M';
                    break;
                case 2:
                    key4 = 'W';
                    break;
                case 3:
                    key4 = 'h';
                    break;
                default:
                    key4 = 'u';
                    break;
            }
            cArr4[i4] = (char) (cArr4[i4] ^ key4);
        }
        strs[3] = new String(cArr4).intern();
        // Same transform for the success dialog title.
        char[] cArr5 = "".toCharArray();
        int length5 = cArr5.length;
        for (int i5 = 0; length5 > i5; i5++) {
            char key5;
            switch (i5 % 5) {
                case 0:
                    key5 = '3';
                    break;
                case 1:
                    key5 = 'M';
                    break;
                case 2:
                    key5 = 'W';
                    break;
                case 3:
                    key5 = 'h';
                    break;
                default:
                    key5 = 'u';
                    break;
            }
            cArr5[i5] = (char) (cArr5[i5] ^ key5);
        }
        strs[4] = new String(cArr5).intern();
        // The array is assigned only after all five slots are filled.
        strings = strs;
    }
}
