/*
 * Runs on the UI thread through syncExec from IdAssignRunnable. It saves the auto-detect view's
 * canal graph to the auto-detect file and then shows one information dialog built from the static
 * strings table. On success it uses entries 1 and 0 as title and message and clears the view's
 * dirty flag. On failure it uses entries 3 and 2 and leaves the dirty flag set.
 */
package com.lorsano.views;

import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

import org.eclipse.jface.dialogs.MessageDialog;

final class ConfirmWriteRunnable implements Runnable {
	final IdAssignRunnable owner;

	ConfirmWriteRunnable(IdAssignRunnable idassignrunnable) {
		owner = idassignrunnable;
	}

	public void run() {
		// With guardFlag set, the graph is still saved, but no dialog is shown and the dirty flag
		// is left as it was.
		boolean guard = BigBlogZooView.guardFlag;
		boolean saved = Writer.saveCanalGraph(AutoDetectView
				.getCanalModel().getGraph(), CanalContentProvider
				.getAutodetectFile());
		if (!guard) {
			if (saved) {
				MessageDialog.openInformation(AutoDetectView.getParentComposite()
						.getShell(), strings[1], strings[0]);
				AutoDetectView.setDirty(false);
				// guard is already false on this path, so this always returns; that stops the
				// failure dialog from also appearing after the success dialog.
				if (!guard)
					return;
			}
			MessageDialog.openInformation(AutoDetectView.getParentComposite()
					.getShell(), strings[3], strings[2]);
		}
	}

	static {
		// Builds the four dialog strings the same way. Each source char is XORed with a key picked
		// by its index mod 5 from five fixed values, and the result is interned. The four loops
		// differ only in their source array and target slot.
		String as1[] = new String[4];
		char ac[] = "".toCharArray();
		int i = ac.length;
		for (int j = 0; i > j; j++) {
			char c = ac[j];
			int k;
			switch (j % 5) {
			case 0:
				k = 48;
				break;

			case 1:
				k = 40;
				break;

			case 2:
				k = 92;
				break;

			case 3:
				k = 85;
				break;

			default:
				k = 13;
				break;
			}
			ac[j] = (char) (c ^ k);
		}

		as1[0] = (new String(ac)).intern();
		char ac2[] = "".toCharArray();
		int l = ac2.length;
		for (int i1 = 0; l > i1; i1++) {
			char c1 = ac2[i1];
			int j1;
			switch (i1 % 5) {
			case 0:
				j1 = 48;
				break;

			case 1:
				j1 = 40;
				break;

			case 2:
				j1 = 92;
				break;

			case 3:
				j1 = 85;
				break;

			default:
				j1 = 13;
				break;
			}
			ac2[i1] = (char) (c1 ^ j1);
		}

		as1[1] = (new String(ac2)).intern();
		char ac4[] = "".toCharArray();
		int k1 = ac4.length;
		for (int l1 = 0; k1 > l1; l1++) {
			char c2 = ac4[l1];
			int i2;
			switch (l1 % 5) {
			case 0:
				i2 = 48;
				break;

			case 1:
				i2 = 40;
				break;

			case 2:
				i2 = 92;
				break;

			case 3:
				i2 = 85;
				break;

			default:
				i2 = 13;
				break;
			}
			ac4[l1] = (char) (c2 ^ i2);
		}

		as1[2] = (new String(ac4)).intern();
		char ac6[] = "".toCharArray();
		int j2 = ac6.length;
		for (int k2 = 0; j2 > k2; k2++) {
			char c3 = ac6[k2];
			int l2;
			switch (k2 % 5) {
			case 0:
				l2 = 48;
				break;

			case 1:
				l2 = 40;
				break;

			case 2:
				l2 = 92;
				break;

			case 3:
				l2 = 85;
				break;

			default:
				l2 = 13;
				break;
			}
			ac6[k2] = (char) (c3 ^ l2);
		}

		as1[3] = (new String(ac6)).intern();
		strings = as1;
	}

	private static String strings[];
}
