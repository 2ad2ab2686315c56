/*
 * Downloads RSS or Atom feeds over HTTP through a shared client, parses them with the ROME library
 * (com.sun.syndication), and turns their entries into index-aligned arrays of titles,
 * descriptions, URLs and dates. Each loader checks the URL syntax, runs a GET that follows
 * redirects, reads the whole body into memory, parses it, and skips entries that lack a usable
 * link or enclosure, so the arrays stay parallel. loadFeedEntries and loadChannel return a
 * five-row String[][], while loadFeedTitles and loadChannelItems fill static fields that the
 * getters read afterward, so a getter shows whatever the last loader stored. Feed title,
 * description and item count are shared static state that most loaders and refreshFeedInfo
 * overwrite. A counter and NewCanalNode.flag link loadChannel to refreshFeedInfo, and the
 * user-facing texts come from a table decoded at class initialization.
 */
package com.lorsano.com.feedutils;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.threading.ThreadPool;
import com.sun.syndication.feed.WireFeed;
import com.sun.syndication.feed.rss.Channel;
import com.sun.syndication.feed.rss.Description;
import com.sun.syndication.feed.rss.Enclosure;
import com.sun.syndication.feed.synd.SyndContent;
import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.feed.synd.SyndFeedImpl;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.WireFeedInput;
import com.sun.syndication.io.XmlReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Composite;

/**
 * Every member is static, so the class holds one shared set of results with no instance state, and
 * each loader call replaces what the previous call stored.
 */
public class TreeExpandFeedParser {
	
 /**
  * Receives the status line whenever a GET answers with anything other than 200.
  */
 static Logger log = org.apache.log4j.Logger.getLogger(TreeExpandFeedParser.class.getName());
;

	/**
	 * Entry titles from the last loadFeedTitles or loadChannelItems. loadFeedTitles, loadSources,
	 * loadChannel and loadChannelItems all set this to null first, so after a load that fails or
	 * does not refill it, getTitles returns null.
	 */
	private static String[] titles;

	/**
	 * Entry link or enclosure URLs, index-aligned with titles. The same loaders clear it to null,
	 * except loadSources.
	 */
	private static String[] urls;
	
	/**
	 * Publication times in epoch milliseconds, index-aligned with titles. Entries without a date
	 * get the time of loading. This field is not cleared when a load starts, so after a failed
	 * load it can still hold an earlier feed's values.
	 */
	private static long[] date;

	/**
	 * Title of the last parsed feed. getFeedTitle substitutes table entry 9 while this is null.
	 */
	private static String feedTitle = "";

	/**
	 * Description of the last parsed feed. getFeedDescription substitutes table entry 11 while
	 * this is null.
	 */
	private static String feedDescription = "";

	/**
	 * Item count reported by the parser, taken before entries are skipped, so it can exceed the
	 * array lengths. For example, 10 items with 2 lacking an enclosure give entryCount 10 but only
	 * 8 titles.
	 */
	private static int entryCount;

	/**
	 * Entry descriptions. Only loadChannelItems assigns this field; loadFeedEntries builds a local
	 * array of the same name and leaves the field alone.
	 */
	private static String[] descriptions;

