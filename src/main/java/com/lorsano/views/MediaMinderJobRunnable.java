package com.lorsano.views;

final class MediaMinderJobRunnable implements Runnable {

    final WaitForMediaRunnable owner;

    private final int[] nextId;

    /**
	 * Constructor.
	 * 
	 * @param owner
	 *            The runnable that created this task.
	 * @param nextId
	 *            Holder of the next id to hand out.
	 */
    MediaMinderJobRunnable(final WaitForMediaRunnable owner,
        final int[] nextId) {
        this.owner = owner;
        this.nextId = nextId;
    }

    public void run() {
        this.owner.id = this.nextId[0]++;
        MediaMinderView.getParentComposite().getDisplay().syncExec(
            new MediaMinderWizardRunnable(this));
        MediaMinderView.setDone(NewMediaMinderAction.getView(WaitForMediaRunnable.getAction(this.owner)), true);
        MediaMinderView.getParentComposite().getDisplay().wake();
    }

	static WaitForMediaRunnable getFeed(MediaMinderJobRunnable runnable)
	{
		return runnable.owner;
	}
}
