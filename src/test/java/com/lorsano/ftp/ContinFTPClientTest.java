package com.lorsano.ftp;

import static org.junit.Assert.*;

import com.lorsano.baseobjects.CONSTANTS;

import framework.MyWindowAdvisor;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Uploads to an FTP server in this process on localhost. The preference keys are hidden and
 * blank, so host, user name and password are one setting, and the port is its default, 21.
 */
public class ContinFTPClientTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private FtpServer server;
	/**
	 * Local folder the FTP user sees as its root; every remote name used in the tests lands
	 * directly in it.
	 */
	private File home;

	@Before
	public void startServer() throws Exception {
		home = tmp.newFolder("home");
		FtpServerFactory factory = new FtpServerFactory();
		ListenerFactory listener = new ListenerFactory();
		listener.setServerAddress("127.0.0.1");
		// The client is given no port, so the server must listen on the one the client uses by
		// default.
		listener.setPort(CONSTANTS.DEFAULT_FTPPORT);
		factory.addListener("default", listener.createListener());
		UserManager users = new PropertiesUserManagerFactory().createUserManager();
		BaseUser user = new BaseUser();
		// Name and password both equal the host value put into the preference store below, since
		// one setting supplies all three.
		user.setName("localhost");
		user.setPassword("localhost");
		user.setHomeDirectory(home.getPath());
		// Without WritePermission the server refuses the stores and renames that every upload here
		// needs.
		user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
		users.save(user);
		factory.setUserManager(users);
		server = factory.createServer();
		server.start();
		MyWindowAdvisor.getPreferenceStore().setValue(CONSTANTS.PREF_HOST, "localhost");
		// stopped is static and nothingIsSentWhileStopped sets it to true, so each test must start
		// with it cleared.
		ContinFTPClient.stopped = false;
	}

	@After
	public void stopServer() {
		// All-null flush while the server still answers; its result is ignored.
		ContinFTPClient.flushFtp(null, null, null, null);
		server.stop();
	}

	private File localFile(String name, int size) throws Exception {
		File f = tmp.newFile(name);
		// Content is all zero bytes; only the length is compared after the upload.
		Files.write(f.toPath(), new byte[size]);
		return f;
	}

	// flushWaitingArticles: the xsl output by uploadFile, then the feed by flushFtp, each put
	// under its first remote name and renamed to the second
	@Test
	public void uploadsAndFlushesUnderTheNamesAsked() throws Exception {
		File feed = localFile("feed.xml", 300);
		File page = localFile("page.html", 200);
		assertTrue(ContinFTPClient.uploadFile(page.getPath(), "page.part", "page.html", false, null));
		assertTrue(ContinFTPClient.flushFtp(null, feed.getPath(), "feed.part", "feed.xml"));
		assertEquals(200, new File(home, "page.html").length());
		assertEquals(300, new File(home, "feed.xml").length());
		assertFalse(new File(home, "page.part").exists());
		assertFalse(new File(home, "feed.part").exists());
		// the related-article file: no second name, it stays where it was put
		assertTrue(ContinFTPClient.uploadFile(page.getPath(), "related.html", null, false, null));
		assertTrue(new File(home, "related.html").exists());
	}

	@Test
	public void aMonitorCancelledDuringTheTransferStopsTheUpload() throws Exception {
		File big = localFile("big.xml", 4 * 1024 * 1024);
		// asked counts calls to isCanceled: the first returns false (1 > 1 fails), every later one
		// true, so the cancel arrives only once the transfer has begun.
		NullProgressMonitor cancelledOnceStarted = new NullProgressMonitor() {
			int asked;

			public boolean isCanceled() {
				return ++asked > 1;
			}
		};
		assertFalse(ContinFTPClient.uploadFile(big.getPath(), "big.part", "big.xml", false,
				cancelledOnceStarted));
		// Neither the final name nor the temporary one may remain after a cancelled upload.
		assertFalse(new File(home, "big.xml").exists());
		assertFalse(new File(home, "big.part").exists());
	}

	@Test
	public void nothingIsSentWhileStopped() throws Exception {
		File feed = localFile("feed.xml", 10);
		// With stopped set, flushFtp must return false and the home folder must stay empty.
		ContinFTPClient.stopped = true;
		assertFalse(ContinFTPClient.flushFtp(null, feed.getPath(), "feed.part", "feed.xml"));
		assertEquals(0, home.list().length);
	}
}
