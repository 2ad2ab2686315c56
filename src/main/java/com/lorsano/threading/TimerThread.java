/*
 * Acts as a watchdog Callable for a group of concurrent requests. It blocks on a start latch, then
 * releases the done latch at once if the monitor is already canceled. Otherwise it sleeps ten
 * minutes and, unless canceled in the meantime, aborts each GetMethod in the static getmethods
 * vector and ends JobHandler.autodetectjob with a CANCEL status. The vector is shared by all
 * instances.
 */
package com.lorsano.threading;

import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class TimerThread implements Callable {
	private static String[] strings;
	static Logger log;
	/**
	 * On cancel, doneSignal is counted down to zero, releasing every thread that waits on it;
	 * startSignal decides when the timer begins.
	 */
	private final java.util.concurrent.CountDownLatch doneSignal;
	private final java.util.concurrent.CountDownLatch startSignal;
	private IProgressMonitor monitor;
	public static Vector getmethods;
	boolean followHits = false;

	// Strings are kept XOR-encoded and decoded once when the class is loaded.
	static {
		String[] decoded = new String[4];
		decoded[0] = decode("");
		decoded[1] = decode("");
		decoded[2] = decode("");
		decoded[3] = decode("");
		strings = decoded;
		log = Logger.getLogger(TimerThread.class.getName());
		getmethods = new Vector();
	}

	/**
	 * Applies the shared XOR pattern with this class's own five keys; index 10 gives 10 % 5 = 0
	 * and key 63.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 63;
				break;
			case 1:
				key = 91;
				break;
			case 2:
				key = 78;
				break;
			case 3:
				key = 5;
				break;
			default:
				key = 64;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public TimerThread(CountDownLatch doneSignal, IProgressMonitor monitor,
			CountDownLatch startSignal) {
		this.monitor = monitor;
		this.doneSignal = doneSignal;
		this.startSignal = startSignal;
	}

	/*
	 * Waits for the start signal. If the progress monitor has been canceled,
	 * releases everyone waiting on the done signal. Otherwise, after 600000 ms,
	 * aborts all registered GET methods and marks the autodetect job as canceled.
	 */
	public Integer awaitAndAbort() {
		try {
			// An interrupt while waiting is ignored, and the method goes on as if the start signal
			// had arrived.
			startSignal.await();
		} catch (InterruptedException e) {
		}
		if (monitor.isCanceled()) {
			// Counting down getCount() times takes the latch to zero; a count of 4 needs four
			// countDown calls.
			long count = doneSignal.getCount();
			for (int i = 0; i < count; i++) {
				doneSignal.countDown();
			}
			return -1;
		} else {
			try {
				// 600000 ms is ten minutes; cancellation is checked only after the full sleep, not
				// during it.
				Thread.sleep(600000);
				if (monitor.isCanceled()) {
					long count = doneSignal.getCount();
					for (int i = 0; i < count; i++) {
						doneSignal.countDown();
					}
					return -1;
				} else {
					System.out.println(strings[3]);
				}
				Iterator iterator = getmethods.iterator();
				while (iterator.hasNext()) {
					GetMethod getMethod = (GetMethod) iterator.next();
					try {
						System.out.println(strings[0] + getMethod.getURI());
					} catch (URIException e) {
						e.printStackTrace();
					}
					// Runs even when printing the URI failed, because the URIException is caught
					// inside the loop.
					getMethod.abort();
				}

				// Runs only on the timeout path, ending that job with a CANCEL status.
				JobHandler.autodetectjob
						.done(new Status(IStatus.CANCEL, strings[2],
								IStatus.CANCEL, strings[1],
								null));
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// Reached after the timeout path or an interrupted sleep; the two early cancel returns
		// skip it.
		monitor.done();
		return -1;
	}

	/*
	 * Auxiliary method to conform with Callable Interface.
	 * @see java.util.concurrent.Callable#call()
	 */
	public Object call() throws Exception {
		// awaitAndAbort returns -1 on each of its paths, so the Future's value carries no outcome.
		return awaitAndAbort();
	}
}
