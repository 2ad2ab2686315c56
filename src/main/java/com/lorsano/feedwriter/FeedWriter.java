/*
 * Builds syndication feeds from articles with the ROME syndication API, writes them as local XML
 * files and hands them to the FTP client for upload. Two queueing paths add articles to the shared
 * static articlemap: queueArticle keys by a looked-up FTP folder, and queueArticleForUpload keys
 * by second- and third-level category name. Each path flushes a queue once it reaches the buffer
 * length from preferences, through flushWaitingArticles or writeHeadlineFeeds. flushAllArticles
 * drains every remaining queue and empties the map. The writeFeedBy* and collectArticlesBy*
 * methods instead take an explicit key array and article table, and either write one file or
 * return a sorted list; date ordering goes through one stable insertion sort.
 */
package com.lorsano.feedwriter;

import com.lorsano.baseobjects.ArticleObject;
import com.lorsano.baseobjects.ArticleWaitingToBeWritten;
import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.ftp.ContinFTPClient;
import com.lorsano.mediaminder.MediaMinder;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.preferences.PrefPageOne;
import com.lorsano.threading.JobHandler;
import com.lorsano.threading.NewsNoseThreadManager;
import com.lorsano.transformer.SimpleTransform;
import com.lorsano.utils.RegEx;
import com.lorsano.views.BigBlogZooView;
import com.sun.syndication.feed.synd.SyndCategoryImpl;
import com.sun.syndication.feed.synd.SyndContent;
import com.sun.syndication.feed.synd.SyndContentImpl;
import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndEntryImpl;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.feed.synd.SyndFeedImpl;
import com.sun.syndication.feed.synd.SyndImageImpl;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.SyndFeedOutput;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Holds only static members, so all queue state lives in the static articlemap and its Vectors,
 * and the flush methods lock a Vector while they drain it.
 */
public class FeedWriter {
	/**
	 * Paired with pressrelease1Desc by index; writeHeadlineFeeds reads elements 0 and 1 of both
	 * arrays, so each needs at least two entries.
	 */
	public static final String[] pressrelease1title;
	public static final String[] pressrelease1Desc;
	public static final String pressreleasetiny;
	public static final String pressreleasetinydescd;
	/**
	 * Prefix for the remote paths of every headline upload in writeHeadlineFeeds.
	 */
	private static final String headlinesdir;
	/**
	 * Maps a queue key to a Vector of ArticleWaitingToBeWritten. Keys are FTP folders from
	 * queueArticle and encoded, lower-cased category names from queueArticleForUpload, all in the
	 * same table, so a folder equal to a category name would share one queue.
	 */
	private static Hashtable articlemap;
	static Logger log;
	public static final String escapedleft;
	public static final String escapedright;
	public static int branchFlag;
	/**
	 * Read only by fixed index throughout the class, so inserting or removing an element shifts
	 * every later lookup; the trailing index comments mark the positions.
	 */
	private static String[] labels;

	static {
		// Each constant comes from a literal passed through encode and then decode when the class
		// loads, before any method can run.
		escapedright = decode(encode(""));
		pressreleasetinydescd = decode(encode(""));
		escapedleft = decode(encode(""));
		headlinesdir = decode(encode(""));
		pressreleasetiny = decode(encode(""));
		labels = new String[] {
			decode(encode("")), // 0
			decode(encode("")), // 1
			decode(encode("")), // 2
			decode(encode("")), // 3
			decode(encode("")), // 4
			decode(encode("")), // 5
			decode(encode("")), // 6
			decode(encode("")), // 7
			decode(encode("")), // 8
			decode(encode("")), // 9
			decode(encode("")), // 10
			decode(encode("")), // 11
			decode(encode("")), // 12
			decode(encode("")), // 13
			decode(encode("")), // 14
			decode(encode("")), // 15
			decode(encode("")), // 16
			decode(encode("")), // 17
			decode(encode("")), // 18
			decode(encode("")), // 19
			decode(encode("")), // 20
			decode(encode("")), // 21
			decode(encode("")), // 22
			decode(encode("")), // 23
			decode(encode("")), // 24
			decode(encode("")), // 25
			decode(encode("")), // 26
			decode(encode("")), // 27
			decode(encode("")), // 28
			decode(encode("")), // 29
			decode(encode("")), // 30
			decode(encode("")), // 31
			decode(encode("")), // 32
			decode(encode("")), // 33
			decode(encode("")), // 34
			decode(encode("")), // 35
			decode(encode(""))  // 36
		};
		pressrelease1title = new String[] {
			decode(encode("")),
			decode(encode(""))
		};
		pressrelease1Desc = new String[] {
			decode(encode("")),
			decode(encode(""))
		};
		articlemap = new Hashtable();
		// Changes the default locale for the whole JVM, not only for this class, as soon as the
		// class loads, so every later default-locale formatting in the process uses it.
		Locale.setDefault(Locale.US);
		log = Logger.getLogger(FeedWriter.class.getName());
	}

	// the empty slots (keys without an article) are dropped before the sort
	private static SyndEntry[] withoutEmptySlots(SyndEntry[] entries) {
		// Copies into a mutable list and removes every null while keeping order; for example, keys
		// a, b, c with no article for b give [ea, null, ec] and return [ea, ec].
		List filled = new ArrayList(Arrays.asList(entries));
		filled.removeAll(Collections.singleton(null));
		return (SyndEntry[]) filled.toArray(new SyndEntry[0]);
	}

