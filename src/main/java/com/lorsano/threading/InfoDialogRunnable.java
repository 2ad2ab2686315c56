/*
 * Opens an information message dialog over the shell of the given control, using two decoded
 * strings for its text. FeedSyncJob queues it on the display thread when a sync finds no details.
 */
package com.lorsano.threading;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Control;

final class InfoDialogRunnable implements Runnable {
	final FeedSyncJob feedSyncJob;
	private final Control composite;
	private static String[] strings;

	// Strings are kept XOR-encoded and decoded once when the class is loaded.
	static {
		String[] decoded = new String[2];
		decoded[0] = decode("");
		decoded[1] = decode("");
		strings = decoded;
	}

	/**
	 * Uses the same index-modulo-5 XOR scheme as FeedSyncJob with its own keys; index 6 gives 6 %
	 * 5 = 1 and key 98.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 52;
				break;
			case 1:
				key = 98;
				break;
			case 2:
				key = 21;
				break;
			case 3:
				key = 17;
				break;
			default:
				key = 126;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	InfoDialogRunnable(FeedSyncJob feedSyncJob,
			final Control composite) {
		this.feedSyncJob = feedSyncJob;
		this.composite = composite;
	}
	
	public void run()
	{
		// Must run on the SWT UI thread because it uses composite's shell; strings[1] is the title
		// and strings[0] the message.
		MessageDialog.openInformation(composite.getShell(), strings[1], strings[0]);

	}
}
