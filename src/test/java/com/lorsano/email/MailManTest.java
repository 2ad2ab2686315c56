/*
 * Tests mail sending against a GreenMail SMTP server started for each test. The mail.smtp host and
 * port system properties point at it and are cleared afterwards. The first test sends straight
 * through MailMan and reads the received message back. The second runs the tree's e-mail action,
 * captures System.out to read the body built from the checked nodes, and checks that no message
 * arrives.
 */
package com.lorsano.email;

import static org.junit.Assert.*;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetupTest;
import com.lorsano.actions.EmailSelectionAction;
import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;

import jakarta.mail.internet.MimeMessage;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Mail to an SMTP server in this process on localhost, named by the mail.smtp.* properties. */
public class MailManTest {

	private GreenMail smtp;

	@Before
	public void startServer() {
		// ServerSetupTest.SMTP listens on a non-standard test port, so the test needs no
		// privileged port.
		smtp = new GreenMail(ServerSetupTest.SMTP);
		smtp.start();
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(ServerSetupTest.SMTP.getPort()));
	}

	@After
	public void stopServer() {
		System.clearProperty("mail.smtp.host");
		System.clearProperty("mail.smtp.port");
		smtp.stop();
	}

	@Test
	public void sendsTheTextToTheRecipient() throws Exception {
		new MailMan().send("reader@localhost", "two new hits");
		// waitForIncomingEmail blocks for up to 5 seconds until one message arrives and returns
		// false if it times out.
		assertTrue(smtp.waitForIncomingEmail(5000, 1));
		MimeMessage message = smtp.getReceivedMessages()[0];
		assertEquals("reader@localhost", message.getAllRecipients()[0].toString());
		// trim drops any line break around the body text.
		assertEquals("two new hits", GreenMailUtil.getBody(message).trim());
	}

	// e-mail the checked items of a tree: the body holds the checked feed and the checked article;
	// the recipient is hidden and blank, so the mail goes no further than the SMTP client
	@Test
	public void theCheckedItemsGoInTheBodyButTheBlankRecipientStopsTheMail() throws Exception {
		CanalGraph graph = new CanalGraph(CONSTANTS.BIGBLOGZOOVIEW);
		NewCanalNode feed = new NewCanalNode("Local news", CONSTANTS.TYPE_FEED);
		NewCanalNode url = new NewCanalNode("http://localhost/feed.xml", CONSTANTS.TYPE_FEED_URL);
		NewCanalNode article = new NewCanalNode("http://localhost/story.html", CONSTANTS.TYPE_FEED_UNREAD_ARTICLE, "A story");
		graph.addChild(graph.getTop(), feed);
		graph.addChild(feed, url);
		graph.addChild(feed, new NewCanalNode("News of the town", CONSTANTS.TYPE_FEED_DESCRIPTION));
		// The article hangs under the URL node, not under the feed node.
		graph.addChild(url, article);
		CanalContentProvider ccp = new CanalContentProvider();
		ccp.setDirectoryWizardGraph(graph);
		Shell shell = new Shell(Display.getDefault());
		// Overriding getCheckedElements fixes the checked nodes, so the tree needs no input and no
		// boxes need ticking.
		CheckboxTreeViewer viewer = new CheckboxTreeViewer(shell) {
			public Object[] getCheckedElements() {
				return new Object[] { feed, article };
			}
		};
		// The original stream is kept so the finally block can restore it even if the action
		// throws.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// With autoflush on, each println reaches the buffer before it is read.
		System.setOut(new PrintStream(printed, true));
		try {
			new EmailSelectionAction(viewer, shell, ccp).run();
		} finally {
			System.setOut(out);
			shell.dispose();
		}
		String body = printed.toString();
		assertTrue(body, body.contains("Local news") && body.contains("http://localhost/feed.xml"));
		assertTrue(body, body.contains("A story") && body.contains("News of the town"));
		// No message arrives within one second, which shows the mail went no further than the
		// client.
		assertFalse(smtp.waitForIncomingEmail(1000, 1));
	}
}
