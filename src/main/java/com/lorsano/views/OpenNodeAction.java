package com.lorsano.views;

import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.action.Action;

/**
 * <p>
 * Opens up the URL for the node.
 * </p>
 */
final class OpenNodeAction extends Action {

    final BigBlogZooView view;

    /**
     * <p>
     * Constructor of the action to open the node.
     * </p>
     * 
     * @param view
     *            Navigation view
     * @param text
     *            Text of the action
     */
    OpenNodeAction(BigBlogZooView view, String text) {
        super(text);
        this.view = view;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.action.Action#run()
     */
    @Override
    public void run() {
        NewCanalNode canalNode = (NewCanalNode) (BigBlogZooView.getTree()
                .getSelection()[0].getData());
        BrowserView.openPage(canalNode.getKey(), null);
    }
}