	/**
	 * Looks up each key's article by NewCanalNode.getKey(), turns it into a feed entry, orders the
	 * entries and writes the feed to outfilename. Returns false if the file cannot be opened or
	 * the feed cannot be written. descendingmode 0 gives oldest first, 1 gives newest first, and
	 * any other value keeps key order. Feed type, title, link and description come from
	 * preferences, and the type preference is an index into CONSTANTS.REAGGFORMATS.
	 */
	public static boolean writeFeedByKey(Object[] entrykeys, Hashtable entryMap, String outfilename, int descendingmode) {
		SyndFeed feed = new SyndFeedImpl();
		feed.setFeedType(CONSTANTS.REAGGFORMATS[PrefPageOne.getPrefInt(labels[25])]);
		feed.setTitle(PrefPageOne.getPrefString(labels[22]));
		feed.setLink(PrefPageOne.getPrefString(labels[27]));
		feed.setDescription(
			PrefPageOne.getPrefString(labels[26])
		);
		// While filling, entries stays aligned with entrykeys, so index etloop in both arrays
		// refers to the same key.
		int entryCount = entrykeys.length;
		SyndEntry[] entries = new SyndEntry[entryCount];
		for (int etloop = 0; etloop < entryCount; etloop++) {
			Object key = entrykeys[etloop];
			// Each key must be a NewCanalNode, or the cast throws ClassCastException.
			ArticleObject article = (ArticleObject)entryMap.get( ((NewCanalNode) key).getKey());
			// Keys without an article leave an empty slot
			if (article == null)
				continue;
			entries[etloop] = new SyndEntryImpl();
			if (article.getTitle() != null) {
				entries[etloop].setTitle(article.getTitle());
			} else {
				entries[etloop].setTitle(labels[24]);
			}
			entries[etloop].setLink(article.getLink());
			// A missing date falls back to the current time, so every entry has a date and the
			// comparisons in sortEntriesByDate never see null.
			if (article.getPublishedDate() != null) {
				entries[etloop].setPublishedDate(article.getPublishedDate());
			} else {
				entries[etloop].setPublishedDate(new Date());
			}
			// A missing description gets the fixed fallback text rather than leaving the entry
			// body unset.
			if (article.getDescription() != null) {
				SyndContent description = new SyndContentImpl();
				description.setValue(article.getDescription());
				entries[etloop].setDescription(description);
			} else {
				SyndContent description = new SyndContentImpl();
				description.setValue(labels[23]);
				entries[etloop].setDescription(description);
			}
		}
		entries = withoutEmptySlots(entries);
		// entryCount must be refreshed here; the old value also counted the empty slots and would
		// overrun the compacted array.
		entryCount = entries.length;
		// List for sorted entries
		List entrylist = new ArrayList(entryCount);
		// Mode 0 passes +1 for oldest first and mode 1 passes -1 for newest first; entries with
		// times 5, 9, 7 come out as 5, 7, 9 or as 9, 7, 5.
		if (descendingmode == 0)
			entries = sortEntriesByDate(entries.length, entries, +1);
		else if (descendingmode == 1) {
			entries = sortEntriesByDate(entries.length, entries, -1);
		}
		for (int i = 0;
			( i < entryCount );
			i++
		)
			entrylist.add(entries[i]);
		feed.setEntries(entrylist);
		FileWriter fw = null;
		try {
			// FileWriter uses the platform default charset and truncates any existing file at this
			// path.
			fw = new FileWriter(outfilename.toString());
		} catch ( IOException e1 ) {
			e1.printStackTrace();
			return false;
		}
		SyndFeedOutput output = new SyndFeedOutput();
		try {
			// Any IOException or FeedException during output ends in false, and the file may
			// already be partly written by then.
			output.output(feed, fw);
			fw.close();
			return true;
		} catch ( IOException e ) {
			e.printStackTrace();
			return false;
		} catch ( FeedException e ) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Same steps as writeFeedByKey, except that articles are looked up by NewCanalNode.getData()
	 * instead of getKey(), so the table must be keyed by the nodes' data values.
	 */
	public static boolean writeFeedByData(Object[] entrykeys, Hashtable entryMap, String outfilename, int descendingmode) {
		int entryCount = 0;
		entryCount = entrykeys.length;
		SyndFeed feed = new SyndFeedImpl();
		feed.setFeedType(CONSTANTS.REAGGFORMATS[PrefPageOne.getPrefInt(labels[25])]);
		feed.setTitle(PrefPageOne.getPrefString(labels[22]));
		feed.setLink(PrefPageOne.getPrefString(labels[27]));
		feed.setDescription(
			PrefPageOne.getPrefString(labels[26])
		);
		SyndEntry[] entries = new SyndEntry[entryCount];
		for (int timeloop = 0; timeloop < entryCount; timeloop++) {
			Object key = entrykeys[timeloop];
			ArticleObject article = (ArticleObject)entryMap.get( ((NewCanalNode) key).getData());
			// Keys without an article leave an empty slot
			if (article == null)
				continue;
			entries[timeloop] = new SyndEntryImpl();
			if (article.getTitle() != null) {
				entries[timeloop].setTitle(article.getTitle());
			} else {
				entries[timeloop].setTitle(labels[24]);
			}
			entries[timeloop].setLink(article.getLink());
			if (article.getPublishedDate() != null) {
				entries[timeloop].setPublishedDate(article.getPublishedDate());
			} else {
				entries[timeloop].setPublishedDate(new Date());
			}
			SyndContent description = null;
			if (article.getDescription() != null) {
				description = new SyndContentImpl();
				description.setValue(article.getDescription());
				entries[timeloop].setDescription(description);
			} else {
				description = new SyndContentImpl();
				description.setValue(labels[23]);
				entries[timeloop].setDescription(description);
			}
		}
		entries = withoutEmptySlots(entries);
		entryCount = entries.length;
		List entrylist = new ArrayList(entryCount);
		if (descendingmode == 0)
			entries = sortEntriesByDate(entries.length, entries, +1);
		else if (descendingmode == 1) {
			entries = sortEntriesByDate(entries.length, entries, -1);
		}
		for (int i = 0;
			( i < entryCount );
			i++
		) {
			entrylist.add(entries[i]);
		}
		feed.setEntries(entrylist);
		FileWriter fw = null;
		try {
			fw = new FileWriter(outfilename.toString());
		} catch ( IOException e1 ) {
			e1.printStackTrace();
			return false;
		}
		SyndFeedOutput output = new SyndFeedOutput();
		try {
			output.output(feed, fw);
			fw.close();
			return true;
		} catch ( IOException e ) {
			e.printStackTrace();
			return false;
		} catch ( FeedException e ) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns the articles found for the keys' getData() values, in key order with missing ones
	 * skipped, then ordered by sortArticleList; nothing is written to disk.
	 */
	public static ArrayList collectArticlesByData(Object[] entrykeys, Hashtable entryMap, String outfilename, int descendingmode) {
		ArrayList writeEntryFeedParms = new ArrayList();
		for (int i = 0; i < entrykeys.length; i++) {
			Object key = entrykeys[i];
			ArticleObject article = (ArticleObject)entryMap.get( ((NewCanalNode) key).getData());
			if (article != null)
				writeEntryFeedParms.add(article);
		}
		ArrayList orderedEntryFeedParms = sortArticleList(writeEntryFeedParms, descendingmode);
		if (NewCanalNode.flag)
			FeedWriter.branchFlag++;
		return orderedEntryFeedParms;
	}

	/**
	 * Mode 0 sorts oldest first and mode 1 newest first, both into a new list. Any other mode
	 * returns the very list passed in, so later changes to it show in the result. The sort
	 * compares getPublishedDate directly, so every article here needs a non-null date.
	 */
	private static ArrayList sortArticleList(ArrayList rawEntryFeedParms, int descendingmode) {
		ArrayList orderedEntryFeedParms= null;
		if (descendingmode == 0) {
			ArticleObject[] orderedEntries = new ArticleObject[rawEntryFeedParms.size()];
			rawEntryFeedParms.toArray(orderedEntries);
			orderedEntries = sortArticlesByDate(orderedEntries.length, orderedEntries, +1);
			orderedEntryFeedParms = new ArrayList();
			for (int i = 0;
				( i < orderedEntries.length );
				i++
			) {
				orderedEntryFeedParms.add(
					orderedEntries[i]
				);
			}
		} else if (descendingmode == 1) {
			ArticleObject[] orderedEntries = new ArticleObject[rawEntryFeedParms.size()];
			rawEntryFeedParms.toArray(orderedEntries);
			orderedEntries = sortArticlesByDate(orderedEntries.length, orderedEntries, -1);
			orderedEntryFeedParms = new ArrayList();
			for (int i = 0;
				( i < orderedEntries.length );
				i++
			) {
				orderedEntryFeedParms.add(
					orderedEntries[i]
				);
			}
		} else {
			orderedEntryFeedParms = rawEntryFeedParms;
		}
		return orderedEntryFeedParms;
	}

	/**
	 * Counterpart of collectArticlesByData that looks articles up by getKey() instead of
	 * getData().
	 */
	public static ArrayList collectArticlesByKey(Object[] entrykeys, Hashtable entryMap, String outfilename, int descendingmode) {
		if (FeedWriter.branchFlag != 0)
			NewCanalNode.flag = !NewCanalNode.flag;
		ArrayList writeEntryFeedParms = new ArrayList();
		for (int i = 0; i < entrykeys.length; i++) {
			Object key = entrykeys[i];
			ArticleObject article = (ArticleObject)entryMap.get(((NewCanalNode) key).getKey());
			if (article != null)
				writeEntryFeedParms.add(article);
		}
		ArrayList orderedEntryFeedParms = sortArticleList(writeEntryFeedParms, descendingmode);
		return orderedEntryFeedParms;
	}

	public static void main(String[] args) {
	}

	/**
	 * Stable insertion sort, done in place on the first entryCount elements, that returns the same
	 * array. directionModifier +1 orders oldest first and -1 orders newest first, because it flips
	 * the sign of each compareTo. Example with times 5, 9, 7 and +1: 9 stays after 5; then 7
	 * shifts 9 one place right and stops after 5, giving 5, 7, 9.
	 */
	public static ArticleObject[] sortArticlesByDate(int entryCount, ArticleObject[] orderedEntries, int directionModifier) {
		for (int timeloop = 1; timeloop < entryCount; timeloop++) {
			ArticleObject eNext = orderedEntries[timeloop];
			// insert eNext into the already ordered part (e0, e1,...e{timeloop-1})
			int insertAt = timeloop;
			while (insertAt > 0) {
				ArticleObject ee = orderedEntries[insertAt-1];
				// Stopping on <= 0 leaves equal dates in their input order, which keeps the sort
				// stable; a null date on either side throws NullPointerException.
				if (( ee.getPublishedDate().compareTo(eNext.getPublishedDate()) * directionModifier ) <= 0)
					break;
				orderedEntries[insertAt] = orderedEntries[insertAt-1];
				insertAt--;
			}
			orderedEntries[insertAt] = eNext;
		}
		return orderedEntries;
	}

	/**
	 * Same algorithm as sortArticlesByDate, applied to SyndEntry objects.
	 */
	public static SyndEntry[] sortEntriesByDate(int entryCount, SyndEntry[] orderedEntries, int directionModifier) {
		for (int timeloop = 1; timeloop < entryCount; timeloop++) {
			SyndEntry eNext = orderedEntries[timeloop];
			// insert eNext into the already ordered part (e0, e1,...e{timeloop-1})
			int insertAt = timeloop;
			while (insertAt > 0) {
				SyndEntry ee = orderedEntries[insertAt-1];
				if (( ee.getPublishedDate().compareTo(eNext.getPublishedDate()) * directionModifier ) <= 0)
					break;
				orderedEntries[insertAt] = orderedEntries[insertAt-1];
				insertAt--;
			}
			orderedEntries[insertAt] = eNext;
		}
		return orderedEntries;
	}

	/**
	 * Turns one folder's queue into a feed, writes it to a local XML file, optionally adds an
	 * XSL-transformed copy, and uploads the results. The queue is emptied under its own lock once
	 * read. Local and remote paths come from the first queued article's cat1, so the queue must
	 * not be empty; flushAllArticles passes only non-empty queues, and queueArticle calls this
	 * only after appending. Cancellation is checked between stages and leaves the work already
	 * done in place.
	 */
	public static void flushWaitingArticles(Vector entries, IProgressMonitor monitor, String outxsl) {
		if (monitor != null) {
			if (monitor.isCanceled()) {
				return;
			}
		}
		List entrylist = new ArrayList();
		SyndFeed feed = new SyndFeedImpl();
		feed.setFeedType(labels[15]);
		feed.setTitle(labels[30]);
		feed.setLink(labels[5]);
		// Root of every remote path built below.
		String ftproot = PrefPageOne.getPrefString(labels[35]);
		if (!ftproot.endsWith(""))
			ftproot = ftproot + "";
		feed.setDescription(
			labels[33]
		);
		if (monitor != null) {
			if (monitor.isCanceled()) {
				return;
			}
		}
		// Set inside the loop from the first article and read after it; with an empty queue these
		// stay null.
		File currentXmlFile = null;
		String currentRemoteXmlPath = null;
		String currentRemoteHtmlPath = null;
		File xstFile = null;
		String currentRemoteXstPath = null;
		String uploadXstPath = null;
		boolean checkpath = true;
		String ftpFolder = "";
		// beginJob and endJob bracket the time during which the queue Vector is locked and
		// drained.
		JobHandler.beginJob();
		// Locking the Vector blocks other threads that synchronize on it from changing it while it
		// is iterated and cleared.
		synchronized (entries) {
			Iterator it = entries.iterator();
			while (it.hasNext()) {
				Object key = it.next();
				ArticleWaitingToBeWritten awtbw = (ArticleWaitingToBeWritten) key;
				ArticleObject article = awtbw.getArticle();
				// Paths are taken from the first queued article
				if (checkpath) {
					ftpFolder = awtbw.getCat1();
					File xmlTmpDir = new File(
						labels[34]
					);
					if (!xmlTmpDir.exists())
						xmlTmpDir.mkdirs();
					// Set up temp xml path
					currentXmlFile = new File(
						labels[29] +
						ftpFolder +
						labels[32]
					);
					// Set up remote xml path
					currentRemoteXmlPath = new String(
						ftproot +
						ftpFolder +
						labels[32]
					);
					// Set up remote html path
					currentRemoteHtmlPath = new String(
						ftproot +
						ftpFolder +
						labels[31]
					);
					checkpath = false;
				}
				SyndEntry entry = new SyndEntryImpl();
				String title = article.getTitle();
				if (title != null) {
					entry.setTitle(title);
				} else {
					entry.setTitle(labels[24]);
				}
				entry.setLink(article.getLink());
				entry.setPublishedDate(article.getPublishedDate());
				SyndContent desc = new SyndContentImpl();
				desc.setValue(article.getDescription());
				entry.setDescription(desc);
				entrylist.add(entry);
			}
			// Clearing inside the lock drops these articles from the queue even if the write or
			// upload below later fails.
			entries.clear();
		}
		JobHandler.endJob();
		Thread.yield();
		if (monitor != null) {
			if (monitor.isCanceled()) {
				return;
			}
		}
		// Sorting oldest first and then reversing gives newest first; times 5, 9, 7 become 5, 7, 9
		// and then 9, 7, 5.
		SyndEntry[] sortedEntries = new SyndEntry[entrylist.size()];
		entrylist.toArray(sortedEntries);
		sortedEntries = sortEntriesByDate(sortedEntries.length, sortedEntries, +1);
		List entrylistdesc = new ArrayList();
		for (int i = 0; i < sortedEntries.length; i++) {
			entrylistdesc.add(sortedEntries[i]);
		}
		Collections.reverse(entrylistdesc);
		feed.setEntries(entrylistdesc);
		BufferedWriter writer = null;
		try {
			// When either search finds a position, the part of ftpFolder before it is created as a
			// local directory before the XML file is opened.
			int pos = ftpFolder.lastIndexOf("");
			if (pos < 0)
				pos = ftpFolder.lastIndexOf("");
			if (pos > -1) {
				String headlineParentPath = ftpFolder.substring(0, pos);
				File parentPathDir = new File(headlineParentPath);
				parentPathDir.mkdirs();
			}
			// Written with the charset named by labels[4]; if opening fails, the exception is only
			// printed and writer stays null.
			writer = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(currentXmlFile), labels[4]
			));
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		SyndFeedOutput output = new SyndFeedOutput();
		try {
			output.output(feed, writer);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (FeedException e) {
			e.printStackTrace();
		}
		if (monitor != null) {
			if (monitor.isCanceled()) {
				return;
			}
		}
		// With a stylesheet, the transformed output of the XML file is written as a second local
		// file, and two remote paths are prepared for its upload.
		if (outxsl != null) {
			String outxst = SimpleTransform.transformWithStylesheet(
				outxsl,
				currentXmlFile
			);
			try {
				xstFile = new File(
					labels[29] +
					ftpFolder +
					labels[1]
				);
				currentRemoteXstPath = new String(
					ftproot +
					ftpFolder +
					labels[1]
				);
				uploadXstPath = new String(
					ftproot +
					ftpFolder +
					labels[36]
				);
				writer =
					new BufferedWriter(
						new OutputStreamWriter(
							new FileOutputStream(xstFile),
							labels[4]
						)
					);
				writer.write(outxst);
				writer.close();
			} catch ( UnsupportedEncodingException e ) {
				e.printStackTrace();
			} catch ( FileNotFoundException e ) {
				e.printStackTrace();
			} catch ( IOException e ) {
				e.printStackTrace();
			}
		}
		// A null monitor is the path taken from flushAllArticles. The stylesheet output is
		// uploaded first, then flushFtp receives the XML file with the same two remote paths that
		// the monitored upload below uses.
		if (monitor == null) {
			if (outxsl != null) {
				String xsfilename = xstFile.toString();
				ContinFTPClient.uploadFile(
					xsfilename,
					uploadXstPath,
					currentRemoteXstPath,
					false,
					null
				);
			}
			ContinFTPClient.flushFtp(
				null,
				currentXmlFile.toString(),
				currentRemoteHtmlPath,
				currentRemoteXmlPath
			);
			return;
		}
		if (monitor.isCanceled()) {
			return;
		}
		// With a monitor, the XML file is uploaded before the stylesheet output and no flushFtp
		// call follows.
		ContinFTPClient.uploadFile(
			currentXmlFile.toString(),
			currentRemoteHtmlPath,
			currentRemoteXmlPath,
			false,
			monitor
		);
		if (outxsl == null)
			return;
		String currentXsFile = xstFile.toString();
		ContinFTPClient.uploadFile(
			currentXsFile,
			uploadXstPath,
			currentRemoteXstPath,
			false,
			monitor
		);
	}

	/**
	 * Writes one headline feed for the category level chosen by headlineType (0, 1 or 2 select the
	 * cat1, cat2 or cat3 labels of locatorStuff) and uploads it. monitor must not be null, because
	 * it is queried without a check. The entries Vector is read under its lock but not cleared;
	 * queueArticleForUpload clears it after this returns.
	 */
	public static void writeHeadlineFeeds(
		ArticleWaitingToBeWritten locatorStuff,
		Vector entries,
		IProgressMonitor monitor,
		int headlineType
	) {
		List entrylist = new ArrayList();
		// Author and add press release items
		SyndFeed feed = new SyndFeedImpl();
		feed.setFeedType(labels[15]);
		// The feed image and channel fields come only from the fixed constants, never from the
		// articles.
		SyndImageImpl image = new SyndImageImpl();
		image.setDescription(
			labels[13]
		);
		image.setTitle(labels[2]);
		image.setLink(labels[5]);
		image.setUrl(labels[19]);
		feed.setImage(image);
		feed.setTitle(pressreleasetiny);
		feed.setLink(labels[5]);
		feed.setDescription(
			pressreleasetinydescd
		);
		File currentFile = null;
		// The local file name is labels[21] plus the label for the chosen level; a headlineType
		// outside 0 to 2 leaves currentFile null.
		if (headlineType == 0) {
			currentFile = new File(
				labels[21] +
				locatorStuff.buildCat1Label(true, false)
			);
		} else if (headlineType == 1) {
			currentFile = new File(
				labels[21] +
				locatorStuff.buildCat2Label(false, true, false)
			);
		} else if (headlineType == 2) {
			currentFile = new File(
				labels[21] +
				locatorStuff.buildCat3Label(false, true, false)
			);
		}
		if (monitor.isCanceled())
			return;
		// Press release items are only added while the thread manager is running
		if (NewsNoseThreadManager.isRunning()) {
			// The two fixed entries carry the current time, so after the newest-first ordering
			// they come before any article published earlier; entry 0 links to labels[5] and entry
			// 1 to labels[16].
			for (int k = 0; k < 2; k++) {
				SyndEntry entry = new SyndEntryImpl();
				entry.setTitle(pressrelease1title[k]);
				// Build each individual press release
				SyndContent desc = new SyndContentImpl();
				desc.setValue(pressrelease1Desc[k] + labels[20]);
				entry.setDescription(desc);
				entry.setPublishedDate(new Date());
				if (k == 0) {
					entry.setLink(labels[5]);
					entry.setUri(labels[5]);
				} else {
					entry.setLink(labels[16]);
					entry.setUri(labels[16]);
				}
				entrylist.add(entry);
			}
		}
		JobHandler.beginJob();
		synchronized (entries) {
			Iterator iter = entries.iterator();
			while (iter.hasNext()) {
				ArticleObject header = ((ArticleWaitingToBeWritten) iter.next()).getArticle();
				SyndEntry entry = new SyndEntryImpl();
				entry.setTitle(header.getTitle());
				ArrayList catlist = new ArrayList();
				// Categories are set only when the article has one; other entries keep the
				// library's default category list.
				if (header.getCategory() != null) {
					SyndCategoryImpl cat = new SyndCategoryImpl();
					cat.setName(header.getCategory());
					catlist.add(cat);
					entry.setCategories(catlist);
				}
				entry.setLink(header.getLink());
				entry.setPublishedDate(header.getPublishedDate());
				SyndContent desc = new SyndContentImpl();
				desc.setValue(header.getDescription());
				entry.setDescription(desc);
				entrylist.add(entry);
			}
		}
		JobHandler.endJob();
		Thread.yield();
		// Same oldest-first sort and reverse as in flushWaitingArticles, giving newest first.
		SyndEntry[] sortedEntries = new SyndEntry[entrylist.size()];
		entrylist.toArray(sortedEntries);
		sortedEntries = sortEntriesByDate(sortedEntries.length, sortedEntries, +1);
		List entrylistdesc = new ArrayList();
		for (int i = 0; i < sortedEntries.length; i++) {
			entrylistdesc.add(sortedEntries[i]);
		}
		Collections.reverse(entrylistdesc);
		feed.setEntries(entrylistdesc);
		BufferedWriter writer = null;
		try {
			// Unlike the other file writers here, this one uses the platform default charset.
			writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(currentFile)));
		} catch ( FileNotFoundException e ) {
			e.printStackTrace();
		}
		SyndFeedOutput output = new SyndFeedOutput();
		try {
			output.output(feed, writer);
			writer.close();
		} catch ( IOException e ) {
			e.printStackTrace();
		} catch ( FeedException e ) {
			e.printStackTrace();
		}
		// Without a running thread manager the filtered headlines and the related-article file are written and uploaded too
		if (!NewsNoseThreadManager.isRunning()) {
			File subscriberFile = null;
			if (headlineType == 0) {
				subscriberFile = new File(
					labels[21] +
					locatorStuff.buildCat1Label(false, false)
				);
				// The filtered copy is built from currentFile by transformWithFilters, whose last
				// argument (1, 2 or 3) matches the chosen level.
				String subscriberOnly = SimpleTransform.transformWithFilters(
					currentFile,
					labels[3],
					locatorStuff.getCat1(),
					locatorStuff.getCat2(),
					locatorStuff.getCat3(),
					locatorStuff.getCatname(),
					1
				);
				log.debug(labels[6]);
				try {
					BufferedWriter subscriberWriter =
						new BufferedWriter(
							new OutputStreamWriter(
								new FileOutputStream(
									subscriberFile
								),
								labels[4]
							)
						);
					subscriberWriter.write(subscriberOnly);
					subscriberWriter.close();
				} catch ( UnsupportedEncodingException e ) {
					e.printStackTrace();
				} catch ( FileNotFoundException e ) {
					e.printStackTrace();
				} catch ( IOException e ) {
					e.printStackTrace();
				}
			} else if (headlineType == 1) {
				subscriberFile = new File(
					labels[21] +
					locatorStuff.buildCat2Label(false, false, false)
				);
				String subscriberOnly = SimpleTransform.transformWithFilters(
					currentFile,
					labels[3],
					locatorStuff.getCat1(),
					locatorStuff.getCat2(),
					locatorStuff.getCat3(),
					locatorStuff.getCatname(),
					2
				);
				log.debug(labels[6]);
				try {
					BufferedWriter subscriberWriter =
						new BufferedWriter(
							new OutputStreamWriter(
								new FileOutputStream(
									subscriberFile
								),
								labels[4]
							)
						);
					subscriberWriter.write(subscriberOnly);
					subscriberWriter.close();
				} catch ( UnsupportedEncodingException e ) {
					e.printStackTrace();
				} catch ( FileNotFoundException e ) {
					e.printStackTrace();
				} catch ( IOException e ) {
					e.printStackTrace();
				}
			} else if (headlineType == 2) {
				subscriberFile = new File(
					labels[21] +
					locatorStuff.buildCat3Label(false, false, false)
				);
				String subscriberOnly = SimpleTransform.transformWithFilters(
					currentFile,
					labels[3],
					locatorStuff.getCat1(),
					locatorStuff.getCat2(),
					locatorStuff.getCat3(),
					locatorStuff.getCatname(),
					3
				);
				log.debug(labels[6]);
				try {
					BufferedWriter subscriberWriter =
						new BufferedWriter(
							new OutputStreamWriter(
								new FileOutputStream(
									subscriberFile
								),
								labels[4]
							)
						);
					subscriberWriter.write(subscriberOnly);
					subscriberWriter.close();
				} catch ( UnsupportedEncodingException e ) {
					e.printStackTrace();
				} catch ( FileNotFoundException e ) {
					e.printStackTrace();
				} catch ( IOException e ) {
					e.printStackTrace();
				}
			}
			// The related-article file is named from the URL digest and built from fixed fragments
			// written in this order around getRelated().
			File relatedFile = new File(
				labels[11] +
				locatorStuff.getUrlDigest() +
				labels[1]
			);
			try {
				BufferedWriter relatedWriter =
					new BufferedWriter(
						new OutputStreamWriter(
							new FileOutputStream(
								relatedFile
							),
							labels[4]
						)
					);
				relatedWriter.write(labels[9]);
				relatedWriter.write(labels[18]);
				relatedWriter.write(labels[10]);
				relatedWriter.write(labels[8]);
				relatedWriter.write(labels[17]);
				relatedWriter.write(labels[7]);
				relatedWriter.write(labels[12]);
				relatedWriter.write(locatorStuff.getRelated());
				relatedWriter.write(labels[0]);
				relatedWriter.close();
			} catch ( UnsupportedEncodingException e ) {
				e.printStackTrace();
			} catch ( FileNotFoundException e ) {
				e.printStackTrace();
			} catch ( IOException e ) {
				e.printStackTrace();
			}
			if (monitor.isCanceled()) {
				return;
			}
			Thread.yield();
			if (headlineType == 0) {
				// Uploads happen only when the filtered file has content; an empty result skips
				// the filtered, master and related uploads in this branch.
				if (subscriberFile.length() > 0) {
					String diff = headlinesdir +
						locatorStuff.buildCat1Label(false, true);
					ContinFTPClient.uploadFile(
						subscriberFile.toString(),
						diff,
						headlinesdir +
							locatorStuff.buildCat1Label(false, false),
						false,
						monitor
					);
					// Cancelling here stops before the master feed and the related file are sent.
					if (monitor.isCanceled()) {
						return;
					}
					String masterheadlinefeed = headlinesdir +
						locatorStuff.buildCat1Label(true, true);
					ContinFTPClient.uploadFile(
						currentFile.toString(),
						masterheadlinefeed,
						headlinesdir +
							locatorStuff.buildCat1Label(true, false),
						false,
						monitor
					);
					ContinFTPClient.uploadFile(
						relatedFile.toString(),
						labels[14] + locatorStuff.getUrlDigest() + labels[1],
						null,
						false,
						monitor
					);
				}
			} else if (headlineType == 1) {
				// Same rule for the cat2 level: nothing in this branch is uploaded while the
				// filtered file is empty.
				if (subscriberFile.length() > 0) {
					String diff = headlinesdir +
						locatorStuff.buildCat2Label(true, false, true);
					ContinFTPClient.uploadFile(
						subscriberFile.toString(),
						diff,
						headlinesdir +
							locatorStuff.buildCat2Label(true, false, false),
						false,
						monitor
					);
					if (monitor.isCanceled()) {
						return;
					}
					String masterheadlinefeed = headlinesdir +
						locatorStuff.buildCat2Label(true, true, true);
					ContinFTPClient.uploadFile(
						currentFile.toString(),
						masterheadlinefeed,
						headlinesdir +
							locatorStuff.buildCat2Label(true, true, false),
						false,
						monitor
					);
					ContinFTPClient.uploadFile(
						relatedFile.toString(),
						labels[14] + locatorStuff.getUrlDigest() + labels[1],
						null,
						false,
						monitor
					);
				}
			} else if (headlineType == 2) {
				// Same rule for the cat3 level, with the cat3 label flags.
				if (subscriberFile.length() > 0) {
					String diff = headlinesdir +
						locatorStuff.buildCat3Label(true, false, true);
					ContinFTPClient.uploadFile(
						subscriberFile.toString(),
						diff,
						headlinesdir +
							locatorStuff.buildCat3Label(true, false, false),
						false,
						monitor
					);
					if (monitor.isCanceled()) {
						return;
					}
					String masterheadlinefeed = headlinesdir +
						locatorStuff.buildCat3Label(true, true, true);
					ContinFTPClient.uploadFile(
						currentFile.toString(),
						masterheadlinefeed,
						headlinesdir +
							locatorStuff.buildCat3Label(true, true, false),
						false,
						monitor
					);
					ContinFTPClient.uploadFile(
						relatedFile.toString(),
						labels[14] + locatorStuff.getUrlDigest() + labels[1],
						null,
						false,
						monitor
					);
				}
			}
		}
		// Runs in both modes, so the master feed for the chosen level is uploaded even while the
		// thread manager is running.
		if (headlineType == 0) {
			String masterheadlinefeed = headlinesdir + locatorStuff.buildCat1Label(true, true);
			ContinFTPClient.uploadFile(
				currentFile.toString(),
				masterheadlinefeed,
				headlinesdir + locatorStuff.buildCat1Label(true, false),
				false,
				monitor
			);
		} else if (headlineType == 1) {
			String masterheadlinefeed = headlinesdir + locatorStuff.buildCat2Label(true, true, true);
			ContinFTPClient.uploadFile(
				currentFile.toString(),
				masterheadlinefeed,
				headlinesdir + locatorStuff.buildCat2Label(true, true, false),
				false,
				monitor
			);
		} else if (headlineType == 2) {
			String masterheadlinefeed = headlinesdir + locatorStuff.buildCat3Label(true, true, true);
			ContinFTPClient.uploadFile(
				currentFile.toString(),
				masterheadlinefeed,
				headlinesdir + locatorStuff.buildCat3Label(true, true, false),
				false,
				monitor
			);
		}
	}

