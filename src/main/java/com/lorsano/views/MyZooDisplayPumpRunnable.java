package com.lorsano.views;

/**
 * <p>
 * Runnable that starts a worker thread and pumps display events of the MyZoo view until
 * the work is done or the shell is disposed.
 * </p>
 */
class MyZooDisplayPumpRunnable implements Runnable {

    boolean done;
    final MyZooSaveAsAction owner;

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
    MyZooDisplayPumpRunnable(MyZooSaveAsAction owner, int[] nextId) {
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
        new Thread(new MyZooIdAssignmentTask(this, nextId)).start();

        boolean checkState = !guard;
        while (true) {
            boolean pumpDispatch;
            if (checkState) {
                if (done) {
                    return;
                }
                pumpDispatch = MyZooView.getView().getShell().isDisposed();
                if (!guard) {
                    if (!pumpDispatch) {
                        checkState = false;
                        continue;
                    }
                    return;
                }
            } else {
                pumpDispatch = MyZooView.getView().getDisplay()
                        .readAndDispatch();
            }
            if (!pumpDispatch) {
                MyZooView.getView().getDisplay().sleep();
            }
            checkState = true;
        }
    }
}
