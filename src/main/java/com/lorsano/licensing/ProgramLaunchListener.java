/*
 * Hands a target string to the operating system's associated program when an event fires. The
 * string is computed once, in the static initializer, when the class loads.
 */
package com.lorsano.licensing;

import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ProgramLaunchListener implements Listener {
	final ExpiredDialog owner;

	// Encoded launch target, decoded once when the class is loaded
	private static String launchTarget;

	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 117;
				break;
			case 1:
				key = 7;
				break;
			case 2:
				key = 105;
				break;
			case 3:
				key = 60;
				break;
			default:
				key = 53;
				break;
			}
			// Each character is XORed with a key chosen by its index modulo 5, so index 6 uses the
			// case 1 key.
			chars[i] = (char) (chars[i] ^ key);
		}
		launchTarget = new String(chars).intern();
	}

	ProgramLaunchListener(ExpiredDialog owner) {
		this.owner = owner;
	}

	public void handleEvent(Event event) {
		// Program.launch passes the target to the platform's default handler for it.
		Program.launch(launchTarget);
	}
}
