/*
 * Opens the selected search result in the browser view, records its key in Library and marks the
 * item with the read icon. When a boolean preference is on and the item text holds both title
 * markers, the title between them is passed along; otherwise the article opens without one.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.library.Library;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.preferences.PrefPageOne;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.TreeItem;

final class OpenArticleAction extends Action {
    final SearchView searchView;
    private static String prefKey;

    OpenArticleAction(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override public void run() {
        boolean guard = BigBlogZooView.guardFlag;
        // Needs at least one selected item; an empty selection throws here.
        TreeItem selectedItem = SearchView.getTree().getSelection()[0];
        NewCanalNode canalNode = (NewCanalNode) selectedItem.getData();
        // Recorded before opening; ExpandTreeItemsRunnable consults the same Library to pick read
        // icons.
        Library.addLibrary(canalNode.getKey());
        boolean preferenceEnabled = PrefPageOne.getBooleanPreference(prefKey);
        if (!guard) {
            if (preferenceEnabled) {
                String itemText = selectedItem.getText();
                int titleStart = itemText.indexOf("");
                if (guard) {
                    return;
                }
                if (titleStart > -1) {
                    int titleEnd = itemText.indexOf("");
                    if (guard) {
                        return;
                    }
                    if (titleEnd > 0) {
                        // Takes the text from one past the start marker's index up to the end
                        // marker's index; for example, indices 3 and 9 give characters 4 to 8.
                        String articleTitle = itemText.substring(titleStart + 1, titleEnd);
                        BrowserView.openArticle(canalNode.getKey(), articleTitle);
                        selectedItem.setImage(CONSTANTS.readArticle);
                        return;
                    }
                }
            }
            BrowserView.openArticle(canalNode.getKey(), null);
            selectedItem.setImage(CONSTANTS.readArticle);
        }
    }

    static {
        // Builds the preference key by XOR-ing each literal character with a key that cycles
        // through five values by index.
        char[] cArr = "".toCharArray();
        int length = cArr.length;
        for (int i = 0; length > i; i++) {
            char key;
            switch (i % 5) {
                case 0:
                    key = 'd';
                    break;
                case 1:
                    key = 't';
                    break;
                case 2:
                    key = 'L';
                    break;
                case 3:
                    key = ')';
                    break;
                default:
                    key = '(';
                    break;
            }
            cArr[i] = (char) (cArr[i] ^ key);
        }
        prefKey = new String(cArr).intern();
    }
}
