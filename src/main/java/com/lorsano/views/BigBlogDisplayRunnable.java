package com.lorsano.views;

final class BigBlogDisplayRunnable implements Runnable {

    int id;

    private final int[] nextId;

    /**
	 * Constructor.
	 * 
	 * @param nextId
	 *            Holder of the next id to hand out.
	 */
    BigBlogDisplayRunnable(final int[] nextId) {
        this.nextId = nextId;
    }

    public void run() {
        new Thread(new BigBlogWaitThread(this, this.nextId)).start();

        // The job of this loop is to process Eclipse SWT events.
        boolean checkState = true;
        while (true) {
            if (checkState) {
                if (BigBlogZooView.isLoadDone()) {
                    break;
                } else if (!BigBlogZooView.parent.getShell().isDisposed()) {
                    checkState = false;
                } else {
                    break;
                }
            } else if (!BigBlogZooView.parent.getDisplay()
                .readAndDispatch()) {
                BigBlogZooView.parent.getDisplay().sleep();
                checkState = true;
            } else {
                checkState = true;
            }
        }
    }
}