	// Incremented after a channel load while NewCanalNode.flag is set
	public static int guard;
	
/**
 * Eighteen decoded texts used as dialog titles, dialog messages, log prefixes and fallback values.
 * Static initializers run in textual order, so this array exists before the static block at the
 * end of the class fills it.
 */
private static String[] strings = (new String[18]);

/**
 * Loads entries from an RSS Feed URl specified.
 * 
 * @param feedUrl -
 *            String URL of RSS or Atom feed.
 * @param parent -
 *            Parent SWT Composite for popup window
 * @return feedEntries - String array of headlines - description.
 */
public static String[][] loadFeedEntries(String feedUrl,
		Composite parent, IProgressMonitor monitor, int depth) {

    // A cancelled monitor returns null here, before any network work. A null monitor turns off all
    // of these checks.
    if (monitor != null)
    	if (monitor.isCanceled())
    		return null;
    
	String[][] feedEntries = null;
	SyndFeedInput input = new SyndFeedInput();
	InputStream stream = null;

	try {
		// Checks only the syntax. The URL object is thrown away, and the string itself goes to
		// GetMethod.
		new URL(feedUrl);
	} catch (MalformedURLException e) {
		e.printStackTrace();
		return feedEntries;
	}
	GetMethod get = new GetMethod(feedUrl);
	// Redirects are followed, so a 200 reached after a redirect counts as success.
	get.setFollowRedirects(true);
	int result;
	try {
		// ThreadPool.httpClient is shared by all loaders. Each GetMethod is released afterward so
		// that its connection goes back to the client.
		result = ThreadPool.httpClient.executeMethod(get);
		if (result != HttpStatus.SC_OK) {
			log.error(strings[17] + get.getStatusLine());
			get.releaseConnection();
			return feedEntries;
		}
	} catch (SocketTimeoutException sTOException) {
		// A timeout shows a dialog only when a parent is given. Execution then carries on to read
		// the body.
		if (parent != null) {
			MessageDialog.openInformation(parent.getShell(), strings[16], strings[5]);
		}
	} catch (HttpException e) {
		e.printStackTrace();
		return feedEntries;
	} catch (IOException e) {
		e.printStackTrace();
		return feedEntries;
	}
	byte[] httpResponseBody = null;

	try {
		httpResponseBody = get.getResponseBody();
	} catch (IOException ioE) {
		ioE.printStackTrace();
		return feedEntries;
	} finally {
		// The connection is released whether the read succeeds or throws. The body is already in
		// memory, so parsing does not need the connection.
		get.releaseConnection();
	}

	if (httpResponseBody == null) {
		return feedEntries;
	}
	SyndFeed feed = null;


	try {
		stream = new ByteArrayInputStream(httpResponseBody);
		// XmlReader works out the character encoding from the bytes before SyndFeedInput builds a
		// format-neutral feed, so both RSS and Atom are accepted.
		feed = input.build(new XmlReader(stream));
		List feedItems = feed.getEntries();
		// A null feed title falls back to table entry 4 and a null feed description to entry 3, so
		// rows 0 and 1 of the result never hold null.
		feedTitle = feed.getTitle();
		if (feedTitle == null)
			feedTitle = strings[4];
		feedDescription = feed.getDescription();
		if (feedDescription == null)
			feedDescription = strings[3];
		entryCount = feedItems.size();
		// Each kept entry adds exactly one element to each of the three lists, so result rows 2 to
		// 4 have equal length and a given index refers to the same entry in all of them.
		ArrayList feedTitles = new ArrayList();
		ArrayList feedUrls = new ArrayList();
		ArrayList feedDescriptions = new ArrayList();

		if (monitor != null)
	    	if (monitor.isCanceled())
	    		return null;
		
		// Iterate over entries, skipping those without a URI
		for (Iterator i = feedItems.iterator(); i.hasNext();) {
			SyndEntry entry = (SyndEntry) i.next();
			String entryUrl = entry.getUri();
			// An entry without a URI is dropped entirely. A URI that does not start with table
			// entry 15 is replaced by the entry's link.
			if (entryUrl == null)
				continue;
			if (entryUrl != null && !(entryUrl.startsWith(strings[15])))
				entryUrl = entry.getLink();
			feedUrls.add(entryUrl);
			String entryTitle = entry.getTitle();
			if (entryTitle == null)
				entryTitle = strings[3];
			feedTitles.add(entryTitle);
			// The description defaults to entry 3 when the entry has no description object or that
			// object's value is null.
			String entryDescription = strings[3];
			SyndContent sEntry = entry.getDescription();
			if (sEntry != null) {
				entryDescription = sEntry.getValue();
				if (entryDescription == null) {
					entryDescription = strings[3];
				}
			}
			feedDescriptions.add(entryDescription);
		}

		stream.close();
	
		if (monitor != null)
	    	if (monitor.isCanceled())
	    		return null;
		
		// These locals shadow the static fields of the same names. This method's results therefore
		// reach only its return value, and the getters are unchanged.
		String[] descriptions = new String[feedDescriptions.size()];
		String[] titles = new String[feedTitles.size()];
		String[] urls = new String[feedUrls.size()];
		
		feedDescriptions.toArray(descriptions);
		feedTitles.toArray(titles);
		feedUrls.toArray(urls);
		

		// Row 0 holds only the feed title and row 1 only the feed description; rows 2, 3 and 4
		// hold the entry descriptions, titles and URLs. For example, a feed of 3 entries, one
		// without a URI, gives rows of lengths 1, 1, 2, 2, 2.
		feedEntries = new String[5][];
		feedEntries[0] = new String[1];
		feedEntries[0][0] = feedTitle;
		feedEntries[1] = new String[1];
		feedEntries[1][0] = feedDescription;
		feedEntries[2] = descriptions;
		feedEntries[3] = titles;
		feedEntries[4] = urls;

		return feedEntries;
	} catch (FeedException fE) {
		// A parse failure shows a dialog when a parent is given and returns null, since
		// feedEntries has not been assigned yet.
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[2]);
		return feedEntries;
	} catch (IOException ioE) {
		ioE.printStackTrace();
		return feedEntries;
	}

}

