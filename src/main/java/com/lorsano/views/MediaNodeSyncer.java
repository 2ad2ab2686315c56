/*
 * Worker-thread body started by MediaScanRunner: it takes the next id, runs
 * CreateMediaMinderRunnable for the parent node on the UI thread, and marks the owning view as
 * scanning.
 */
package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

final class MediaNodeSyncer implements Runnable {
  final MediaScanRunner runner;

  private final NewCanalNode parentNode;

  private final int[] nextId;

  MediaNodeSyncer(MediaScanRunner runner, int[] nextId,
      NewCanalNode parentNode) {
    this.runner = runner;
    this.nextId = nextId;
    this.parentNode = parentNode;
  }

  public void run() {
    // Example: nextId[0] of 3 gives the runner id 3 and leaves 4.
    runner.id = nextId[0]++;
    MediaMinderView.getComposite().getDisplay().syncExec(
        new CreateMediaMinderRunnable(this, parentNode));
    MediaMinderView view = EditMediaMinderAction.getView(MediaScanRunner
        .getOwner(runner));
    MediaMinderView.setScanning(view, true);
    // Rouses the UI thread from Display.sleep in MediaScanRunner's loop so it rechecks state.
    MediaMinderView.getComposite().getDisplay().wake();
  }
}
