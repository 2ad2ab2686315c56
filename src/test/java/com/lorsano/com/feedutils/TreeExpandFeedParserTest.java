/*
 * Runs the feed parser's loaders against local servers. The first server answers 404 to every
 * request, across several rounds, so a connection not given back to the shared client would
 * exhaust it and hit the timeout. The second is a raw socket that sends a malformed chunked body,
 * and refreshFeedInfo must still return a non-null result.
 */
package com.lorsano.com.feedutils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.lorsano.threading.ThreadPool;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

/** Reading feeds through the shared HTTP client, against servers on localhost. */
public class TreeExpandFeedParserTest {

	@BeforeClass
	public static void startPool() {
		// Builds the pool only if no client exists yet, so a client left by an earlier test in the
		// same JVM is reused.
		if (ThreadPool.httpClient == null)
			new ThreadPool(); // as the program does at its start
	}

	@Test(timeout = 30000)
	public void anErrorStatusGivesTheConnectionBack() throws Exception {
		// Port 0 lets the OS pick a free port, which is read back when the URL is built.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			byte[] body = "missing".getBytes();
			ex.sendResponseHeaders(404, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/feed.xml";
		try {
			// more rounds than the pool has connections
			for (int i = 0; i < 8; i++) {
				assertFalse(TreeExpandFeedParser.isReachable(url));
				// Each loader is called with null arguments; it only has to return, not throw, on
				// the 404.
				TreeExpandFeedParser.loadFeedEntries(url, null, null, 0);
				TreeExpandFeedParser.loadFeedTitles(url, null, false);
				TreeExpandFeedParser.loadSources(url, null);
				TreeExpandFeedParser.loadChannel(url, null, null);
				TreeExpandFeedParser.loadChannelItems(url, null);
				assertNotNull(TreeExpandFeedParser.refreshFeedInfo(url));
			}
		} finally {
			server.stop(0);
		}
	}

	@Test(timeout = 30000)
	public void aBrokenBodyIsReportedByRefreshFeedInfo() throws Exception {
		// A backlog of 1 is enough, as the parser makes one request.
		try (ServerSocket listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			new Thread(() -> {
				try (Socket s = listener.accept()) {
					BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
					// Reads the request headers up to the blank line before answering.
					while (!in.readLine().isEmpty())
						;
					// "zz" is not a valid hexadecimal chunk size, so the body cannot be decoded.
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\nzz\r\n".getBytes());
				} catch (Exception e) {
				}
			}).start();
			assertNotNull(TreeExpandFeedParser.refreshFeedInfo("http://127.0.0.1:" + listener.getLocalPort() + "/feed.xml"));
		}
	}
}
