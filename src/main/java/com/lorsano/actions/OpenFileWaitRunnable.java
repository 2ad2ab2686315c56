/*
 * Runs the same wait loop as the add-feed case, for opening a file. It starts an OpenFileThread
 * and pumps the composite's display until the worker sets done or the composite's shell is
 * disposed.
 */
package com.lorsano.actions;

final class OpenFileWaitRunnable implements Runnable {

   /**
    * Set by the worker thread once its UI runnable has returned.
    */
   boolean done;
   int id;
   final OpenFileAction openFileAction;
   private final int[] nextId;


   OpenFileWaitRunnable(OpenFileAction action, int[] nextId) {
      this.openFileAction = action;
      this.nextId = nextId;
      this.done = false;
   }

   public void run() {
      boolean enabled = OpenFileAction.enabled;
      Thread worker = new Thread(new OpenFileThread(this, this.nextId));
      worker.start();
      boolean checkState = !enabled;

      // Pump UI events until the worker is done or the shell is gone.
      while(true) {
         boolean result;
         if(checkState) {
            if(this.done) {
               return;
            }

            // Unlike the add-feed loop, this checks the shell rather than the display for
            // disposal. The composite is asked for its shell and display again on each pass.
            result = OpenFileAction.getComposite(this.openFileAction).getShell().isDisposed();
            if(!enabled) {
               if(!result) {
                  checkState = false;
                  continue;
               }

               return;
            }
         } else {
            result = OpenFileAction.getComposite(this.openFileAction).getDisplay().readAndDispatch();
         }

         if(!result) {
            OpenFileAction.getComposite(this.openFileAction).getDisplay().sleep();
         }

         checkState = true;
      }
   }

   static OpenFileAction getOpenFileAction(OpenFileWaitRunnable runnable) {
      return runnable.openFileAction;
   }
}
