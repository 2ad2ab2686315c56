/*
 * Runnable, run on the UI thread through ContentRefreshRunner's syncExec, that has the shared
 * content provider load its stored graph and then installs that provider on the tree viewer.
 */
package com.lorsano.views;

import com.lorsano.treesystem.CanalContentProvider;

import org.eclipse.jface.viewers.TreeViewer;

final class ContentRefresher implements Runnable {
  final ContentRefreshRunner runner;

  ContentRefresher(ContentRefreshRunner runner) {
    this.runner = runner;
  }

  public void run() {
    CanalContentProvider bigBlogZooViewContentProvider = BigBlogZooView
        .getContentProvider();
    bigBlogZooViewContentProvider.loadStoredGraph();
    TreeViewer treeViewer = BigBlogZooView.getViewer();
    treeViewer.setContentProvider(BigBlogZooView.getContentProvider());
  }
}
