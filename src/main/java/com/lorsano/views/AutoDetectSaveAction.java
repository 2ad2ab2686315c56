/*
 * Toolbar action of the auto-detect view: running it hands a fresh one-slot counter array to an
 * EventPumpRunnable and runs that under a busy cursor on the view's display.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;

final class AutoDetectSaveAction extends Action {
  final AutoDetectView view;

  AutoDetectSaveAction(AutoDetectView autoDetectView, String text) {
    super(text);
    this.view = autoDetectView;
  }

  @Override
  public void run() {
    int[] nextId = new int[1];
    EventPumpRunnable eventPumpRunnable = new EventPumpRunnable(this, nextId);
    BusyIndicator.showWhile(AutoDetectView.getInstance().getDisplay(), eventPumpRunnable);
  }
}