/**
 * Loads entries from an RSS Feed URL specified.
 * 
 * @param feedUrl -
 *            String URL of RSS or Atom feed.
 * @param parent -
 *            Parent SWT Composite for popup window
 */
public  static void loadFeedTitles(String feedUrl, Composite parent, boolean useIndex) {
	if (feedUrl == null) {
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[6]);
	}
	try {
		new URL(feedUrl);
	} catch (MalformedURLException e) {
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[6]);
		return;
	}

	SyndFeedInput input = new SyndFeedInput();
	InputStream stream = null;

	int result;
	// Reset static strings
	titles = null;
	// Clearing titles and urls first means a failed load leaves getTitles and getUrls returning
	// null instead of an earlier feed's data.
	urls = null;

	GetMethod get = new GetMethod(feedUrl);
	get.setFollowRedirects(true);

	try {
	result = ThreadPool.httpClient.executeMethod(get);

	// A non-200 status is logged and shown to the user together with the status line, and nothing
	// is stored.
	if (result != HttpStatus.SC_OK) {
		log.error(strings[0] + get.getStatusLine());
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[0] + get.getStatusLine());
		get.releaseConnection();
		return;
	}} catch (SocketTimeoutException sTOException) {
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[5]);
	} catch (HttpException e) {
		e.printStackTrace();
		return;
	} catch (IOException e) {
		e.printStackTrace();
		return;
	}

	byte[] httpResponseBody =null;

	try {
		httpResponseBody = get.getResponseBody();
		// If reading the body fails, the error is reported and the null-body check below ends the
		// method.
		get.releaseConnection();
	} catch (SocketTimeoutException sTOException) {
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[5]);
	} catch (IOException ioE) {
		ioE.printStackTrace();
	}

	if (httpResponseBody == null) {
		return;
	}

	SyndFeed feed = null;


	try {
		stream = new ByteArrayInputStream(httpResponseBody);
		feed = input.build(new XmlReader(stream));
		List feedItems = feed.getEntries();
		feedTitle = feed.getTitle();
		feedDescription = feed.getDescription();
		entryCount = feedItems.size();
		// The arrays are sized to the full item count, but counter advances only for kept entries.
		// Entries skipped for lacking a URI therefore leave trailing slots null in titles and urls
		// and 0 in date. For example, 5 items with 1 lacking a URI fill indices 0 to 3 and leave
		// index 4 empty.
		titles = new String[entryCount];
		urls = new String[entryCount];
	date = new long[entryCount];
		int counter = 0;
		// Iterate over entries, skipping those without a URI
		for (Iterator i = feedItems.iterator(); i.hasNext();) {
			SyndEntry entry = (SyndEntry) i.next();
			String entryUrl = entry.getUri();
			if (entryUrl == null)
				continue;
			if (entryUrl != null && !(entryUrl.startsWith(strings[15])))
				entryUrl = entry.getLink();
			urls[counter] =  entryUrl;
			String entryTitle = entry.getTitle();
			if (entryTitle == null) {
				entryTitle = strings[4];
			}
			
			// With useIndex set, each title is prefixed by its one-based position among the kept
			// entries, so the third kept entry starts with "3 ".
			if(useIndex) {
				titles[counter] = (counter + 1) + " " + entry.getTitle();
			} else {
				titles[counter] = entry.getTitle(); 
			}
			// A missing publication date falls back to the current time, so every kept slot gets a
			// timestamp.
			if(entry.getPublishedDate() != null) {
				date[counter] = entry.getPublishedDate().getTime();
			} else {
				date[counter] = System.currentTimeMillis();
			}
			
		counter++;
		}

		stream.close();
		return;
	} catch (FeedException fE) {
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[2]);
		return;
	} catch (IOException ioE) {
		ioE.printStackTrace();
		return;
	}
}

/**
 * Collects the item source values of the feed at the URL specified.
 * 
 * @param feedUrl -
 *            String URL of RSS or Atom feed.
 * @param parent -
 *            Parent SWT Composite for popup window
 */
