/*
 * Keeps the UI thread responsive while a feed is added. It starts an AddFeedThread worker and
 * keeps the display's event loop running until the worker sets done or the display is disposed.
 * Running the loop here lets the syncExec the worker posts execute on this thread.
 */
package com.lorsano.actions;

import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.swt.widgets.Display;

final class AddFeedWaitRunnable implements Runnable {

   /**
    * Written by the worker thread after its UI task finishes. The id is also assigned by the
    * worker, from the shared counter.
    */
   boolean done;
   int id;
   private final Display display;
   private final String newFeedLanguage;
   private final String newFeedUrl;
   final AddFeedAction addFeedAction;
   private final NewCanalNode parentNode;
   private final int[] nextId;

   AddFeedWaitRunnable(AddFeedAction action, Display display, int[] nextId, String newFeedUrl, String newFeedLanguage, NewCanalNode parentNode) {
      this.addFeedAction = action;
      this.display = display;
      this.nextId = nextId;
      this.newFeedUrl = newFeedUrl;
      this.newFeedLanguage = newFeedLanguage;
      this.parentNode = parentNode;
      this.done = false;
   }

   public void run() {
      boolean enabled = OpenFileAction.enabled;
      Thread worker = new Thread(new AddFeedThread(this, this.nextId, this.display, this.newFeedUrl, this.newFeedLanguage, this.parentNode));
      worker.start();
      boolean checkState = !enabled;

      // Pump UI events until the worker is done or the display is gone.
      while(true) {
         // With OpenFileAction.enabled clear, the loop alternates. One pass checks done and
         // disposal, and the next dispatches one event, sleeping if none was pending.
         boolean result;
         if(checkState) {
            if(this.done) {
               return;
            }

            result = this.display.isDisposed();
            if(!enabled) {
               if(!result) {
                  checkState = false;
                  continue;
               }

               return;
            }
         } else {
            result = this.display.readAndDispatch();
         }

         if(!result) {
            this.display.sleep();
         }

         checkState = true;
      }
   }

   static AddFeedAction getAddFeedAction(AddFeedWaitRunnable runnable) {
      return runnable.addFeedAction;
   }
}
