/*
 * Rebuilds the content provider's path map from the NewCanalNode behind BigBlogZooView's selected
 * item, then publishes that map as BigBlogZooView.urlSet.
 */
package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

final class CanalRefreshTask implements Runnable
{
private final IdAssignTask owner;


    CanalRefreshTask(IdAssignTask owner)
    {
          this.owner = owner;
    }

  public void run()  {
      // The selected item's data must be a NewCanalNode, or this cast throws ClassCastException.
      BigBlogZooView.getContentProvider().buildPathMap(
    	(NewCanalNode)BigBlogZooView.getSelectedItem().getData());
        BigBlogZooView.urlSet = BigBlogZooView.getContentProvider().getPathMap();
  } 




}
