/*
 * Starts a SaveMediaMinderWorker on a new thread, then pumps the MediaMinderView display's event
 * loop on the calling thread. The worker is given this task and the shared nextId array, and the
 * loop ends only once done is set or the shell is disposed.
 */
package com.lorsano.views;

final class DisplayPumpTask implements Runnable
{

private final int[] nextId;
int id;
private final MediaMinderSaveAction owner;
boolean done;

   
    DisplayPumpTask(MediaMinderSaveAction owner, final int[] nextId)
    {
         this.owner = owner;
         this.nextId = nextId;
         done = false;
    }
    
    public void run()
    {
    	
    		new Thread(new SaveMediaMinderWorker(this, nextId)).start();
    	
        while (! done)
        {
            if (MediaMinderView.getViewPart().getShell().isDisposed())
            {
                /* parent has been disposed - stop further processing */
                return;
            }
            // readAndDispatch returns false when no event is pending, and sleeping then stops the
            // loop from spinning until a new event or a wake() arrives.
            if (!  MediaMinderView.getViewPart().getDisplay().readAndDispatch())
            {
                MediaMinderView.getViewPart().getDisplay().sleep();
            }
        }
    }
}
