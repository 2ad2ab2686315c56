package com.lorsano.views;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.custom.BusyIndicator;

/**
 * <p>
 * Runs the canal wait task while the busy indicator is shown.
 * </p>
 */
final class SearchCanalSaveAsAction extends Action {

    final SearchCanalView view;

    /**
     * <p>
     * Constructor of the action.
     * </p>
     * 
     * @param view
     *            the view to which the action applies.
     * @param text
     *            the text of the action
     */
    SearchCanalSaveAsAction(SearchCanalView view, String text) {
        super(text);
        this.view = view;
    }

    /*
     * (non-Javadoc)
     * 
     * This method runs the wait task under the busy indicator.
     * 
     * @see org.eclipse.jface.action.Action#run()
     */
    @Override
    public void run() {
		int[] nextId = new int[1];
		final WaitForCanalRunnable runnable = new WaitForCanalRunnable(this, nextId);

        BusyIndicator.showWhile(SearchCanalView.getView().getDisplay(), runnable);
    }
}
