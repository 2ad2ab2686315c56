/*
 * Worker side of adding a feed. It claims an id from the shared one-element counter and runs
 * AddFeedUiTask on the UI thread through syncExec, which blocks until the task ends. It then marks
 * the waiting AddFeedWaitRunnable done.
 */
package com.lorsano.actions;

import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.swt.widgets.Display;

final class AddFeedThread implements Runnable {

   private final Display display;
   private final String newFeedLanguage;
   private final String newFeedUrl;
   private final NewCanalNode parentNode;
   private final int[] nextId;
   final AddFeedWaitRunnable waitRunnable;


   AddFeedThread(AddFeedWaitRunnable waitRunnable, int[] nextId, Display display, String newFeedUrl, String newFeedLanguage, NewCanalNode parentNode) {
      this.waitRunnable = waitRunnable;
      this.nextId = nextId;
      this.display = display;
      this.newFeedUrl = newFeedUrl;
      this.newFeedLanguage = newFeedLanguage;
      this.parentNode = parentNode;
   }

   public void run() {
      this.waitRunnable.id = this.nextId[0]++;
      this.display.syncExec(new AddFeedUiTask(this, this.newFeedUrl, this.newFeedLanguage, this.parentNode));
      this.waitRunnable.done = true;
      // Wakes a UI thread sleeping in the wait loop, so it sees done and returns.
      this.display.wake();
   }

   static AddFeedWaitRunnable getWaitRunnable(AddFeedThread thread) {
      return thread.waitRunnable;
   }
}
