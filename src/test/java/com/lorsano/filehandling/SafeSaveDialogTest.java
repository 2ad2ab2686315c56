package com.lorsano.filehandling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SafeSaveDialogTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private Display display;

	private Shell shell;

	private Thread watchdog;

	@Before
	public void setUp() {
		display = Display.getDefault();
		shell = new Shell(display);
		shell.setBounds(0, 0, 200, 200);
		shell.open();
		watchdog = Answer.watchdog(display, 30000);
	}

	@After
	public void tearDown() {
		watchdog.interrupt();
		shell.dispose();
	}

	/** Save as: the chosen new file comes back, with no question. */
	@Test
	public void savesAsChosenNewFile() throws Exception {
		String path = new File(folder.getRoot(), "saved.zoo").getPath();
		Answer.clip(display, path);
		Answer.later(display, Answer.path());
		assertEquals(path, new SafeSaveDialog(shell, 0).choosePath());
	}

	/** An existing file: the user is asked; No brings the chooser back, and cancel there leaves the file alone. */
	@Test
	public void asksBeforeOverwritingAndCancelKeepsTheFile() throws Exception {
		File existing = folder.newFile("old.zoo");
		Files.write(existing.toPath(), "kept".getBytes());
		Answer.clip(display, existing.getPath());
		// Enter takes the first button of the question, No; Escape cancels the chooser shown again
		Answer.later(display, Answer.path(), Answer.press(SWT.CR), Answer.press(SWT.ESC));
		assertNull(new SafeSaveDialog(shell, 6).getFilePath());
		assertEquals("kept", new String(Files.readAllBytes(existing.toPath())));
	}
}
