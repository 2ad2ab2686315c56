/*
 * Tests FutureTalker on a real two-thread pool, with the test class itself as the listener. Each
 * callback queues a triple of kind, value and future, and next waits up to five seconds for one.
 * The tests cover a result, failures from a thrown exception or from setFailure, and a
 * cancellation that both notifies the listener and interrupts the running task. After each test
 * the pool is stopped through FutureTalker.shutdown and must be terminated.
 */
package au.com.ralmefen.futureTalker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

public class FutureTalkerTest implements IFutureListener {

	/**
	 * Holds at most ten callbacks; add throws on the callback thread if more arrive before they
	 * are taken.
	 */
	private final BlockingQueue<Object[]> heard = new ArrayBlockingQueue<Object[]>(10);
	private final ThreadPoolExecutor pool = (ThreadPoolExecutor) Executors.newFixedThreadPool(2);

	public void onResult(Object result, FutureTalker future) {
		heard.add(new Object[] { "result", result, future });
	}

	public void onFailure(Throwable t, FutureTalker future) {
		heard.add(new Object[] { "failure", t, future });
	}

	public void onCancellation(CancellationException ce, FutureTalker future) {
		heard.add(new Object[] { "cancel", ce, future });
	}

	/**
	 * Fails instead of blocking forever when no callback arrives within five seconds.
	 */
	private Object[] next() throws InterruptedException {
		Object[] h = heard.poll(5, TimeUnit.SECONDS);
		assertTrue("a listener was told", h != null);
		return h;
	}

	@After
	public void stop() {
		FutureTalker.shutdown(pool);
		assertTrue(pool.isTerminated());
	}

	@Test
	public void resultReachesTheListener() throws Exception {
		FutureTalker ft = new FutureTalker(() -> 7);
		ft.addListener(this);
		pool.execute(ft);
		Object[] h = next();
		assertEquals("result", h[0]);
		assertEquals(7, h[1]);
		assertSame(ft, h[2]);
	}

	@Test
	public void failuresReachTheListener() throws Exception {
		IOException boom = new IOException();
		FutureTalker thrown = new FutureTalker(() -> { throw boom; });
		thrown.addListener(this);
		pool.execute(thrown);
		Object[] h = next();
		assertEquals("failure", h[0]);
		assertSame(boom, h[1]);

		RejectedExecutionException ree = new RejectedExecutionException();
		FutureTalker rejected = new FutureTalker(() -> 1);
		rejected.addListener(this);
		// The future never runs here, yet reporting the failure directly still reaches the
		// listener.
		rejected.setFailure(ree);
		h = next();
		assertEquals("failure", h[0]);
		assertSame(ree, h[1]);
	}

	@Test
	public void cancellationReachesTheListenerAndInterruptsTheTask() throws Exception {
		CountDownLatch started = new CountDownLatch(1);
		CountDownLatch interrupted = new CountDownLatch(1);
		FutureTalker ft = new FutureTalker(() -> {
			started.countDown();
			try {
				// Spins until checkInterrupted throws, which records the interrupt and rethrows
				// it.
				while (true)
					FutureTalker.checkInterrupted();
			} catch (InterruptedException e) {
				interrupted.countDown();
				throw e;
			}
		});
		ft.addListener(this);
		pool.execute(ft);
		// Waits until the task is running, so cancel(true) interrupts running code, not a queued
		// task.
		started.await();
		ft.cancel(true);
		assertEquals("cancel", next()[0]);
		assertTrue(interrupted.await(5, TimeUnit.SECONDS));
		// The rethrown InterruptedException must not lead to a second callback after the cancel.
		assertTrue(heard.isEmpty());
	}
}
