package com.lorsano.views;

import org.eclipse.swt.browser.TitleEvent;
import org.eclipse.swt.browser.TitleListener;

/**
 * <p>
 * Provides methods for handling the title in the browser
 * </p>
 */
final class BrowserTitleListener implements TitleListener {

    final BrowserView view;
	private static String ignoredTitle = decode("");

    /**
     * <p>
     * Constructor of the title listener.
     * </p>
     * 
     * @param view
     *            Browser view
     */
    BrowserTitleListener(BrowserView view) {
        super();
        this.view = view;
    }

    /**
     * <p>
     * Decodes a label stored in this class.
     * </p>
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 78;
                break;
            case 1:
                key = 30;
                break;
            case 2:
                key = 67;
                break;
            case 3:
                key = 52;
                break;
            default:
                key = 54;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.swt.browser.TitleListener#changed(org.eclipse.swt.browser.TitleEvent)
     */
    public void changed(TitleEvent event) {
		if (!event.title.equals(ignoredTitle)) {
			BrowserView.updateTitle(view, event.title);
		}
    }
}
