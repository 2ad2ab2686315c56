package com.lorsano.views;

import org.eclipse.jface.viewers.TreeViewer;

final class ContentRefresher implements Runnable {
  final ContentRefreshRunner runner;

  ContentRefresher(ContentRefreshRunner runner) {
    this.runner = runner;
  }

  public void run() {
    BigBlogZooViewContentProvider bigBlogZooViewContentProvider = BigBlogZooView
        .getContentProvider();
    bigBlogZooViewContentProvider.loadStoredGraph();
    TreeViewer treeViewer = BigBlogZooView.getViewer();
    treeViewer.setContentProvider(BigBlogZooView.getContentProvider());
  }
}
