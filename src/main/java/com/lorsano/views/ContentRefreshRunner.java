package com.lorsano.views;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

final class ContentRefreshRunner implements Runnable {
  private final Composite parent;

  private final int[] nextId;

  final CanalNodeBuilder builder;

  ContentRefreshRunner(CanalNodeBuilder builder, int[] nextId,
      Composite parent) {
    this.builder = builder;
    this.nextId = nextId;
    this.parent = parent;
  }

  public void run() {
    builder.id = nextId[0]++;
    // This is called from a non-gui thread so we need to get back to
    // the ui thread.
    parent.getDisplay().syncExec(new ContentRefresher(this));
    BigBlogZooView.setLoadDone(true);
    Display display = parent.getDisplay();
    display.wake();
  }
}
