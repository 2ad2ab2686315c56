package com.lorsano.utils;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/** the files this process holds open (Linux) */
	private static List<String> openFiles() throws Exception {
		List<String> open = new ArrayList<String>();
		for (File fd : new File("/proc/self/fd").listFiles())
			open.add(fd.getCanonicalPath());
		return open;
	}

	// reading a file, and a save that fails half way (an element that cannot be written), let go of the file
	@Test
	public void readsAndAFailedSaveLetGoOfTheFile() throws Exception {
		File text = tmp.newFile("lines.txt");
		Files.write(text.toPath(), "a line\n".getBytes());
		FileUtils.readFileToString(text);
		ReadFlatDMOZ.readLines(text.getPath());
		assertFalse(openFiles().contains(text.getPath()));
		File saved = new File(tmp.getRoot(), "set.ser");
		assertFalse(Writer.saveSet(Collections.singleton(new Object()), saved.getPath()));
		assertFalse(openFiles().contains(saved.getPath()));
	}
}