	/**
	 * Sends every queue in articlemap through flushWaitingArticles with a null monitor, which
	 * selects the unmonitored upload path, and then empties the map. A queue that is already empty
	 * gets only a flushFtp call with the given monitor and null paths.
	 */
	public static void flushAllArticles(String outxsl, IProgressMonitor monitor) {
		for (Iterator iter = articlemap.entrySet().iterator(); iter.hasNext(); ) {
			Map.Entry entry = (Map.Entry) iter.next();
			Vector list = (Vector)entry.getValue();
			int s = list.size();
			if ( s > 0 ) {
				flushWaitingArticles(list, null, outxsl);
			} else {
				ContinFTPClient.flushFtp(monitor, null, null, null);
			}
		}
		// Clearing after the loop removes the Vectors themselves, so the next article queued under
		// any key starts a new queue.
		articlemap.clear();
	}

	/**
	 * Queues one article under the FTP folder found for categoryLabel, falling back to the folder
	 * for the pattern mapped from domain, and flushes that folder's queue once it holds at least
	 * the preferred minimum number of articles.
	 */
	public static void queueArticle(String feedUrl, String articleUrl, String caption, NewCanalNode parentNode, String categoryLabel, String domain, ArticleObject header, IProgressMonitor monitor, String outxsl) {
		if (monitor != null) {
			if (monitor.isCanceled()) {
				return;
			}
		}
		// Threshold from preferences; with 3, for example, the third article appended to a folder
		// triggers a flush.
		int minbufferLen = PrefPageOne.getPrefInt(labels[28]);
		if (monitor != null) {
			if (monitor.isCanceled()) {
				return;
			}
		}
		String ftpFolder = MediaMinder.lookupFtp(categoryLabel);
		if (ftpFolder == null && RegEx.patternToString.get(domain) != null)
			ftpFolder = MediaMinder.lookupFtp((String)RegEx.patternToString.get(domain));
		// a keyword with no FTP folder has nowhere to be published
		if (ftpFolder == null)
			return;
		// The first article for a folder only creates the queue. The size check runs on later
		// appends, so the earliest flush happens on the second article, even when the threshold is
		// 1 or less.
		if (!articlemap.containsKey(ftpFolder)) {
			Vector articles = new Vector();
			ArticleWaitingToBeWritten awtbw = new ArticleWaitingToBeWritten();
			awtbw.setCat1(ftpFolder);
			awtbw.setArticle(header);
			articles.add(awtbw);
			articlemap.put(
				ftpFolder,
				articles
			);
		} else {
			Vector articles = (Vector) articlemap.get(ftpFolder);
			ArticleWaitingToBeWritten awtbw = new ArticleWaitingToBeWritten();
			awtbw.setCat1(ftpFolder);
			awtbw.setArticle(header);
			articles.add(awtbw);
			articlemap.put(
				ftpFolder,
				articles
			);

			if ( articles.size() >= minbufferLen ) {
				// flushWaitingArticles empties this Vector, and the empty Vector stays in
				// articlemap to receive later articles.
				flushWaitingArticles(articles, monitor, outxsl);
			}
		}
	}

