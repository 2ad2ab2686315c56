package com.lorsano.views;

/**
 * The worker of DisplayPumpRunnable: loads the URL of the URL field on the
 * display thread, then ends the pump's wait.
 */
final class DisplayWaitThread implements Runnable {

	final DisplayPumpRunnable pump;

	private final int[] nextId;

	DisplayWaitThread(DisplayPumpRunnable displayPumpRunnable, int[] nextId) {
		this.pump = displayPumpRunnable;
		this.nextId = nextId;
	}

	public void run() {
		pump.id = nextId[0]++;
		AutoDetectView.getParentComposite().getDisplay().syncExec(new Runnable() {
			public void run() {
				AutoDetectView.loadUrl();
			}
		});
		pump.done = true;
		AutoDetectView.getParentComposite().getDisplay().wake();
	}
}
