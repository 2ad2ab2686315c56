/*
 * Reopens the media minder wizard for a canal node and restarts its job with the edited settings.
 * run loads the saved minder by the node's key and shows the wizard over the tree's shell. On OK
 * it marks the view modified and cancels jobs named like the minder. If the minder has URLs, it
 * then switches the node on, records it in the node map and starts a new job before refreshing.
 */
package com.lorsano.views;

import com.lorsano.mediaminder.MediaMinder;
import com.lorsano.mediaminder.SerialMediaMinder;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.threading.JobHandler;
import com.lorsano.utils.Reader;
import com.lorsano.utils.RegEx;
import com.lorsano.wizards.CreateMediaMinderWizard;

import org.eclipse.core.runtime.jobs.Job;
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
	syncer = mediaNodeSyncer;
	this.parent = parent;
    }

    public void run() {
	final SerialMediaMinder mediaMinder = Reader.loadMediaMinder(parent.getKey());
	final CreateMediaMinderWizard wizard = new CreateMediaMinderWizard(
		mediaMinder);
	final WizardDialog cmwd = new WizardDialog(MediaMinderView.getTreeViewer()
		.getControl().getShell(), wizard);
	if (cmwd.open() != Window.OK)
	    return;
	MediaMinderView.setModified(true);
	/* The edited MediaMinder's job is started again, with its new settings */
	final MediaMinder m = wizard.getMediaMinder();
	// A null family makes the manager list every job, and each one named like the edited minder is
	// cancelled.
	final Job[] jobs = Job.getJobManager().find(null);
	for (int i = 0; i < jobs.length; i++)
	    if (jobs[i].getName().equals(m.getName()))
		jobs[i].cancel();
	// With no URLs the old job stays cancelled and no new one is started.
	if (m.getUrls().length == 0)
	    return;
	parent.setOn(true);
	MediaMinderView.getNodeMap().put(parent.getKey(), parent);
	JobHandler.startMediaMinderJob(EditMediaMinderAction.getView(MediaScanRunner.getOwner(syncer.runner)),
		m.getNodes(), m.getUrls(), RegEx.compilePatterns(m.getKeywords(), m.isMatchCase(),
			m.isAllKeyWordsNeeded(), m.isRegEx()), m.getDaysToIgnore(), false, parent, m.getName(),
		m.getFrequency(), m.isFtpupload(), m.getXsltfilename(), m.isInTitle(), m.isInDesc(), m.isInText());
	MediaMinderView.refresh(true);
    }

    final NewCanalNode parent;
    final MediaNodeSyncer syncer;
}