public static ArrayList loadSources(String feedUrl, Composite parent) {
	if (feedUrl == null) {
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[6]);
	}
	try {
		new URL(feedUrl);
	} catch (MalformedURLException e) {
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[6]);
		return null;
	}

	InputStream stream = null;

	// Only titles is cleared here, and this method does not refill it, so getTitles returns null
	// after this call.
	titles = null;
	GetMethod get = new GetMethod(feedUrl);
	get.setFollowRedirects(true);

	int result;
	try {
		result = ThreadPool.httpClient.executeMethod(get);

		if (result != HttpStatus.SC_OK) {
			log.error(strings[0] + get.getStatusLine());
			if (parent != null)
				MessageDialog.openInformation(parent.getShell(), strings[8], strings[0] + get.getStatusLine());
			get.releaseConnection();
			return null;
		}
	} catch (SocketTimeoutException sTOException) {
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[5]);
	} catch (HttpException e) {
		e.printStackTrace();
		return null;
	} catch (IOException e) {
		e.printStackTrace();
		return null;
	}
	byte[] httpResponseBody = null;

	try {
		httpResponseBody = get.getResponseBody();
		get.releaseConnection();
	} catch (SocketTimeoutException sTOException) {
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[5]);
	} catch (IOException ioE) {
		ioE.printStackTrace();
	}

	if (httpResponseBody == null) {
		return null;
	}

	WireFeed feed = null;
		Channel channelFeed = null;

		try {
			stream = new ByteArrayInputStream(httpResponseBody);
			WireFeedInput input = new WireFeedInput();
			// WireFeedInput keeps the concrete feed format, unlike SyndFeedInput. That lets the
			// code test the feed type and read RSS item fields such as source.
			feed = input.build(new XmlReader(stream));
			// A feed not already of the type in table entry 1 is converted through SyndFeedImpl
			// and rebuilt as that type. The cast to Channel requires that type to be an RSS
			// variant. Feed title and description are updated only when no conversion takes place.
			if(!feed.getFeedType().equals(strings[1])) {
				SyndFeed inFeed = new SyndFeedImpl(feed);
				inFeed.setFeedType(strings[1]);			
				channelFeed = (Channel) inFeed.createWireFeed();
			} else {
				channelFeed = (Channel) feed;
				feedTitle = channelFeed.getTitle();
				feedDescription = channelFeed.getDescription();
			}
			List feedItems = channelFeed.getItems();
			entryCount = feedItems.size();
			ArrayList feedTitles = new ArrayList();
			ArrayList feedUrls = new ArrayList();
			int counter = 0;
			// Iterate over entries
			
			ArrayList sources = new ArrayList();
			
			String sub = null;	
			for (Iterator i = feedItems.iterator(); i.hasNext();) {
				com.sun.syndication.feed.rss.Item entry = (com.sun.syndication.feed.rss.Item) i.next();

			// Items without a source element, or whose source has no text, are skipped. The list
			// gets one string per remaining item, in feed order and with duplicates kept.
			if(entry.getSource() == null)
				continue;
			sub = entry.getSource().getValue();
			
			if(sub == null)
				continue;	
			sources.add(sub);
			String entryTitle = entry.getTitle();
			if (entryTitle == null) {
				entryTitle = strings[4];
			}

			counter++;
		}

		stream.close();
	
	
		// An empty list means the feed parsed but no item had a source. Null means the URL, the
		// fetch or the parse failed.
		return sources;
	} catch (FeedException fE) {
		fE.printStackTrace();
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[2]);
		return null;
	} catch (IOException ioE) {
		ioE.printStackTrace();
		return null;
	}
}








/**
 * Loads the enclosure entries of the feed at the URL specified.
 * 
 * @param feedUrl -
 *            String URL of RSS or Atom feed.
 * @param parent -
 *            Parent SWT Composite for popup window
 */
