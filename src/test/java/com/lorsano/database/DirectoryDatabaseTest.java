/*
 * Checks the feed database classes at two levels. The first test saves and loads a FeedDetails row
 * through the database the settings name by default. The others install a ScriptedDriver, which
 * answers each query with the next queued id and logs the statement calls. Those tests therefore
 * assert on the sequence of JDBC calls, not on stored data. Each scripted test uninstalls the
 * driver in a finally block, because installing it changes the shared preference setting and
 * connection.
 */
package com.lorsano.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorsano.baseobjects.CONSTANTS;

import java.sql.Date;

import org.junit.Test;

public class DirectoryDatabaseTest {

	// the database server on this machine, as the settings name it by default
	@Test
	public void feedDetailsAreSavedAndLoadedBack() throws Exception {
		FeedDetails saved = new FeedDetails(7, "A feed", "About it", "http://localhost/feed.xml", "en");
		saved.save();
		// The second argument is a folder name, and it comes back as the base URL.
		FeedDetails loaded = FeedDetails.load(saved.getId(), "Folder");
		assertEquals("A feed", loaded.getName());
		// The getters follow the constructor's argument order: the third argument comes back as
		// host and the fifth as path.
		assertEquals("About it", loaded.getHost());
		assertEquals("http://localhost/feed.xml", loaded.getUrl());
		assertEquals("en", loaded.getPath());
		assertEquals("Folder", loaded.getBaseUrl());
		// An id with no row gives null rather than an exception.
		assertNull(FeedDetails.load(-1, "Folder"));
	}

	@Test
	public void lookupIdSafeInsertsAFolderNotYetInTheDatabase() throws Exception {
		ScriptedDriver db = new ScriptedDriver();
		db.install();
		try {
			db.answers.add(null); // not there: inserted under the root, then found
			// The first query finds no row; after the insert, which shows up as an execute call,
			// the next two queries each return id 5.
			db.answers.add(5);
			db.answers.add(5);
			assertEquals(Integer.valueOf(5), FeedTree.lookupIdSafe(new String[] { "News" }));
			assertTrue(db.calls.toString(), db.calls.contains("execute"));
		} finally {
			db.uninstall();
		}
	}

	@Test
	public void hasPathLeavesThePathInTheDatabase() throws Exception {
		ScriptedDriver db = new ScriptedDriver();
		db.install();
		try {
			db.answers.add(5);
			assertTrue(FeedTree.hasPath("News"));
			// One scripted row makes hasPath true, and the absence of executeUpdate in the log
			// shows that it wrote nothing.
			assertFalse(db.calls.toString(), db.calls.contains("executeUpdate"));
		} finally {
			db.uninstall();
		}
	}

	// the import walks the folder's children, not the ids above it
	@Test
	public void treeImportTakesTheFoldersChildren() throws Exception {
		ScriptedDriver db = new ScriptedDriver();
		db.install();
		try {
			db.answers.addAll(java.util.Arrays.asList(5, 5, 6, 9)); // the folder, twice; its child 6; 6's row
			int[] holder = new int[1];
			com.lorsano.newtreemodel.NewCanalNode parent = new com.lorsano.newtreemodel.NewCanalNode("News", CONSTANTS.TYPE_DIRECTORY);
			new TreeImportTask(holder, "News", parent).run();
			assertEquals(1, holder[0]);
			assertEquals(1, parent.getChildCount());
			// The last six calls show a query on folder 5 followed by two queries on child 6. No
			// query reaches an id above the folder.
			assertEquals("[setInt(1,5), executeQuery, setInt(1,6), executeQuery, setInt(1,6), executeQuery]",
					db.calls.subList(db.calls.size() - 6, db.calls.size()).toString());
		} finally {
			db.uninstall();
		}
	}

	@Test
	public void getChangesSinceAsksFromTheGivenTime() throws Exception {
		ScriptedDriver db = new ScriptedDriver();
		db.install();
		try {
			long lastSync = 1000000000000L;
			// No answers are queued, so executeQuery gets an empty result and no changes come
			// back.
			assertEquals(0, ChangesList.getChangesSince(lastSync).length);
			// The bound is the sync time plus the change list's time-zone offset at the current
			// moment; with a +1 hour offset, 3600000 ms is added.
			Date since = new Date(lastSync + ChangesList.tz.getOffset(System.currentTimeMillis()));
			assertEquals("[setDate(1," + since + "), executeQuery]", db.calls.toString());
		} finally {
			db.uninstall();
		}
	}

	// once a sync has set the shared loop flag, the change log still reads its rows, and the folder
	// import still looks each folder up once
	@Test(timeout = 10000)
	public void theLoopFlagLeavesTheChangesAndTheFolderImportAlone() throws Exception {
		ScriptedDriver db = new ScriptedDriver();
		db.install();
		// loopFlag is static and shared, so the finally block puts it back to 0 for other tests.
		FeedDetails.loopFlag = 1;
		try {
			assertEquals(0, ChangesList.getChangesSince(0L).length);
			com.lorsano.treesystem.CanalContentProvider ccp = new com.lorsano.treesystem.CanalContentProvider();
			com.lorsano.newtreemodel.CanalGraph directory = new com.lorsano.newtreemodel.CanalGraph(0);
			ccp.setDirectoryWizardGraph(directory);
			directory.addChild(directory.getTop(), new com.lorsano.newtreemodel.NewCanalNode("News", CONSTANTS.TYPE_DIRECTORY));
			// Clearing the log drops the calls of the change-list read, so the count below covers
			// only the folder insert.
			db.calls.clear();
			db.answers.addAll(java.util.Arrays.asList(5, 5));
			new DatabaseMaker().insertNodes(directory.getTop(), ccp);
			assertEquals(db.calls.toString(), 2, java.util.Collections.frequency(db.calls, "executeQuery")); // one lookup
		} finally {
			FeedDetails.loopFlag = 0;
			db.uninstall();
		}
	}
}
