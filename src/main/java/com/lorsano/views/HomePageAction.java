/*
 * Sends the browser view to the URL stored in the workbench preference store under the key held in
 * strings. That key is built once in the static block by XORing each char with one of five values
 * picked by its index mod 5.
 */
package com.lorsano.views;

import framework.MyWindowAdvisor;

import org.eclipse.jface.action.Action;

final class HomePageAction extends Action {
	final BrowserView view;

	HomePageAction(BrowserView browserview, String s) {
		super(s);
		view = browserview;
	}

	@Override
	public void run() {
		BrowserView.getBrowser(view).setUrl(MyWindowAdvisor.getPreferenceStore()
				.getString(strings));
	}

	static {
		char ac[] = "".toCharArray();
		int i = ac.length;
		for (int j = 0; i > j; j++) {
			char c = ac[j];
			int k;
			switch (j % 5) {
			case 0:
				k = 71;
				break;

			case 1:
				k = 34;
				break;

			case 2:
				k = 89;
				break;

			case 3:
				k = 66;
				break;

			default:
				k = 61;
				break;
			}
			ac[j] = (char) (c ^ k);
		}

		strings = (new String(ac)).intern();
	}

	private static String strings;
}
