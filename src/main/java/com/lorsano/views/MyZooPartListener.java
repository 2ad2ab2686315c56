package com.lorsano.views;

import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;

/**
 * <p>
 * Marks the MyZoo view as closed when its part is closed.
 * </p>
 */
final class MyZooPartListener implements IPartListener {

    final MyZooView view;

    /**
     * <p>
     * Constructor of the part listener
     * </p>
     * 
     * @param view
     *            navigation view for the canal
     */
    MyZooPartListener(MyZooView view) {
        super();
        this.view = view;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IPartListener#partActivated(org.eclipse.ui.IWorkbenchPart)
     */
    public void partActivated(IWorkbenchPart part) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IPartListener#partBroughtToTop(org.eclipse.ui.IWorkbenchPart)
     */
    public void partBroughtToTop(IWorkbenchPart part) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IPartListener#partClosed(org.eclipse.ui.IWorkbenchPart)
     * 
     * This method sets the closed flag of the MyZoo view to true.
     */
    public void partClosed(IWorkbenchPart part) {
        boolean guard = BigBlogZooView.guardFlag;
        if (!guard && (part instanceof MyZooView)) {
            MyZooView.setClosed(true);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IPartListener#partDeactivated(org.eclipse.ui.IWorkbenchPart)
     */
    public void partDeactivated(IWorkbenchPart part) {
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IPartListener#partOpened(org.eclipse.ui.IWorkbenchPart)
     */
    public void partOpened(IWorkbenchPart part) {
    }
}
