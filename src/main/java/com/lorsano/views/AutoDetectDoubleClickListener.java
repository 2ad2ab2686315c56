/*
 * Forwards each double-click on the viewer it is registered with to the runnable that
 * AutoDetectView.getDoubleClickRunnable returns for this listener's view, and runs it on the
 * calling thread.
 */
package com.lorsano.views;

import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;

final class AutoDetectDoubleClickListener implements IDoubleClickListener
{
  final AutoDetectView view;


    AutoDetectDoubleClickListener(AutoDetectView view)
    {
    	this.view = view;
    }


public void doubleClick(DoubleClickEvent event)
  {
      AutoDetectView.getDoubleClickRunnable(view).run();
  }
}