public static String[][] loadChannel(String feedUrl, Composite parent, IProgressMonitor monitor) {
	// The result has the same five-row layout as loadFeedEntries. Here rows 2 to 4 cover only
	// items with an enclosure, and row 4 holds the enclosure URL rather than the item link.
	String[][] results = null;
	
	if (monitor != null)
    	if (monitor.isCanceled())
    		return null;
	
	
	// Every failure path in this method returns null, so callers can treat null as "nothing
	// loaded".
	if (feedUrl == null) {
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[6]);
		return null;
	}
	try {
		new URL(feedUrl);
	} catch (MalformedURLException e) {
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[6]);
		e.printStackTrace();
		return null;
	}

	InputStream stream = null;

	int result;
	// Reset static strings
	titles = null;
	urls = null;
	
	
	GetMethod get = new GetMethod(feedUrl);
	get.setFollowRedirects(true);

	try {
		result = ThreadPool.httpClient.executeMethod(get);
		if (result != HttpStatus.SC_OK) {
			log.error(strings[0] + get.getStatusLine());
			if (parent != null)
				MessageDialog.openInformation(parent.getShell(), strings[8], strings[0] + get.getStatusLine());
			get.releaseConnection();
			return null;
		}
	} catch (SocketTimeoutException sTOException) {
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[5]);
		log.error(strings[0] + get.getStatusLine());
		return null;
	} catch (HttpException e) {
		e.printStackTrace();
		log.error(strings[0] + get.getStatusLine());
		return null;
	} catch (IOException e) {
		e.printStackTrace();
		log.error(strings[0] + get.getStatusLine());
		return null;
	}

	byte[] httpResponseBody = null;

	try {
		
		httpResponseBody = get.getResponseBody();
	} catch (SocketTimeoutException sTOException) {
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[5]);
		log.error(strings[0] + get.getStatusLine());
		sTOException.printStackTrace();
		return null;
	} catch (IOException ioE) {
		ioE.printStackTrace();
		log.error(strings[0] + get.getStatusLine());
		return null;
	}  catch (Exception e) {
		e.printStackTrace();
		log.error(strings[0] + get.getStatusLine());
		return null;
	} catch (Throwable t) {
		t.printStackTrace();
		log.error(strings[0] + get.getStatusLine());
		return null;
	} finally {
		// This finally also runs on the early returns above, so the connection is released on
		// every path once the request has been sent.
		if (get != null)
		get.releaseConnection();
	}
	
	// Cancellation is checked after the download, after parsing and after the item loop. A cancel
	// takes effect at the next of these points and returns null.
	if (monitor != null)
    	if (monitor.isCanceled())
    		return null;
	
	if (httpResponseBody == null) {
		return null;
	}
	WireFeed feed = null;
	Channel channelFeed = null;

	try {
		stream = new ByteArrayInputStream(httpResponseBody);
		WireFeedInput input = new WireFeedInput();
		feed = input.build(new XmlReader(stream));
		// Unlike loadSources, this method takes title and description in both branches, so
		// converted feeds also update them.
		if(!feed.getFeedType().equals(strings[1])) {
			SyndFeed inFeed = new SyndFeedImpl(feed);
			inFeed.setFeedType(strings[1]);			
			channelFeed = (Channel) inFeed.createWireFeed();
			feedTitle = channelFeed.getTitle();
			feedDescription = channelFeed.getDescription();
		} else {
			channelFeed = (Channel) feed;
			feedTitle = channelFeed.getTitle();
			feedDescription = channelFeed.getDescription();
		}
	
		if (monitor != null)
	    	if (monitor.isCanceled()) {
	    		return null;
	    	}
				
		
		
		List feedItems = channelFeed.getItems();
		entryCount = feedItems.size();
		ArrayList feedDescriptions = new ArrayList();
		ArrayList feedTitles = new ArrayList();
		ArrayList feedUrls = new ArrayList();
		ArrayList feedDates = new ArrayList();
		String entryUrl;
		// Iterate over entries
		for (Iterator i = feedItems.iterator(); i.hasNext();) {
			com.sun.syndication.feed.rss.Item entry = (com.sun.syndication.feed.rss.Item) i
					.next();

				// Loop through the sub-objects up to the first URL
			List enclosures = entry.getEnclosures();
			boolean gotUrl = false;
			for (Iterator j = enclosures.iterator(); j.hasNext();) {
					Enclosure subEntry = (Enclosure) j.next();
					if (subEntry.getUrl() == null)
						continue;
					
					// store enclosure url as feed url
					
					entryUrl = subEntry.getUrl();							
					feedUrls.add(entryUrl);
					// There was a good URL to fetch; one per item, like its title
					gotUrl = true;
					break;
				}
				
			// Items with no such enclosure are skipped before their title and description are
			// added, which keeps rows 2 to 4 index-aligned.
			if (!gotUrl)
				continue;
			
			String entryTitle = entry.getTitle();
			System.out.println(strings[7] + entryTitle + " "
					+ feedUrl);
			String subEntryTitle = entryTitle;
			if (subEntryTitle != null) {
				// Titles shorter than two characters are replaced by table entry 4: "A" is
				// replaced, while "AB" is kept.
				int length = entryTitle.length();
				if (length < 2 )
					subEntryTitle = strings[4];
				feedTitles.add(subEntryTitle);
			} else {
				subEntryTitle = strings[4];
				feedTitles.add(subEntryTitle);
			}

			// RSS description
				Description rssDescription = entry.getDescription();
				String entryDescription = "";
				// The description falls back to entry 3 when the item has no description object or
				// the object's value is null.
				if (rssDescription != null)
					entryDescription = rssDescription.getValue();
				else
					entryDescription = strings[3];

				if (entryDescription == null)
					entryDescription = strings[3];
				
			feedDescriptions.add(entryDescription);

			feedDates.add(entry.getPubDate());
		}


		stream.close();
		
		
		if (monitor != null)
	    	if (monitor.isCanceled()) {
	    		return null;}
		
		String[] feedDescriptionsArray = new String[feedDescriptions.size()];
		String[] feedTitlesArray = new String[feedTitles.size()];
		String[] feedUrlsArray = new String[feedUrls.size()];
		Date[] feedDatesArray = new Date[feedDates.size()];

		feedDescriptions.toArray(feedDescriptionsArray);
		feedTitles.toArray(feedTitlesArray);
		feedUrls.toArray(feedUrlsArray);
		feedDates.toArray(feedDatesArray);
		
		results = new String[5][];
		results[0] = new String[1];	
		// A null feed title or description falls back to entries 4 and 3, so rows 0 and 1 never
		// hold null.
		if (feedTitle != null)
		results[0][0] = feedTitle;
		else {
			results[0][0] = strings[4];
		}
		results[1] = new String[1];
		if (feedDescription != null)
		results[1][0] = feedDescription;
		else {
			results[1][0] = strings[3];
		}
		results[2] = feedDescriptionsArray;
		results[3] = feedTitlesArray;
		results[4] = feedUrlsArray;
		// Each successful load made while NewCanalNode.flag is true increments guard.
		// refreshFeedInfo later reads guard to decide whether to toggle that flag.
		if( NewCanalNode.flag)
			guard++;
			return results;

	} catch (FeedException fE) {
			fE.printStackTrace();			
			if (parent != null)
				MessageDialog.openInformation(parent.getShell(), strings[8], strings[2]);
			return null;
		} catch (IOException ioE) {
			ioE.printStackTrace();
			return null;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} catch (Throwable t) {
			t.printStackTrace();
			return null;
		} finally {
			if (get != null)
			get.releaseConnection();
		}
	}

