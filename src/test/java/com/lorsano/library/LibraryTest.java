/*
 * Checks that an address saved by Library.addLibrary is found again once the cached set is
 * dropped, with the private static file paths pointed at a temporary folder.
 */
package com.lorsano.library;

import static org.junit.Assert.*;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class LibraryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static Field field(String name) throws Exception {
		Field f = Library.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	// An article marked as visited is still marked after a restart (the set is read again from its file).
	@Test
	public void aVisitedArticleStaysMarkedAfterARestart() throws Exception {
		String[] strings = (String[]) field("strings").get(null);
		String[] hidden = strings.clone();
		// The array is shared, so its entries are replaced in place and copied back in finally.
		strings[0] = new File(tmp.getRoot(), "ignored").getPath();
		strings[1] = new File(tmp.getRoot(), "library").getPath();
		try {
			Library.addLibrary("http://localhost/a1.html");
			// Nulling librarySet makes the next isLibrary load the set from its file again.
			field("librarySet").set(null, null);
			assertTrue(Library.isLibrary("http://localhost/a1.html"));
		} finally {
			System.arraycopy(hidden, 0, strings, 0, hidden.length);
			field("librarySet").set(null, null);
		}
	}
}
