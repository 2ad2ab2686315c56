package com.lorsano.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.threading.JobHandler;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.views.BigBlogZooView;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.Test;

public class AddFeedDatabaseTest {

	// a feed added to the directory, from the job the add-feed task schedules, against the server on this
	// machine: the row is saved, the change log's hidden SQL stops its record, the URL is indexed
	@Test
	public void aFeedAddedToTheDirectoryGetsItsRow() throws Exception {
		CanalContentProvider ccp = new CanalContentProvider();
		CanalGraph directory = new CanalGraph(CONSTANTS.BIGBLOGZOOVIEW);
		ccp.setDirectoryWizardGraph(directory);
		NewCanalNode folder = new NewCanalNode("News", CONSTANTS.TYPE_DIRECTORY);
		directory.addChild(directory.getTop(), folder);
		String url = "http://localhost/" + System.nanoTime() + ".xml";
		NewCanalNode feed = new NewCanalNode("A feed", CONSTANTS.TYPE_FEED);
		directory.addChild(folder, feed);
		directory.addChild(feed, new NewCanalNode("About it", CONSTANTS.TYPE_FEED_DESCRIPTION));
		directory.addChild(feed, new NewCanalNode("en", CONSTANTS.TYPE_LANGUAGE));
		directory.addChild(feed, new NewCanalNode(url, CONSTANTS.TYPE_FEED_URL));

		JobHandler.scheduleFeedJob(feed, ccp, null);
		for (int i = 0; i < 400 && !BigBlogZooView.urlSet.containsKey(url); i++)
			Thread.sleep(50);
		assertEquals(ccp.buildNodeLabelPath(feed, false), BigBlogZooView.urlSet.remove(url));

		Connection c = ConnectionProvider.getConnection();
		PreparedStatement ps = c.prepareStatement("SELECT name, host, path FROM feed_details WHERE url = ?");
		ps.setString(1, url);
		ResultSet rs = ps.executeQuery();
		assertTrue(rs.next());
		assertEquals("A feed", rs.getString(1));
		assertEquals("About it", rs.getString(2)); // the description, rebuilt as type 50 by a sync (UpdateProxy)
		assertEquals("en", rs.getString(3));
		c.close();
	}
}