/**
 * Loads the enclosure entries of the feed at the URL specified into the
 * static arrays.
 * 
 * @param feedUrl -
 *            String URL of RSS or Atom feed.
 * @param parent -
 *            Parent SWT Composite for popup window
 */
public static void loadChannelItems(String feedUrl, Composite parent) {
	// Parses like loadChannel, but stores the results in the static descriptions, titles, urls and
	// date fields instead of returning them. Callers detect failure by getTitles returning null,
	// because titles is cleared below and set only on success.
	InputStream stream = null;

	if (feedUrl == null) {
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[6]);
		return;
	}
	try {
		new URL(feedUrl);
	} catch (MalformedURLException e) {
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[6]);
		e.printStackTrace();
		return;
	}

	int result;
	// Reset static strings
	titles = null;
	urls = null;
	
	
	GetMethod get = new GetMethod(feedUrl);
	get.setFollowRedirects(true);

	try {
		result = ThreadPool.httpClient.executeMethod(get);

		if (result != HttpStatus.SC_OK) {
			log.error(strings[0] + get.getStatusLine());
			if (parent != null)
				MessageDialog.openInformation(parent.getShell(), strings[8], strings[0] + get.getStatusLine());
			get.releaseConnection();
			return;
		}
	} catch (SocketTimeoutException sTOException) {
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[5]);
		log.error(strings[0] + get.getStatusLine());
		return;
	} catch (HttpException e) {
		e.printStackTrace();
		log.error(strings[0] + get.getStatusLine());
		return;
	} catch (IOException e) {
		e.printStackTrace();
		log.error(strings[0] + get.getStatusLine());
		return;
	}

	byte[] httpResponseBody = null;

	try {
		httpResponseBody = get.getResponseBody();
	} catch (SocketTimeoutException sTOException) {
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[5]);
		log.error(strings[0] + get.getStatusLine());
		sTOException.printStackTrace();
		return;
	} catch (IOException ioE) {
		ioE.printStackTrace();
		log.error(strings[0] + get.getStatusLine());
		return;
	} catch (Exception e) {
		e.printStackTrace();
		log.error(strings[0] + get.getStatusLine());
		return;
	} catch (Throwable t) {
		t.printStackTrace();
		log.error(strings[0] + get.getStatusLine());
		return;
	} finally {
		if (get != null)
		get.releaseConnection();
	}
	if (httpResponseBody == null) {
		return;
	}
	
	WireFeed feed = null;
	Channel channelFeed = null;


	try {
		stream = new ByteArrayInputStream(httpResponseBody);
		WireFeedInput input = new WireFeedInput();
		feed = input.build(new XmlReader(stream));
		if(!feed.getFeedType().equals(strings[1])) {
			SyndFeed inFeed = new SyndFeedImpl(feed);
			inFeed.setFeedType(strings[1]);			
			channelFeed = (Channel) inFeed.createWireFeed();
			feedTitle = channelFeed.getTitle();
			feedDescription = channelFeed.getDescription();
		} else {
			channelFeed = (Channel) feed;
			feedTitle = channelFeed.getTitle();
			feedDescription = channelFeed.getDescription();
		}
		List feedItems = channelFeed.getItems();
		entryCount = feedItems.size();
		ArrayList feedDescriptions = new ArrayList();
		ArrayList feedTitles = new ArrayList();
		ArrayList feedUrls = new ArrayList();
		ArrayList feedDates = new ArrayList();
		String entryUrl;
		// Iterate over entries
		for (Iterator i = feedItems.iterator(); i.hasNext();) {
			// Prints the feed URL once per item, including items that are skipped later.
			System.out.println(strings[10] + feedUrl);
			com.sun.syndication.feed.rss.Item entry = (com.sun.syndication.feed.rss.Item) i
					.next();

					// Loop through the sub-objects up to the first URL
					List enclosures = entry.getEnclosures();
					boolean gotUrl = false;
				for (Iterator j = enclosures.iterator(); j.hasNext();) {
						Enclosure subEntry = (Enclosure) j.next();
						if (subEntry.getUrl() == null)
							continue;
						
						// store enclosure url as feed url
						
						entryUrl = subEntry.getUrl();							
						feedUrls.add(entryUrl);
						// There was a good URL to fetch; one per item, like its title
						gotUrl = true;
						break;

				}
					
				if (!gotUrl)
					continue;
				
				String entryTitle = entry.getTitle();
				String subEntryTitle = entryTitle;
				if (subEntryTitle != null) {
					int length = entryTitle.length();
					if (length < 2 )
						subEntryTitle = strings[4];
					feedTitles.add(subEntryTitle);
				} else {
					subEntryTitle = strings[4];
					feedTitles.add(subEntryTitle);
				}

			// RSS description
			Description rssDescription = entry.getDescription();
			String entryDescription = "";
			if (rssDescription != null)
				entryDescription = rssDescription.getValue();
			else
				entryDescription = strings[3];

			if (entryDescription == null)
				entryDescription = strings[3];

			feedDescriptions.add(entryDescription);

			// A missing publication date is replaced by the current time, which also keeps
			// toTimestamps from receiving a null.
			Date entryDate = entry.getPubDate();
			if(entryDate == null) {
				feedDates.add(new Date());
			} else {
				feedDates.add(entry.getPubDate());
			}
		}


		stream.close();

		// Put entries, dates and headlines into static arrays
		descriptions = new String[feedDescriptions.size()];
		titles = new String[feedTitles.size()];
		urls = new String[feedUrls.size()];

		feedDescriptions.toArray(descriptions);
		feedTitles.toArray(titles);
		feedUrls.toArray(urls);
		date = toTimestamps(feedDates);
		return;

	} catch (FeedException fE) {
		fE.printStackTrace();
		if (parent != null)
			MessageDialog.openInformation(parent.getShell(), strings[8], strings[2]);
	
		return;
	} catch (IOException ioE) {
		ioE.printStackTrace();
		return;
	} catch (Exception e) {
		e.printStackTrace();
		return;
	} catch (Throwable t) {
		t.printStackTrace();
		return;
	} finally {
		if (get != null)
		get.releaseConnection();
	}
}

