package com.lorsano.views;

/**
 * <p>
 * Runnable that starts a worker thread and pumps display events of the navigation view
 * until the work is done or the shell is disposed.
 * </p>
 */
class BigBlogZooSavePumpRunnable implements Runnable {

    boolean done;
    final BigBlogZooSaveAction owner;

    /** ids shared with the worker task */
    private final int[] nextId;

    int id;

    /**
     * <p>
     * Constructor for the runnable that pumps the display.
     * </p>
     * 
     * @param owner
     *            the action that started this runnable.
     * @param nextId
     *            ids shared with the worker task
     */
    BigBlogZooSavePumpRunnable(BigBlogZooSaveAction owner, int[] nextId) {
        super();
        this.owner = owner;
        this.nextId = nextId;
        this.done = false;
    }

    /*
     * (non-Javadoc)
     * 
     * This run method starts the worker thread and then pumps events until the worker
     * is done or the shell is disposed.
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        boolean guard = BigBlogZooView.guardFlag;
        new Thread(new IdAssignmentTask(this, nextId)).start();

        boolean checkState = !guard;
        while (true) {
            boolean pumpDispatch;
            if (checkState) {
                if (done) {
                    return;
                }
                pumpDispatch = BigBlogZooView.parent.getShell().isDisposed();
                if (!guard) {
                    if (!pumpDispatch) {
                        checkState = false;
                        continue;
                    }
                    return;
                }
            } else {
                pumpDispatch = BigBlogZooView.parent.getDisplay()
                        .readAndDispatch();
            }
            if (!pumpDispatch) {
                BigBlogZooView.parent.getDisplay().sleep();
            }
            checkState = true;
        }
    }
}
