/*
 * Keeps the auto-detect view's SWT event loop running while the DisplayWaitThread started by run
 * does its work. The loop alternates between a stop check and dispatching one event. It ends once
 * done is true or the parent shell is disposed. It sleeps when no event is waiting, so whoever
 * sets done must also wake the display.
 */
package com.lorsano.views;

final class DisplayPumpRunnable implements Runnable {

    /**
     * Stop flag read by the loop in run; it starts false.
     */
    boolean done;

    int id;

    final AutoDetectLoadAction owner;

    private final int[] nextId;

    /**
	 * Constructor.
	 * 
	 * @param owner
	 *            The action that created this task.
	 */
    DisplayPumpRunnable(final AutoDetectLoadAction owner,
        final int[] nextId) {
        this.owner = owner;
        this.nextId = nextId;
        this.done = false;
    }

    public void run() {
        new Thread(new DisplayWaitThread(this, this.nextId)).start();

        // The job of this loop is to process Eclipse SWT events.
        boolean checkState = true;
        while (true) {
            if (checkState) {
                if (this.done) {
                    break;
                } else if (!AutoDetectView.getParentComposite().getShell().isDisposed()) {
                    checkState = false;
                } else {
                    break;
                }
            } else if (!AutoDetectView.getParentComposite().getDisplay().readAndDispatch()) {
                AutoDetectView.getParentComposite().getDisplay().sleep();
                checkState = true;
            } else {
                checkState = true;
            }
        }
    }
}
