/*
 * Runnable that sets the AutoDetectView status to a prefix plus the new name, choosing the prefix
 * by the dirty flag; dirty uses index 1, otherwise index 0.
 */
package com.lorsano.views;

// Updates the status of the AutoDetectView with the new name
final class RenameStatusUpdater implements Runnable {

	private final boolean isDirty;
	private final String newName;

	RenameStatusUpdater(boolean isDirty, String newName) {
		this.isDirty = isDirty;
		this.newName = newName;
	}

	public void run() {
		if (isDirty) {
			AutoDetectView.setStatus(AutoDetectView.getInstance(),
					messages[1] + newName);
			// With alternateFlow set, a dirty run falls through and index 0's message replaces
			// index 1's.
			if (!BigBlogZooView.alternateFlow) {
				return;
			}
		}
		AutoDetectView.setStatus(AutoDetectView.getInstance(),
				messages[0] + newName);
	}

	private static String[] messages;

	static {
		messages = new String[] {
				"".intern(),
				 "".intern()
		};
	}

}
