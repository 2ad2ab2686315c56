package com.lorsano.ftp;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPConnectMode;
import com.enterprisedt.net.ftp.FTPException;
import com.enterprisedt.net.ftp.FTPProgressMonitor;
import com.enterprisedt.net.ftp.FTPTransferType;
import com.lorsano.baseobjects.CONSTANTS;

import framework.MyWindowAdvisor;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Uploads the feed writer's files to the FTP server of the preferences over one continuing
 * connection: it is opened by the first upload, carries up to a queue of uploads (PREF_FTPQUEUE)
 * and is closed by flushFtp. The remote names are taken as the caller gives them.
 */
public class ContinFTPClient {
	static Logger log = Logger.getLogger(ContinFTPClient.class.getName());

	/** While set, no transfer starts and a running one stops; each new job clears it. */
	public static boolean stopped = false;

	private static FTPClient ftp = null;
	private static int uploadsOnConnection = 0;

	/**
	 * Puts localFile on the server as remoteFile and, when finalName is not null, renames it to
	 * finalName once it is whole, so that readers never see half a file. A cancelled monitor or
	 * stopped stops the upload and removes what was sent. Returns true when the file is there.
	 */
	public static synchronized boolean uploadFile(String localFile, String remoteFile,
			String finalName, boolean append, IProgressMonitor monitor) {
		if (isStopped(monitor))
			return false;
		try {
			if (ftp == null || !ftp.connected())
				connect();
			ftp.setProgressMonitor(new CancelWatcher(ftp, monitor));
			ftp.put(localFile, remoteFile, append);
			if (isStopped(monitor)) {
				ftp.delete(remoteFile);
				return false;
			}
			if (finalName != null)
				ftp.rename(remoteFile, finalName);
			if (++uploadsOnConnection >= getInt(CONSTANTS.PREF_FTPQUEUE, CONSTANTS.DEFAULT_FTPQUEUE))
				disconnect();
			return true;
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		} catch (FTPException e) {
			log.error(e.getMessage(), e);
		}
		disconnect();
		return false;
	}

	/**
	 * Uploads a last file as uploadFile does, if one is given, and closes the connection.
	 */
	public static synchronized boolean flushFtp(IProgressMonitor monitor, String localFile,
			String remoteFile, String finalName) {
		boolean done = localFile == null
				|| uploadFile(localFile, remoteFile, finalName, false, monitor);
		disconnect();
		return done;
	}

	private static boolean isStopped(IProgressMonitor monitor) {
		return stopped || (monitor != null && monitor.isCanceled());
	}

	private static void connect() throws IOException, FTPException {
		IPreferenceStore store = MyWindowAdvisor.getPreferenceStore();
		String host = store.getString(CONSTANTS.PREF_HOST);
		ftp = new FTPClient();
		ftp.setRemoteHost(host.length() > 0 ? host : CONSTANTS.DEFAULT_HOST);
		ftp.setControlPort(getInt(CONSTANTS.PREF_FTPPORT, CONSTANTS.DEFAULT_FTPPORT));
		ftp.connect();
		uploadsOnConnection = 0;
		ftp.login(store.getString(CONSTANTS.PREF_USERNAME), store.getString(CONSTANTS.PREF_PASSWORD));
		ftp.setConnectMode(FTPConnectMode.PASV);
		ftp.setType(FTPTransferType.BINARY);
	}

	private static int getInt(String key, int defaultValue) {
		int value = MyWindowAdvisor.getPreferenceStore().getInt(key);
		return value > 0 ? value : defaultValue;
	}

	private static void disconnect() {
		if (ftp == null)
			return;
		try {
			if (ftp.connected())
				ftp.quit();
		} catch (IOException e) {
			log.error(e.getMessage(), e);
		} catch (FTPException e) {
			log.error(e.getMessage(), e);
		}
		ftp = null;
	}

	/** Cancels the transfer in progress when the monitor is cancelled or stopped is set. */
	private static final class CancelWatcher implements FTPProgressMonitor {
		private final FTPClient client;
		private final IProgressMonitor monitor;

		CancelWatcher(FTPClient client, IProgressMonitor monitor) {
			this.client = client;
			this.monitor = monitor;
		}

		public void bytesTransferred(long count) {
			if (isStopped(monitor))
				client.cancelTransfer();
		}
	}
}
