/*
 * Runnable that sets the AutoDetectView status to a message prefix plus the current file name,
 * choosing the prefix from the dirty flag given at construction.
 */
package com.lorsano.views;

// Updates the status of the AutoDetectView with the current file
final class CurrentFileStatusUpdater implements Runnable {

	private final boolean isDirty;

	CurrentFileStatusUpdater(boolean isDirty) {
		this.isDirty = isDirty;
	}

	public void run() {
		if (isDirty) {
			AutoDetectView.setStatus(AutoDetectView.getInstance(),
					messages[0] + AutoDetectView.currentfile);
			// When alternateFlow is set, a dirty run falls through, so the second status
			// overwrites the first.
			if (!BigBlogZooView.alternateFlow) {
				return;
			}
		}
		AutoDetectView.setStatus(AutoDetectView.getInstance(),
				messages[1] + AutoDetectView.currentfile);
	}

	private static String[] messages;

	static {
		messages = new String[] {
				"".intern(),
				 "".intern()
		};
	}

}
