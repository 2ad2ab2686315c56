/*
 * Collects the feed, podcast and video URL items under every top-level item of the AutoDetectView
 * tree. It hands that list to a DispatchLoopRunnable run under a busy cursor, then refreshes the
 * viewer.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.TreeItem;

final class ExpandAllAction extends Action
{
final AutoDetectView view;


ExpandAllAction(AutoDetectView view, String title)
{
	super(title);
	this.view = view;
}


@Override
public void run()
    {
    TreeItem[] topItems = AutoDetectView.getTreeViewer().getTree().getItems();
    // A single list is passed through all three loops, and the passes run in the order feed,
    // podcast, video.
    ArrayList collected = new ArrayList(); 
     for (int i = 0; i < topItems.length; i++)
     {
     		collected = view.collectItemsOfType(topItems[i], collected, CONSTANTS.TYPE_FEED_URL);
      }
      for (int i = 0; i < topItems.length; i++)
      {
      	collected = view.collectItemsOfType(topItems[i], collected, CONSTANTS.TYPE_PODCAST_URL);
       }
       for (int i = 0; i < topItems.length; i++)
       {
       	collected = view.collectItemsOfType(topItems[i], collected, CONSTANTS.TYPE_VIDEO_URL);
        }
     // showWhile runs the runnable synchronously on this thread with a busy cursor, and the new
     // one-element array is a fresh counter for this run.
     BusyIndicator.showWhile(AutoDetectView.getShellHolder().getDisplay(), new DispatchLoopRunnable(this,
      new int[1], collected));
    // The refresh comes after the runnable returns, so the viewer shows the changes it made.
    AutoDetectView.getTreeViewer().refresh();
    }
}
