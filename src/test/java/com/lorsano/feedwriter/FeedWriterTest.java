package com.lorsano.feedwriter;

import static org.junit.Assert.*;

import com.lorsano.baseobjects.ArticleObject;
import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.mediaminder.MediaMinder;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.utils.RegEx;
import com.lorsano.views.BigBlogZooView;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FeedWriterTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static ArticleObject article(String match, Pattern pattern) {
		ArticleObject a = new ArticleObject();
		a.setTitle("A story about " + match);
		a.setLink("http://localhost/" + match + ".html");
		a.setDate(new Date());
		a.setMatch(match);
		a.setPattern(pattern.toString());
		return a;
	}

	/** A media minder's keyword graph: "sport" goes to the FTP folder named, "weather" to none. */
	private static void mapKeywords(String ftpFolder) {
		CanalGraph keywords = new CanalGraph(CONSTANTS.BIGBLOGZOOVIEW);
		NewCanalNode group = new NewCanalNode("group", CONSTANTS.TYPE_DIRECTORY);
		keywords.addChild(keywords.getTop(), group);
		keywords.addChild(group, new NewCanalNode("sport", CONSTANTS.TYPE_FIND));
		keywords.addChild(group, new NewCanalNode(ftpFolder, CONSTANTS.TYPE_FTP_DIR));
		NewCanalNode other = new NewCanalNode("other", CONSTANTS.TYPE_DIRECTORY);
		keywords.addChild(keywords.getTop(), other);
		keywords.addChild(other, new NewCanalNode("weather", CONSTANTS.TYPE_FIND));
		new MediaMinder(new NewCanalNode[0], new String[0], keywords, 0L, true, true, false, false,
				false, false, "minder", 0, true, null, false);
	}

	// a media minder with FTP upload: a case-insensitive hit ("Sport") finds its keyword's folder
	// through the pattern; once the folder's queue reaches the threshold the feed file is
	// written, which stops at the hidden, blank feed type (ROME refuses it) before any upload
	@Test
	public void theMinderQueueIsWrittenAtItsThresholdAsFarAsTheFeedType() {
		File folder = new File(tmp.getRoot(), "sport");
		mapKeywords(folder.getPath());
		Pattern[] patterns = RegEx.compilePatterns(new String[] { "sport", "weather" }, false, false, false);
		NullProgressMonitor monitor = new NullProgressMonitor();
		try {
			for (int i = 0; i < 20; i++)
				FeedWriter.queueArticle("http://localhost/feed.xml", "http://localhost/" + i, "caption " + i,
						null, "Sport", patterns[0].toString(), article("Sport", patterns[0]), monitor, null);
			fail("the feed was written with a feed type");
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("feed type"));
		}
		// a keyword with no FTP folder is not queued for upload, and does not throw
		for (int i = 0; i < 20; i++)
			FeedWriter.queueArticle("http://localhost/feed.xml", "http://localhost/w" + i, "w caption " + i,
					null, "weather", patterns[1].toString(), article("weather", patterns[1]), monitor, null);
	}

	// checked hits whose article is gone are left out of the PDF's list and of the feed file, which
	// then stops only at the hidden, blank feed type
	@Test
	public void hitsWithoutAnArticleAreLeftOutOfTheExports() {
		ArticleObject a = article("sport", Pattern.compile("sport"));
		Hashtable articles = new Hashtable();
		articles.put("one", a);
		Object[] keys = { new NewCanalNode("one", CONSTANTS.TYPE_HIT), new NewCanalNode("gone", CONSTANTS.TYPE_HIT) };
		assertEquals(java.util.Arrays.asList(a), FeedWriter.collectArticlesByKey(keys, articles, null, 0));
		try {
			FeedWriter.writeFeedByKey(keys, articles, new File(tmp.getRoot(), "hits.xml").getPath(), 0);
			fail("the feed was written with a feed type");
		} catch (IllegalArgumentException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("feed type"));
		}
	}

	// the news spider's publish path finds the feed's place in the directory by the feed's URL
	@Test
	public void theNewsSpiderQueuesAnArticleByItsFeedsPlace() {
		BigBlogZooView.urlSet = new HashMap();
		BigBlogZooView.urlSet.put("http://localhost/feed.xml", "/top/news/local");
		ArticleObject a = new ArticleObject();
		a.setUrl("http://localhost/story.html");
		a.setFeedUrl("http://localhost/feed.xml");
		FeedWriter.queueArticleForUpload(a, "", 1L, new NullProgressMonitor());
	}
}
