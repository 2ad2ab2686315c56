/*
 * Worker side of opening a file. It claims an id from the shared counter and runs OpenFileRunnable
 * on the composite's display through syncExec. It then marks the waiter done and wakes the display
 * so its loop can end.
 */
package com.lorsano.actions;

final class OpenFileThread implements Runnable {

   private final int[] nextId;
   final OpenFileWaitRunnable waitRunnable;


   OpenFileThread(OpenFileWaitRunnable waitRunnable, int[] nextId) {
      this.waitRunnable = waitRunnable;
      this.nextId = nextId;
   }

   public void run() {
      this.waitRunnable.id = this.nextId[0]++;
      OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(this.waitRunnable)).getDisplay().syncExec(new OpenFileRunnable(this));
      this.waitRunnable.done = true;
      OpenFileAction.getComposite(OpenFileWaitRunnable.getOpenFileAction(this.waitRunnable)).getDisplay().wake();
   }

   static OpenFileWaitRunnable getWaitRunnable(OpenFileThread thread) {
      return thread.waitRunnable;
   }
}
