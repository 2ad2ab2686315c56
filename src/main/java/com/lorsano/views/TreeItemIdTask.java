/*
 * Takes the next id from the shared counter and runs a TreeItemFeedOpener synchronously on
 * BigBlogZooView's display thread. It then marks the owner done and wakes the display, so a
 * sleeping event loop checks the flag again.
 */
package com.lorsano.views;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

final class TreeItemIdTask implements Runnable
{
private final FeedExpandPumpRunnable owner;
private final int[] nextId;
private final TreeItem item;
private final Composite parent;

   
    TreeItemIdTask(FeedExpandPumpRunnable owner, final int[] nextId, final TreeItem item, final Composite parent)
    {
         this.owner = owner;
         this.nextId = nextId;
         this.item = item;
         this.parent = parent;
    }
    
    public void run()
    {
        // This is a post-increment: with nextId[0] at 4, owner.id becomes 4 and the counter moves
        // on to 5.
        owner.id = nextId[0]++;
        BigBlogZooView.parent.getDisplay().syncExec(new TreeItemFeedOpener(this, item, parent));
        
    	// done is set only after syncExec returns, so the opener has finished. wake follows
    	// because a loop sleeping in Display.sleep would not check done again until another event
    	// arrived.
    	owner.done = true;
    	BigBlogZooView.parent.getDisplay().wake();
    }

}
