package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.custom.BusyIndicator;

/**
 * <p>
 * Saves the searches tree to its file and says so in an information dialog.
 * </p>
 */
final class SearchCanalSaveAction extends Action {

    final SearchCanalView view;
	private static String[] labels = new String[] {
			decode(""),
			decode("")
				};

    /**
     * <p>
     * Construct the search information action.
     * </p>
     * 
     * @param view
     *            the navigation window which displays the search results.
     * @param text
     *            text to be used for the action.
     */
    SearchCanalSaveAction(SearchCanalView view, String text) {
        super(text);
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
                key = 59;
                break;
            case 1:
                key = 33;
                break;
            case 2:
                key = 26;
                break;
            case 3:
                key = 67;
                break;
            default:
                key = 50;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /*
     * (non-Javadoc)
     * 
     * Runs the dispatch loop under the busy indicator and then shows an information
     * dialog.
     * 
     * @see org.eclipse.jface.action.Action#run()
     */
    @Override
    public void run() {
		int[] nextId = new int[1];
		final SearchCanalDispatchLoopRunnable runnable = new SearchCanalDispatchLoopRunnable(this, nextId);

        BusyIndicator.showWhile(SearchCanalView.getView().getDisplay(), runnable);
        MessageDialog
                .openInformation(
                        SearchCanalView.getView().getShell(),
                        labels[0],
                        labels[1]);
        
        SearchCanalView.setModified(false);
    }
}
