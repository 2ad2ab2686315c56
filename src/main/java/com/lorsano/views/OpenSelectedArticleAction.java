/*
 * Opens the XML source of the first selected search-tree node in the browser view, with no title,
 * and does nothing when the selection is empty.
 */
package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.TreeItem;

final class OpenSelectedArticleAction extends Action {
    final SearchView searchView;

    OpenSelectedArticleAction(SearchView searchView, String text) {
        super(text);
        this.searchView = searchView;
    }

    @Override public void run() {
        if (SearchView.getTree().getSelectionCount() == 0) return;
        TreeItem selectedItem = SearchView.getTree().getSelection()[0];
        NewCanalNode canalNode = (NewCanalNode) selectedItem.getData();
        String xmlSource = canalNode.getXmlsource();
        // Unlike OpenArticleAction, this neither records the node in Library nor changes its icon.
        BrowserView.openArticle(xmlSource, null);
    }
}
