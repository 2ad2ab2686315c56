package com.lorsano.views;

import org.eclipse.jface.action.Action;

final class SearchRefreshAction2 extends Action
{
final SearchCanalView view;

SearchRefreshAction2(SearchCanalView view, String title)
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
