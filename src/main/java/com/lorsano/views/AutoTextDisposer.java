/*
 * Focus listener that disposes the Text it was given as soon as that control loses focus, removing
 * it from its parent.
 */
package com.lorsano.views;

import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.widgets.Text;

final class AutoTextDisposer extends FocusAdapter {
  final RenameItemAction action;

  private final Text text;

  AutoTextDisposer(RenameItemAction renameItemAction, Text text) {
    this.action = renameItemAction;
    this.text = text;
  }

  public void focusLost(FocusEvent focusEvent) {
    this.text.dispose();
  }
}
