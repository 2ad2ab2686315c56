/*
 * Runs TalkerTest.runAll with System.out captured, then checks that all ten tasks counted down the
 * latch, that the pool terminated with ten completed tasks, and that the output names
 * CancellationException exactly once.
 */
package au.com.ralmefen.futureTalker.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;

public class TalkerMainTest {

	/** What main does: ten delayed tasks on a pool of three, the fifth cancelled. */
	@Test
	public void tenTasksOneCancelledAndThePoolEnds() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		TalkerTest talker = new TalkerTest();
		try {
			TalkerTest.latch = new CountDownLatch(10);
			talker.runAll();
		} finally {
			// Restores the real stdout even if runAll throws.
			System.setOut(out);
		}
		assertEquals(0, TalkerTest.latch.getCount());
		assertTrue(talker.threadPool.isTerminated());
		assertEquals(10, talker.threadPool.getCompletedTaskCount());
		// A limit of -1 keeps trailing empty pieces, so pieces minus one is the number of
		// occurrences, even at the end of the text; for example, "a X b" splits into 2 pieces,
		// giving 1.
		assertEquals(1, printed.toString().split(CancellationException.class.getName(), -1).length - 1);
	}
}
