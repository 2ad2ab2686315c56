/*
 * Action that opens the xmlsource of the first selected media tree node in BrowserView when that
 * node is an article.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.TreeItem;

final class OpenBrowserAction extends Action {
  final MediaMinderView view;

  OpenBrowserAction(MediaMinderView mediaMinderView, String text) {
    super(text);
    this.view = mediaMinderView;
  }

  @Override
  public void run() {
    boolean guard = BigBlogZooView.guard;
    TreeItem treeItem = MediaMinderView.getTree().getSelection()[0];
    NewCanalNode newCanalNode = (NewCanalNode) treeItem.getData();
    // With guard false, only unread or read article types pass; with guard true, every node type
    // opens.
    if (guard || newCanalNode.getType() == CONSTANTS.TYPE_FEED_UNREAD_ARTICLE || !guard && newCanalNode.getType() == CONSTANTS.TYPE_FEED_READ_ARTICLE) {
      String source = newCanalNode.getXmlsource();
      BrowserView.openUrl(source, null);
    }
  }
}
