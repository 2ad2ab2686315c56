/*
 * Refreshes the search view's tree from the shared root node downward, without reloading the graph
 * from file.
 */
package com.lorsano.views;

import org.eclipse.jface.action.Action;

final class SearchCanalRefreshAction extends Action
{
final SearchCanalView view;

SearchCanalRefreshAction(SearchCanalView view, String title)
{
super(title);
this.view = view;
}

@Override
public void run()
{
        view.refreshCanal(SearchCanalView.findRoot(view));
}
}
