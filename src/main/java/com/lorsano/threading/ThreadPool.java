/*
 * Builds the executor and HTTP client that other code reaches through static fields. The
 * thread-count preference sizes both the fixed thread pool and the connection manager's per-host
 * and total limits. When that count is below 1, CONSTANTS.DEFAULT_MAX_CONNECTIONS is used instead.
 * The constructor and resetPool both replace the executor, connection manager and client, but
 * resetPool reuses the existing clientParams, so the constructor has to run before it.
 * applyClientSettings copies one preference into clientParams and sets a proxy on whichever client
 * is current.
 */
package com.lorsano.threading;

import com.lorsano.baseobjects.CONSTANTS;

import framework.MyWindowAdvisor;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.httpclient.HostConfiguration;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.params.HttpClientParams;
import org.apache.commons.httpclient.params.HttpConnectionManagerParams;
import org.eclipse.jface.preference.IPreferenceStore;

public class ThreadPool {
	/**
	 * Static, so each new ThreadPool or resetPool call replaces the executor that every caller
	 * sees.
	 */
	static ThreadPoolExecutor threadPool;
	static MultiThreadedHttpConnectionManager connectionManager;
	public static HttpClient httpClient;
	public static HttpClientParams clientParams;
	private static String[] strings;

	// Strings are kept XOR-encoded and decoded once when the class is loaded.
	static {
		String[] decoded = new String[5];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		decoded[4] = decode("");
		strings = decoded;
	}

	/**
	 * XORs each character with a key picked by index modulo 5, for example index 3 uses key 52,
	 * and interns the result.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 23;
				break;
			case 1:
				key = 45;
				break;
			case 2:
				key = 26;
				break;
			case 3:
				key = 52;
				break;
			default:
				key = 65;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public ThreadPool() {
		
		IPreferenceStore ips = MyWindowAdvisor.getPreferenceStore();
        // IPreferenceStore.getInt gives 0 for a key with no stored or default value, which takes
        // the fallback branch below.
        final int threadCount = ips.getInt(strings[1]);		

		
		// For example, a count of 0 or -3 gives DEFAULT_MAX_CONNECTIONS threads, while 8 gives
		// exactly 8.
		if(threadCount<1)
		{			
			threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(CONSTANTS.DEFAULT_MAX_CONNECTIONS);			
		}
		else
		{
			threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(threadCount);		
		}
		
		connectionManager = new MultiThreadedHttpConnectionManager();
		httpClient = new HttpClient(connectionManager);
		clientParams = new HttpClientParams();
		// Sets a 5000 ms socket read timeout; clientParams must exist before applyClientSettings,
		// which writes into it and attaches it to httpClient.
		clientParams.setSoTimeout(5000);		
		applyClientSettings(ips);
		
		final HttpConnectionManagerParams connParams = new HttpConnectionManagerParams();
		// The same count as the pool is used for the per-host and total connection limits, so the
		// number of pool threads equals the number of allowed connections.
		if(threadCount<1)
		{
			connParams.setDefaultMaxConnectionsPerHost(CONSTANTS.DEFAULT_MAX_CONNECTIONS);
			connParams.setMaxTotalConnections(CONSTANTS.DEFAULT_MAX_CONNECTIONS);
			connParams.setMaxConnectionsPerHost(HostConfiguration.ANY_HOST_CONFIGURATION, CONSTANTS.DEFAULT_MAX_CONNECTIONS);
		}
		else
		{
			connParams.setDefaultMaxConnectionsPerHost(threadCount);
			connParams.setMaxTotalConnections(threadCount);
			connParams.setMaxConnectionsPerHost(HostConfiguration.ANY_HOST_CONFIGURATION, threadCount);
		}
		connParams.setConnectionTimeout(5000);
		connectionManager.setParams(connParams);
	}
	
	// the client's parameters and proxy, as the preferences give them; resetPool gives a new client the same
	private static void applyClientSettings(IPreferenceStore ips) {
		// Copies one preference string into a named client parameter; both the key and the
		// parameter name come from the decoded strings.
		clientParams.setParameter(strings[4],ips.getString(strings[0]));
		
		final String proxyURL = ips.getString(strings[3]);
		// The proxy is set only when the host preference is neither null nor empty; the port is
		// read from a separate preference.
		if (proxyURL != null) {
			if (!proxyURL.equals("")) {
				final int port = ips.getInt(strings[2]);
				httpClient.getHostConfiguration().setProxy(proxyURL, port);
			}
		}		
		// Runs after the parameter is set, so the client receives params that already hold it.
		httpClient.setParams(clientParams);		
	}
	
	/**
	 * Rebuilds the pool, connection manager and client from the current preferences, with a 3000
	 * ms keep-alive and connection timeout; the socket timeout stays whatever clientParams already
	 * holds.
	 */
	public static void resetPool() {
		IPreferenceStore ips = MyWindowAdvisor.getPreferenceStore();
		// Gives the same fallback as the constructor, so 0 becomes DEFAULT_MAX_CONNECTIONS.
		final int threadCount = ips.getInt(strings[1]) < 1 ? CONSTANTS.DEFAULT_MAX_CONNECTIONS : ips.getInt(strings[1]);
		threadPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(threadCount);
		connectionManager = new MultiThreadedHttpConnectionManager();
		httpClient = new HttpClient(connectionManager);
		applyClientSettings(ips);
		threadPool.setKeepAliveTime(3000, TimeUnit.MILLISECONDS);
		final HttpConnectionManagerParams connParams = new HttpConnectionManagerParams();
		connParams.setDefaultMaxConnectionsPerHost(threadCount);
		connParams.setMaxTotalConnections(threadCount);
		connParams.setConnectionTimeout(3000);
		connParams.setMaxConnectionsPerHost(HostConfiguration.ANY_HOST_CONFIGURATION, threadCount);
		connectionManager.setParams(connParams);
	}
}
