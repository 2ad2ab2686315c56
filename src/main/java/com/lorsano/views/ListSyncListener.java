/*
 * On an event, copies the AutoDetectView entries into its list from the last index down to 0, then
 * calls onListFilled with this listener's view. When BigBlogZooView.flag is clear, it returns
 * after that single onListFilled call. An empty entry list goes straight to onListFilled.
 */
package com.lorsano.views;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ListSyncListener implements Listener {
    final AutoDetectView view;

    ListSyncListener(AutoDetectView parent) {
        view = parent;
    }

    public void handleEvent(Event event) {
        boolean guard = BigBlogZooView.flag;
        int i = AutoDetectView.getEntries().size() - 1;
        boolean adding = guard;
        // Copies the entries into the list in reverse order
        while (true)
        {
            // adding false is the check state, which asks whether index i still needs adding;
            // adding true is the add state for entry i.
            if (!adding)
            {
                if (i >= 0)
                {
                    adding = true;
                    continue;
                }
                AutoDetectView.onListFilled(view);
                if (!guard)
                    return;
            } else
            {
                AutoDetectView.getList().add(
                        (String) AutoDetectView.getEntries().get(i));
            }
            // With the flag clear, i drops only after an add, so each index is added once. For
            // three entries, indices 2, 1 and 0 are added, then onListFilled runs.
            i--;
            adding = false;
        }
    }
}
