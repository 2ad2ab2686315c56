package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.action.Action;

/**
 * <p>
 * Action that toggles the expansion of the selected node of the jump tree.
 * </p>
 */
final class ToggleExpandAction extends Action {

    final SearchCanalView view;

    /**
     * <p>
     * Constructor of the action that toggles the tree expansion.
     * </p>
     * 
     * @param view
     *            search canal view
     */
    ToggleExpandAction(SearchCanalView view) {
        super();
        this.view = view;
    }

    /**
     * <p>
     * Collapses the selected node if it is expanded, otherwise expands it by one level.
     * </p>
     */
    @Override
    public void run() {
        NewCanalNode canalNode = (NewCanalNode) (SearchCanalView.getTree()
                .getSelection()[0].getData());
        boolean isExpanded = SearchCanalView.getViewer().getExpandedState(canalNode);
        boolean guard = BigBlogZooView.guardFlag;
        if (!guard) {
            if (isExpanded) {
                SearchCanalView.getViewer().collapseToLevel(canalNode, 1);
                SearchCanalView.getViewer().refresh();
                return;
            }
            SearchCanalView.getViewer().expandToLevel(canalNode, 1);
            SearchCanalView.getViewer().refresh();
        }
    }
}
