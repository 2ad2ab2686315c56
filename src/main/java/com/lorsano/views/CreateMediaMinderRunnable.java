package com.lorsano.views;

import com.lorsano.mediaminder.SerialMediaMinder;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.utils.Reader;
import com.lorsano.wizards.CreateMediaMinderWizard;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

/**
 * Opens the wizard for the media minder creation process.
 *
 */
final class CreateMediaMinderRunnable implements Runnable {

    /**
     * Create a new instance of this class.
     */
    CreateMediaMinderRunnable(MediaNodeSyncer mediaNodeSyncer,
	    NewCanalNode parent) {
	syncer1 = mediaNodeSyncer;
	this.parent = parent;
    }

    public void run() {
	final SerialMediaMinder mediaMinder = Reader.loadMediaMinder(parent.getKey());
	final CreateMediaMinderWizard wizard = new CreateMediaMinderWizard(
		mediaMinder);
	final WizardDialog cmwd = new WizardDialog(MediaMinderView.getTreeViewer()
		.getControl().getShell(), wizard);
	if (cmwd.open() == Window.OK)
	    MediaMinderView.setModified(true);
    }

    final NewCanalNode parent;
    final MediaNodeSyncer syncer1;
}
