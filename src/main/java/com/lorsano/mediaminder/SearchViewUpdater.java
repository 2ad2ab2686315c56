/*
 * Runnable that SearchCatcher.reportArticle posts through asyncExec. On the UI thread, run hands
 * the prepared hit node and the newsnose flag to SearchView.addCanalNode.
 */
package com.lorsano.mediaminder;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.views.SearchView;

final class SearchViewUpdater implements Runnable
{
    final SearchCatcher catcher;
    private final boolean newsnose;
    private final NewCanalNode node;
    
    SearchViewUpdater(SearchCatcher catcher, boolean newsnose, NewCanalNode node)
    {
        this.catcher = catcher;
        this.newsnose  = newsnose;
        this.node = node;
    }
    
    public void run()
    {
        
        SearchView.addCanalNode( newsnose, node);
        
        
        
    }


}