	/**
	 * Looks up the feed's locator string, splits it into up to three category levels, URL-encodes
	 * them and queues the article under its cat2 and cat3 names. A headline feed is written for a
	 * level once its queue reaches the buffer length. monitor must be non-null.
	 */
	public static void queueArticleForUpload(ArticleObject header, String digest, long headerdigest, IProgressMonitor monitor) {
		if (monitor.isCanceled()) {
			return;
		}
		String locator = BigBlogZooView.urlSet.get(
			header.getFeedUrl()
		).toString();
		// Parts 1, 2 and 3 become cat1, cat2 and cat3, and part 0 plus any part past 3 are
		// ignored; with four parts p0 to p3 all three levels are set, and with three parts cat3
		// stays null.
		String[] locatorParts = locator.split("");
		String cat1 = null;
		String cat2 = null;
		String cat3 = null;
		for (int i = 0; i < locatorParts.length; i++) {
			if (i == 1) {
				cat1 = locatorParts[i];
			} else if (i == 2) {
				cat2 = locatorParts[i];
			} else if (i == 3) {
				cat3 = locatorParts[i];
			}
		}
		String label1 = "";
		String label2 = "";
		String label3 = "";
		// Number of category levels present in the locator
		int catCount = 1;
		try {
			// Each level keeps its URL-encoded form in labelN and a lower-cased copy in catN, and
			// the lower-cased copies become articlemap keys. catCount ends at 3 when cat3 exists,
			// else at 2 when cat2 exists, else at 1.
			label1 = URLEncoder.encode(
				cat1,
				labels[4]
			);
			cat1 = label1.toLowerCase();
			if (cat2 != null) {
				label2 = URLEncoder.encode(
					cat2,
					labels[4]
				);
				cat2 = label2.toLowerCase();
				catCount = 2;
			}
			if (cat3 != null) {
				label3 = URLEncoder.encode(
					cat3,
					labels[4]
				);
				cat3 = label3.toLowerCase();
				catCount = 3;
			}
		} catch (UnsupportedEncodingException e) {
			// On an encoding failure, the names keep whatever state they had reached and
			// processing continues.
			e.printStackTrace();
		}
		if (monitor.isCanceled()) {
			return;
		}

		Vector articles = null;
		Vector cat3Articles = null;
		int minbufferLen = PrefPageOne.getPrefInt(labels[28]);
		// Short-circuit if cat2 is blank
		if ( cat2 == null )
			return;
		// A new cat2 key gets a one-article queue and the method returns at once, so that article
		// is not queued under cat3 and no flush check runs.
		if (!articlemap.containsKey(cat2)) {
			if ( articles == null )
				articles = new Vector();
			articles.add(
				new ArticleWaitingToBeWritten(
					header,
					cat1,
					cat2,
					cat3,
					label1,
					label2,
					label3,
					locator,
					digest,
					catCount,
					headerdigest
				)
			);
			articlemap.put(
				cat2, articles
			);
			return;
		}
		Vector cat2Articles = (Vector) articlemap.get(cat2);
		ArticleWaitingToBeWritten awtbw = new ArticleWaitingToBeWritten(
			header,
			cat1,
			cat2,
			cat3,
			label1,
			label2,
			label3,
			locator,
			digest,
			catCount,
			headerdigest
		);
		cat2Articles.add(awtbw);
		articlemap.put(
			cat2,
			cat2Articles
		);
		// Level 1 writes the cat2 feed from this queue; the Vector is cleared only afterwards, so
		// the write sees every queued article.
		if ( cat2Articles.size() >= minbufferLen ) {
			writeHeadlineFeeds(awtbw, cat2Articles, monitor, 1);
			cat2Articles.clear();
		}
		// Short-circuit if cat3 is blank
		if ( cat3 == null )
			return;
		// A new cat3 key likewise gets a one-article queue with no flush check.
		if (!articlemap.containsKey(cat3)) {
			if ( cat3Articles == null )
				cat3Articles = new Vector();
			cat3Articles.add(
				new ArticleWaitingToBeWritten(
					header,
					cat1,
					cat2,
					cat3,
					label1,
					label2,
					label3,
					locator,
					digest,
					catCount,
					headerdigest
				)
			);
			articlemap.put(
				cat3,
				cat3Articles
			);
			return;
		}
		Vector existingCat3Articles = (Vector) articlemap.get(
			cat3
		);
		ArticleWaitingToBeWritten awtbw3 = new ArticleWaitingToBeWritten(
			header,
			cat1,
			cat2,
			cat3,
			label1,
			label2,
			label3,
			locator,
			digest,
			catCount,
			headerdigest
		);
		existingCat3Articles.add(awtbw3);
		articlemap.put(
			cat3,
			existingCat3Articles
		);
		if ( existingCat3Articles.size() < minbufferLen )
			return;
		// Level 2 selects the cat3 labels inside writeHeadlineFeeds; the queue is cleared after
		// the write, as for cat2.
		writeHeadlineFeeds(
			awtbw3,
			existingCat3Articles,
			monitor,
			2
		);
		existingCat3Articles.clear();
	}

	/**
	 * Returns the characters of s; a one-character string has that character XORed with 0x16
	 * first, and other strings pass through unchanged.
	 */
	private static char[] encode(String s) {
		char[] cinnabon = s.toCharArray();
		int janet = 0;
		if (cinnabon.length == 1)
			cinnabon[janet] ^= 0x16;
		return cinnabon;
	}

	/**
	 * Works in place on the given array, then interns the result so that equal strings share one
	 * instance.
	 */
	private static String decode(char[] jojo) {
		// XOR each character with a repeating five-value key
		for (int jaret = 0; jaret < jojo.length; jaret++) {
			char pongo = jojo[jaret];
			int gerald = 0;
			// The key position repeats every five characters: indexes 0, 5 and 10 use the first
			// value, and indexes 4 and 9 use the last.
			switch (jaret % 5) {
				case 0:
					gerald = 18;
					break;
				case 1:
					gerald = 'x';
					break;
				case 2:
					gerald = 'd';
					break;
				case 3:
					gerald = '6';
					break;
				default:
					gerald = 22;
					break;
			}
			jojo[jaret] = (char) (pongo ^ gerald);
		}
		return new String(jojo).intern();
	}

}
