/*
 * Background half of a display pump. It takes the next id, runs the save task synchronously on the
 * UI thread, then marks the owner done and wakes the display so the pump's sleep returns.
 */
package com.lorsano.views;

final class SaveMediaMinderWorker implements Runnable
{
private final int[] nextId;
private final DisplayPumpTask owner;

   
    SaveMediaMinderWorker(DisplayPumpTask owner, final int[] nextId)
    {
         this.owner = owner;
         this.nextId = nextId;
    }
    
    public void run()
    {
        owner.id = nextId[0]++;
        MediaMinderView.getViewPart().getDisplay().syncExec(
        		new SaveMediaMinderTask(this));
        owner.done = true;
        MediaMinderView.getViewPart().getDisplay().wake();
    }
}