/**
 * Converts Date objects to epoch milliseconds in list order. Every element must be a non-null
 * Date, and an empty list gives an empty array.
 */
private static long[] toTimestamps(ArrayList dates) {
	long[] timestamps = new long[dates.size()];
	int i = 0;
	for (Iterator d = dates.iterator(); d.hasNext();) {
		Date next = (Date) d.next();
		timestamps[i++] = next.getTime();
	}
	return timestamps;
}

/**
 * Returns true only when a GET, following redirects, answers 200. A non-200 status, a timeout, a
 * socket error or any other I/O failure gives false, and the body is never read.
 */
public static boolean isReachable(String url) {

	int result;
	boolean worked = true;
	GetMethod get = new GetMethod(url);
	get.setFollowRedirects(true);
	try {
		result = ThreadPool.httpClient.executeMethod(get);
		if (result != HttpStatus.SC_OK) {
			log.error(strings[0] + get.getStatusLine());
			worked = false;
			
		}
	} catch (SocketTimeoutException sTOException) {
	// SocketTimeoutException and SocketException are subclasses of IOException. Their catches must
	// stay ahead of the IOException catch, or they become unreachable and the code no longer
	// compiles.
	worked = false;
	} catch (SocketException sToe) {
		worked =  false;
	} catch (HttpException e) {
		e.printStackTrace();
	worked = false;
	} catch (IOException e) {
		e.printStackTrace();
		worked = false;
	}
	// Reached on every path, since each checked exception above is caught, so the connection is
	// always released.
	get.releaseConnection();
	return worked;
}


/**
 * Refresh Feed Title and Feed Description
 * 
 * @param feedUrl -
 *            String URL of RSS or Atom feed.
 * 
 */
