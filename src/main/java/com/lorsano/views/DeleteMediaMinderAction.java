package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;

/**
 * Deletes the selected media minders or articles: the pump of the delete chain
 * (DeleteSelectionWorker, DeleteSelectionRunnable), started as the view's delete action.
 */
final class DeleteMediaMinderAction extends Action implements Runnable {

	int id;

	boolean done;

	DeleteMediaMinderAction(String text) {
		super(text);
	}

	public void run() {
		done = false;
		final DeleteMediaMinderAction pump = this;
		BusyIndicator.showWhile(MediaMinderView.getParentComposite().getDisplay(), new Runnable() {
			public void run() {
				new Thread(new DeleteSelectionWorker(pump, new int[1])).start();
				while (!pump.done && !MediaMinderView.getParentComposite().getShell().isDisposed())
					if (!MediaMinderView.getParentComposite().getDisplay().readAndDispatch())
						MediaMinderView.getParentComposite().getDisplay().sleep();
			}
		});
	}
}
