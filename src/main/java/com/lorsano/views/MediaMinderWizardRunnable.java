/*
 * Runs on the UI thread to create a MediaMinder through CreateMediaMinderWizard and to start
 * watching its feeds. If the dialog is confirmed, a node for the MediaMinder is added under the
 * view's root, registered by name, and the view is marked modified. A job is then started with the
 * MediaMinder's URLs, compiled keyword patterns and search options. The target view is reached
 * through the owner chain back to NewMediaMinderAction.
 */
package com.lorsano.views;

import com.lorsano.mediaminder.MediaMinder;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.threading.JobHandler;
import com.lorsano.utils.RegEx;
import com.lorsano.wizards.CreateMediaMinderWizard;

import java.util.regex.Pattern;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;

final class MediaMinderWizardRunnable implements Runnable {

    final MediaMinderJobRunnable owner;
    
    /**
     * Constructor.
     * 
     * @param owner
     *            The runnable that created this task.
     */
    MediaMinderWizardRunnable(final MediaMinderJobRunnable owner) {
        this.owner = owner;
    }

    public void run() {
        final CreateMediaMinderWizard w = new CreateMediaMinderWizard(null);
        final WizardDialog wd = new WizardDialog(MediaMinderView.getViewer().getControl()
                .getShell(), w);
        // Any result other than OK, such as cancel, leaves the view unchanged.
        if (wd.open() != Window.OK)
            return;
        /* Create a node corresponding to the MediaMinder */
        final MediaMinder m = w.getMediaMinder();
        final NewCanalNode child = new NewCanalNode(m.getName(),
           	95);
        child.setData(m.getName());
        child.setOn(true);
        // The node map is keyed by the MediaMinder's name, the same value stored as the node's
        // data.
        MediaMinderView.getNodeMap().put(m.getName(), child);
        MediaMinderView.getContentProvider().getModel().addChild(MediaMinderView.getContentProvider().getRootNode(), child);
        MediaMinderView.getViewer().refresh();
        MediaMinderView.setModified(true);
        MediaMinderView.log.info(messages[0]+ m.getName());

        /* Kick off a job to get updates for this MediaMinder */
		final String[] urls = m.getUrls();
        // With no URLs the node stays in the tree but is switched off, no job starts, and the
        // job-started flag is left untouched.
        if (urls.length==0)
        {
        	child.setOn(false); // no job to switch it off
        	MessageDialog.openInformation(MediaMinderView.getParentComposite().getShell(),messages[1],messages[2]);
        	return;
        }
        final String[] keywords = m.getKeywords();
        // The keywords are compiled once, using the case, all-keywords and regex options.
        final Pattern[] patterns = RegEx.compilePatterns(keywords,m.isMatchCase(),m.isAllKeyWordsNeeded(),m.isRegEx());
        JobHandler.startMediaMinderJob(NewMediaMinderAction.getView(WaitForMediaRunnable
				.getAction(MediaMinderJobRunnable.getFeed(this.owner))), m.getNodes(), urls,
				patterns, m.getDaysToIgnore(), false, child, m
						.getName(), m.getFrequency(), m.isFtpupload(), m
						.getXsltfilename(), m.isInTitle(), m.isInDesc(), m.isInText());
        // Set only after the job has been started.
        MediaMinderView.setJobStarted(true);
    }

    /** Decodes a string stored in scrambled form. */
    private static String decode(final String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            final int key;
            // Keys cycle by position modulo 5; index 9 gives 9 % 5 = 4, so the default key 91
            // applies.
            switch (i % 5) {
                case 0:
                    key = 59;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 114;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Index 0 prefixes the log entry; indices 1 and 2 are the title and text of the no-URL
     * message.
     */
    private static String[] messages = new String[]{
        decode(""),
        decode(""),
        decode("")};
}