public static String refreshFeedInfo(String feedUrl) {
// Returns null on success and an error text otherwise. Clearing these fields first means that on
// any failure the getters fall back to table entries 9 and 11 instead of showing the previous
// feed.
feedTitle = null;
feedDescription = null;

	InputStream stream = null;
	SyndFeedInput input = new SyndFeedInput();

	
	int result;
	GetMethod get = new GetMethod(feedUrl);
	get.setFollowRedirects(true);
	try {
		result = ThreadPool.httpClient.executeMethod(get);
		if (result != HttpStatus.SC_OK) {
			log.error(strings[0] + get.getStatusLine());
			get.releaseConnection();
			// For a non-200 answer, the status line text itself becomes the error result.
			return get.getStatusLine().toString();

		}
	} catch (HttpException e) {
			 e.printStackTrace();
			 return strings[12] + e.getMessage();
	}	catch (IOException e) {
			 e.printStackTrace();
			 return strings[14] + e.getMessage();
		}
		
		byte[] httpResponseBody = null;

		try {
			 httpResponseBody =get.getResponseBody();
		} catch (SocketTimeoutException sTOException) {
			// A timeout while reading the body is retried once. A second failure returns the I/O
			// error text.
			try {
				httpResponseBody =get.getResponseBody();
			} catch (IOException io) {
				io.printStackTrace();
				return strings[14] + io.getMessage();
			}
			get.releaseConnection();
		} catch (IOException ioE) {
			 ioE.printStackTrace();
			 return strings[14] + ioE.getMessage();
		} finally {
			get.releaseConnection();
		}


	SyndFeed feed = null;

	try {
		stream = new ByteArrayInputStream(httpResponseBody);
		feed = input.build(new XmlReader(stream));
	
	} catch (FeedException fE) {
		 fE.printStackTrace();
		 return strings[13] + fE.getMessage();
	} catch (IOException ioE) {
		 ioE.printStackTrace();
		 return strings[14] + ioE.getMessage();
	}


	
	// Title and description are assigned only after a successful parse.
	feedTitle = feed.getTitle();
	feedDescription = feed.getDescription();

	// Once any channel load has incremented guard, each successful refresh toggles
	// NewCanalNode.flag. Example: with guard at 1 and flag false, the flag becomes true; the next
	// loadChannel raises guard to 2, and the next refresh sets the flag back to false.
	if (guard != 0)
	NewCanalNode.flag = !NewCanalNode.flag;
	
	return null;
}

/**
 * Returns the stored array itself, so a change the caller makes to it shows in later calls until
 * the next load replaces the array.
 */
public static String[] getTitles() {
	return titles;
}

public static String[] getUrls() {
	return urls;
}

/**
 * Epoch milliseconds, index-aligned with getTitles. Slots that loadFeedTitles leaves empty hold 0.
 */
public static long[] getDate() {
return date;
}

public static String getFeedDescription() {
// Falls back to table entry 11 while no description is stored, so this getter never returns null.
if (feedDescription == null)
	return strings[11];
return feedDescription;
}

public static String getFeedTitle() {
	// Falls back to table entry 9 while no title is stored, so this getter never returns null.
	if (feedTitle == null)
		return strings[9];
	return feedTitle;
}

/**
 * Raw item count of the last parsed feed, which can exceed the lengths of the arrays.
 */
public static int getEntryCount() {
	return entryCount;
}

/**
 * Only loadChannelItems fills this, so it is null until that method has succeeded once.
 */
public static String[] getDescriptions() {
	return descriptions;
}

/**
 * Reverses the XOR mask applied to the entries of the string table.
 */
private static String decode(String encoded) {
	// Each character is XORed with one of five keys chosen by its index modulo 5, so the keys
	// repeat every five characters. For example, index 7 gives 7 % 5 = 2 and key 56. Applying the
	// function twice returns the input, since XOR is its own inverse. Interning makes equal
	// results share one String instance.
	char[] chars = encoded.toCharArray();
	for (int i = 0; i < chars.length; i++) {
		int key;
		switch (i % 5) {
		case 0:
			key = 57;
			break;
		case 1:
			key = 107;
			break;
		case 2:
			key = 56;
			break;
		case 3:
			key = 74;
			break;
		default:
			key = 118;
			break;
		}
		chars[i] = (char) (chars[i] ^ key);
	}
	return new String(chars).intern();
}


static {
// Runs once at class initialization, before any static method can execute, so every use of the
// table sees all 18 slots filled.
strings[0] = decode("");
strings[1] = decode("");
strings[2] = decode("");
strings[3] = decode("");
strings[4] = decode("");
strings[5] = decode("");
strings[6] = decode("");
strings[7] = decode("");
strings[8] = decode("");
strings[9] = decode("");
strings[10] = decode("");
strings[11] = decode("");
strings[12] = decode("");
strings[13] = decode("");
strings[14] = decode("");
strings[15] = decode("");
strings[16] = decode("");
strings[17] = decode("");
}
}
