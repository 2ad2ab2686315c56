package com.lorsano.views;

/**
 * Pumps the display's events until the tree refresh has finished.
 *
 */
final class ViewerRefreshPumpRunnable implements Runnable {

    /**
     * Create a new instance of this class.
     */
    ViewerRefreshPumpRunnable(final int[] id2) {
        super();
        this.id2 = id2;
    }

    public void run() {

        boolean conversion = BigBlogZooView.skipChecks;
        final Thread wakeupThread = new Thread(new WakeDisplayRunnable(this, id2));
        wakeupThread.start();

        boolean checkState = !conversion;

        while (true) {
            boolean flag;

            if (checkState) {
                if (BigBlogZooView.isDone())
                    return;

                flag = BigBlogZooView.parent.getShell().isDisposed();

                if (!conversion) {
                    if (flag)
                        return;
                    checkState = false;
                    continue;
                }
            } else
                flag = BigBlogZooView.parent.getDisplay().readAndDispatch();

            if (!flag)
                BigBlogZooView.parent.getDisplay().sleep();
            checkState = true;
        }
    }


    int id;
    final int[] id2;
}
