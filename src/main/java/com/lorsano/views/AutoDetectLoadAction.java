/*
 * JFace action whose run wraps a fresh one-slot counter in a DisplayPumpRunnable and executes it
 * on the current thread under a busy cursor.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;

final class AutoDetectLoadAction extends Action {
  final AutoDetectView view;

  AutoDetectLoadAction(AutoDetectView autoDetectView, String text) {
    super(text);
    this.view = autoDetectView;
  }

  @Override
  public void run() {
    // A new array on each run, so numbering restarts at zero.
    int[] nextId = new int[1];
    DisplayPumpRunnable runnable = new DisplayPumpRunnable(this, nextId);
    BusyIndicator.showWhile(AutoDetectView.getInstance().getDisplay(), runnable);
  }
}
