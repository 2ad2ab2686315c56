package com.lorsano.views;

/**
 * The display thread part of a refresh of the directory tree: the viewer
 * shows the content provider's graph again.
 */
final class ContentProviderRefreshRunnable implements Runnable {
    final WakeDisplayRunnable owner;

    ContentProviderRefreshRunnable(final WakeDisplayRunnable owner) {
        this.owner = owner;
    }

    public void run() {
        BigBlogZooView.getViewer().refresh();
    }
}
