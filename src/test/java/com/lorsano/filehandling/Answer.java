package com.lorsano.filehandling;

import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;

/**
 * Answers the dialogs of a test as a person would: native (GTK) dialogs with
 * keys and clicks sent to the X server, the program's own shells through
 * their widgets.
 */
public final class Answer {

	/** The steps a person takes, run one after the other on another thread. */
	public static Thread later(final Display display, final Step... steps) {
		Thread thread = new Thread(() -> {
			try {
				for (Step step : steps)
					step.run(display);
			} catch (InterruptedException e) {
				// the test ended
			}
		});
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	public interface Step {
		void run(Display display) throws InterruptedException;
	}

	/** Puts a path on the clipboard; call it on the UI thread before the chooser opens. */
	public static void clip(Display display, String path) {
		Clipboard clipboard = new Clipboard(display);
		clipboard.setContents(new Object[] { path }, new Transfer[] { TextTransfer.getInstance() });
		clipboard.dispose();
	}

	/** In an open GTK file chooser: types the clipped path into its location field and accepts it. */
	public static Step path() {
		return d -> {
			Thread.sleep(1500);
			ctrl(d, 'l');
			Thread.sleep(300);
			ctrl(d, 'a');
			ctrl(d, 'v');
			Thread.sleep(500);
			key(d, SWT.CR);
			Thread.sleep(300);
		};
	}

	/** Presses a key in the dialog that is open then (Enter takes a message box's first button). */
	public static Step press(int keyCode) {
		return d -> {
			Thread.sleep(1500);
			key(d, keyCode);
		};
	}

	/**
	 * Clicks Yes in a message box with Yes, No and Cancel and a blank message
	 * whose parent shell lies at (0,0) with the size 200x200.
	 */
	public static Step yes() {
		return d -> {
			Thread.sleep(1500);
			Event e = new Event();
			e.type = SWT.MouseMove;
			e.x = 152;
			e.y = 138;
			d.post(e);
			Thread.sleep(100);
			e = new Event();
			e.type = SWT.MouseDown;
			e.button = 1;
			d.post(e);
			e = new Event();
			e.type = SWT.MouseUp;
			e.button = 1;
			d.post(e);
		};
	}

	private static void key(Display d, int keyCode) {
		post(d, SWT.KeyDown, keyCode, (char) 0);
		post(d, SWT.KeyUp, keyCode, (char) 0);
	}

	private static void ctrl(Display d, char c) {
		post(d, SWT.KeyDown, SWT.CTRL, (char) 0);
		post(d, SWT.KeyDown, 0, c);
		post(d, SWT.KeyUp, 0, c);
		post(d, SWT.KeyUp, SWT.CTRL, (char) 0);
	}

	private static void post(Display d, int type, int keyCode, char c) {
		Event e = new Event();
		e.type = type;
		e.keyCode = keyCode;
		e.character = c;
		d.post(e);
	}

	/**
	 * Keeps pressing Escape once the time is up, so that a dialog that is
	 * never answered closes and the test ends; interrupt it when done.
	 */
	public static Thread watchdog(final Display display, final long millis) {
		Thread thread = new Thread(() -> {
			try {
				Thread.sleep(millis);
				while (true) {
					key(display, SWT.ESC);
					Thread.sleep(500);
				}
			} catch (InterruptedException e) {
				// the test ended in time
			}
		});
		thread.setDaemon(true);
		thread.start();
		return thread;
	}

	/**
	 * Once a shell of the display meets the test, hands it on (on the UI
	 * thread); looks again every 100 ms.
	 */
	public static void whenShell(final Display display, final Predicate<Shell> test, final Consumer<Shell> then) {
		display.timerExec(100, new Runnable() {
			public void run() {
				for (Shell shell : display.getShells()) {
					if (!shell.isDisposed() && test.test(shell)) {
						then.accept(shell);
						return;
					}
				}
				display.timerExec(100, this);
			}
		});
	}

	private Answer() {
	}
}
