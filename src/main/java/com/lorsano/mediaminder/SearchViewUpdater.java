package com.lorsano.mediaminder;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.views.SearchView;

/**
 * Adds one node to SearchView on the UI thread; the catcher reference is kept but run never uses
 * it.
 */
final class SearchViewUpdater implements Runnable
{
    final SearchCatcher catcher;
    private final boolean newsnose;
    private final NewCanalNode cn;
    
    SearchViewUpdater(SearchCatcher sc, boolean newsnose2, NewCanalNode datenode)
    {
        this.catcher = sc;
        this.newsnose  = newsnose2;
        this.cn = datenode;
    }
    
    public void run()
    {
        
        SearchView.addCanalNode( newsnose, cn);
        
        
        
    }


}
