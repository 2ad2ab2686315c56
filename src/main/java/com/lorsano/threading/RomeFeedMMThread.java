/*
 * Fetches one RSS/Atom feed over HTTP and parses it with ROME. Each keyword pattern is matched
 * against the feed's own title and description, and against each kept entry's description, title
 * and, optionally, the text of the linked page; every match becomes an ArticleObject. call waits
 * on startSignal, then runs the fetch; doneSignal is counted down in a finally block, so a
 * coordinator can release a batch of tasks together and wait for all of them. Matches build up in
 * the list field and are handed over only after the whole feed is scanned, either to searchCatcher
 * or to mediaMinderCatcher. The monitor is polled between steps, and a cancellation yields -1.
 */
package com.lorsano.threading;

import com.lorsano.baseobjects.ArticleObject;
import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.htmlparser.HTMLParser;
import com.lorsano.library.Library;
import com.lorsano.mediaminder.MediaMinderCatcher;
import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.views.BigBlogZooView;
import com.sun.syndication.feed.synd.SyndContent;
import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.XmlReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

public class RomeFeedMMThread implements Callable {

	/**
	 * Holds one key per pattern text plus link, shared by the three match methods, so a pattern is
	 * reported at most once per link; the page scan runs before the description and title checks
	 * for an entry, so the earliest source wins.
	 */
	HashSet matchset = new HashSet();
	static Logger log = Logger.getLogger(RomeFeedMMThread.class.getName());	
	private CountDownLatch doneSignal;
	private IProgressMonitor monitor; 
	/**
	 * Created lazily by the first match and left null when nothing matched, which is why delivery
	 * checks it for null.
	 */
	private ArrayList list;
	private boolean justsearch;
	private Pattern[] patterns;
	private SyndFeedInput input;
	private String feedUrl;
	private MediaMinderCatcher mediaMinderCatcher;
	private HttpClient httpClient;
	/**
	 * Both flags start false, so titles and descriptions are searched unless searchIn is called
	 * before the task runs.
	 */
	private boolean ignoreTitle=false;
	private boolean ignoreDesc=false;
	private boolean inText;
	private int queryLen;
	/**
	 * Static, so the 6000 ms socket timeout set in the static block applies to every request from
	 * every instance.
	 */
	private static HttpMethodParams params = new HttpMethodParams();
	private SearchCatcher searchCatcher;
	private Date ignoreBefore;
	private NewCanalNode node;
	private boolean ftpupload=false;
	private String xsltfilename;
	private final CountDownLatch startSignal;
	private static String[] strings;

	static {
		// the string table is stored XOR-masked and unmasked once at class load
		strings = new String[] {
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode(""),
				decode("")
		};
		params.setSoTimeout(6000);
	}

	/**
	 * XORs each char with a five-key cycle chosen by index modulo 5, e.g. index 7 gives 7 % 5 = 2
	 * and key 10; applying the same XOR twice restores a char, and the result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 52;
					break;
				case 1:
					key = 123;
					break;
				case 2:
					key = 10;
					break;
				case 3:
					key = 13;
					break;
				default:
					key = 53;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * queryLen is taken from patterns.length here, so patterns must be non-null and the match
	 * loops always cover the whole array.
	 */
	public RomeFeedMMThread(String feedUrl,
							Pattern[] patterns, 
							SyndFeedInput input,
							MediaMinderCatcher mediaMinderCatcher, 
							HttpClient httpClient, 
							boolean inText,
							boolean justsearch,
							SearchCatcher searchCatcher,
							Date ignoreBefore,
							NewCanalNode node,
							CountDownLatch startSignal,
							IProgressMonitor monitor,
							boolean ftpupload, 
							String xsltfilename,
							CountDownLatch doneSignal){
		this.xsltfilename=xsltfilename;
		this.monitor = monitor;
		this.startSignal = startSignal;
		this.node = node;
		this.justsearch = justsearch;
		this.httpClient = httpClient;
		this.inText = inText;
		this.mediaMinderCatcher = mediaMinderCatcher;
		this.feedUrl = feedUrl;
		this.patterns = patterns;
		this.queryLen = patterns.length;
		this.input = input;
		this.searchCatcher = searchCatcher;
		this.ignoreBefore = ignoreBefore;
		this.ftpupload = ftpupload;
		this.doneSignal = doneSignal;

	}

	/** Where the keywords are looked for: in the titles, in the descriptions. */
	void searchIn(boolean inTitle, boolean inDesc) {
		// These only set the defaults that each entry copies into skipDesc and skipTitle; the
		// feed-level description and title matches ignore them.
		ignoreTitle = !inTitle;
		ignoreDesc = !inDesc;
	}

	/**
	 * Returns -1 on cancellation, 0 when the feed is ignored, answers with a non-200 status or
	 * throws, and 1 when processing finishes or the whole feed predates ignoreBefore.
	 */
	public Integer fetchAndProcess() {
		String description;
		String title;
		String link;
		GetMethod getMethod = null;

		try {
			// An interruption is swallowed and the task proceeds without the start signal.
			startSignal.await();
		}	catch (InterruptedException ignored){

		}		

		try {
			if(monitor.isCanceled())
				return -1;

			// Returns before any request is made; the finally block still counts down doneSignal.
			if (Library.isIgnored(this.feedUrl)) return 0;

			getMethod  = new GetMethod(feedUrl);
			getMethod.setParams(params);
			getMethod.setFollowRedirects(true);
			int statusCode = httpClient.executeMethod(getMethod);
			if(monitor.isCanceled()){
				return -1;
			}

			if (statusCode == HttpStatus.SC_OK){		
				byte[] byteArray = null;
				// a failed read of the body is retried once
				try{
					byteArray = getMethod.getResponseBody();
				}catch (IOException e){
					log.error(strings[6]+e.getMessage()); 
					byteArray = getMethod.getResponseBody();
				}
				// Released right after the body is buffered into byteArray, so parsing below works
				// from memory; the finally block releases the connection again.
				getMethod.releaseConnection();

				ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArray);
				SyndFeed feed = input.build(new XmlReader(inputStream));
				if(monitor.isCanceled()){
					return -1;
				}

				title = feed.getTitle();
				description = feed.getDescription();

				// The feed URI is kept only when it starts with strings[8]; otherwise, or when it
				// is null, the feed link is used as the link for feed-level matches.
				String uri = feed.getUri();
				if (uri != null) {
					if (!uri.startsWith(strings[8]))			
						uri = feed.getLink();
				} else
					uri = feed.getLink();



				List entries = feed.getEntries();			
				// When the feed file was generated by the source or download source
				Date feedGenDate = feed.getPublishedDate();
				// A feed published before ignoreBefore is dropped as a whole and counted as done
				// (1) without scanning any entry.
				if (feedGenDate != null && ignoreBefore != null)		
				if (feedGenDate.before(ignoreBefore)){
					return 1;
				}

				// A feed with no publish date is dated now, so feed-level matches always carry a
				// date.
				if(feedGenDate == null){
					feedGenDate = new Date(System.currentTimeMillis());
				}
				if(description != null)
					addFeedDescriptionMatches( description, title, uri, feedGenDate, feed, queryLen,true, feedUrl);
				if (title != null)
					addFeedTitleMatches( description, title, uri, feedGenDate, feed, queryLen,true, feedUrl);
				Iterator iterator = entries.iterator();

				while (iterator.hasNext()&& !monitor.isCanceled()) {
					SyndEntry entry = (SyndEntry) iterator.next();
					// Copied per entry so a missing description or title only skips that one
					// entry.
					boolean skipDesc = ignoreDesc, skipTitle = ignoreTitle;
					long articleHash = 0l;
					link = entry.getUri();
					if ( (link == null) || (! link.startsWith(strings[8])) )
						link = entry.getLink();

					if(link == null){
						continue;
					}

					// Entries with no usable link or an ignored link are skipped before any
					// last-seen time is recorded.
					if (Library.isIgnored(link))
						continue;

					Date pubDate = entry.getPublishedDate();
					if ( (ignoreBefore != null ) &&
							(pubDate != null) && pubDate.before(ignoreBefore))
							continue;

					SyndContent syndContent = entry.getDescription();
					if (syndContent == null){
						skipDesc = true;
						description = "";
					}
					else 
						description = syndContent.getValue();

					if(entry.getTitle() == null)
						skipTitle = true;

					// The hash of the link bytes keys BigBlogZooView's last-seen store; an unseen
					// link (0) is stored with its publish date, or with the current time when it
					// has none.
					articleHash=BigBlogZooView.ns.hash(link.getBytes());
					long lastSeen = BigBlogZooView.getLastSeen(articleHash); 
					long firstSeen = 0L;
					if (lastSeen==0)
						if (pubDate==null)
							BigBlogZooView.setLastSeen(articleHash, firstSeen = System.currentTimeMillis());
						else
							BigBlogZooView.setLastSeen(articleHash,pubDate.getTime());
					else{
						// For a link seen before, a missing publish date is taken from the stored
						// time, and the store only moves forward when the entry's date is later;
						// ignoreBefore is then checked again with that date.
						if (pubDate==null) pubDate = new Date(lastSeen);  
						if (new Date(lastSeen).before(pubDate)) BigBlogZooView.setLastSeen(articleHash,pubDate.getTime());
						if (ignoreBefore != null){
							if ( (pubDate != null) && pubDate.before(ignoreBefore))
								continue;
						}
					}
					// An unseen link without a publish date is dated at the firstSeen time just
					// recorded.
					if (pubDate==null && lastSeen==0) pubDate = new Date(firstSeen);

					if (link == null) {
						log.info(strings[9]);
						continue;
					}
					title = entry.getTitle();

					if (monitor.isCanceled()){
						return -1;
					}

					if (monitor.isCanceled()){
						return -1;						
					}

					// Page scanning runs before the description and title checks, so a pattern
					// found in the page claims the link in matchset first.
					if (inText)	{
						scanPageMatches( description, title, link, pubDate); // fetches the linked page and scans it for matches
						monitor.worked(1);
					} 

					if (monitor.isCanceled())
						return -1;  

					if(description != null){
						if (!skipDesc)
							addFeedDescriptionMatches( description, title, link, pubDate, feed, queryLen, false, feedUrl);
					}

					if (monitor.isCanceled())
						return -1;  

					if(title != null){	
						if (!skipTitle){
							addFeedTitleMatches( description, title, link, pubDate, feed, queryLen, false, feedUrl);
						}
					}							
				}

				if(monitor.isCanceled())		{
					return -1;
				}

				// Delivery happens only after every entry is scanned; in search mode each article
				// goes to searchCatcher, otherwise each is passed to catchArticle with the feed
				// URL, the node and the upload settings, with a cancellation check before each
				// article.
				if(list != null) {
					iterator = list.iterator();

					while(iterator.hasNext()){
						ArticleObject article = (ArticleObject) iterator.next();
						if (justsearch){
							searchCatcher.reportArticle(false, article, node);					
						} else {
							if(monitor.isCanceled()){
								return -1;
							}						
						 
								mediaMinderCatcher.catchArticle(
												article.getTitle(), 
												feedUrl, 
												article.getLink(), 
												article.getContext(),  
												node, 
												article.getMatch(), 
												article.getCategory(),  
												article.getDate(),
												ftpupload, 
												article, 
												monitor,
												xsltfilename);
						}
						
					}
				}
				
				inputStream.close();

			} else {
				log.error(strings[10]+getMethod.getStatusLine());
				return 0;
			}
		} catch (IllegalArgumentException iae) {
			log.error(iae.getMessage());
			if(monitor.isCanceled())
				return -1;
			return 0;

		} catch (FeedException fe){
			log.error(fe.getMessage());
			fe.printStackTrace();
			if(monitor.isCanceled())
				return -1;
			return 0;
		} catch (IOException ioe){
			ioe.printStackTrace();
			log.error(ioe.getMessage());
			if(monitor.isCanceled())
				return -1;
			return 0;
		} 

		catch (Exception e){
			log.error(e.getMessage());

			e.printStackTrace();
			if(monitor.isCanceled())
				return -1;
			return 0;
		}


		catch (Throwable e){
			log.error(e.getMessage());

			e.printStackTrace();
			if(monitor.isCanceled())
				return -1;
			return 0;
		}

		finally{
			// Runs on every exit from the try, including the early returns, so a waiting
			// coordinator is released even when the fetch fails.
			doneSignal.countDown();
			if (getMethod != null)
				getMethod.releaseConnection();
		}

		if(monitor.isCanceled())
			return -1;
		return 1;
	}

	/**
	 * For each pattern with a match in the text, adds one article whose context is a window of
	 * CONSTANTS.BEFORE_AFTER_LENGTH chars on each side of the first match, trimmed to whole words.
	 * fromSub marks feed-level calls, whose link becomes strings[2] plus the feed URL.
	 */
	private void addFeedDescriptionMatches(String description, String title, String link, Date date, SyndFeed feed, int queryLen, boolean fromSub, String Url){
		String desctext;
		int position;
		int constructStart = 0;
		int constructEnd = 0;
		String constructs = "";
		for(int patternIndex=0;patternIndex < queryLen;patternIndex++){
			Matcher matcher = patterns[patternIndex].matcher(description);
			if(!matcher.find())continue;
			String match = matcher.group();			
			// Skips a pattern already reported for this link by any match method.
			if (matchset.contains(""+patterns[patternIndex]+link))continue;
			else matchset.add(""+patterns[patternIndex]+link);
			ArticleObject article = new ArticleObject();
			log.info(strings[3]+match);
			article.setMatch(match.trim());
			article.setPattern(""+patterns[patternIndex].toString());
			desctext = description.replace(match, "" +constructs+ match+constructs);
			// find context
			position = desctext.indexOf(match);	

			// Example: a match of length 5 at position 3 in a 40-char description gives start
			// max(0, 3 - L) and end min(40, 8 + L), with L the constant.
			constructStart = position - CONSTANTS.BEFORE_AFTER_LENGTH;
			constructEnd = position + matcher.group().length()+CONSTANTS.BEFORE_AFTER_LENGTH;
			if (constructStart< 0)
				constructStart = 0;	       
			if (constructEnd > description.length())
				constructEnd = description.length();		

			desctext = desctext.substring(constructStart,constructEnd);
			if (desctext != null) {
				byte[] descbyte = desctext.getBytes();
				// blank out the partial word at each end of the context
				int i = 0;
				// Blanks chars from the front up to the first space or '(' and from the back down
				// to the last space or ')', so the window starts and ends on whole words; trim
				// then removes the blanks.
				while (i < descbyte.length && descbyte[i] != '(' && descbyte[i] != ' ') {
					descbyte[i]= 32;
					i++;
				}
				i = descbyte.length-1;
				while (i != 0 && descbyte[i] != ')' && descbyte[i] != ' ') {
					descbyte[i]= 32;
					i--;
				}

				desctext=(new String(descbyte)).trim();	
				article.setContext(desctext);
			}

			// The article title is the feed's title, not the entry's; strings[4] stands in when
			// the feed has none.
			String feedTitle = feed.getTitle();
			if (feedTitle == null)
				feedTitle = strings[4];
			article.setLink(link);	
			if (date != null)			
				article.setDate(date);
			else
				article.setDate(new Date());

			if (fromSub)
				article.setLink(strings[2]+Url);
			else article.setLink(link); 
			article.setFeedUrl(feedUrl);
			try{
				// The text is re-decoded from its default-charset bytes using the charset named by
				// strings[0]; an unsupported charset leaves title and description unset.
				article.setTitle(new String(feedTitle.getBytes(), strings[0]));
				if (description!= null)		
					article.setDescription(new String(description.getBytes(), strings[0]));
				else
					article.setDescription(strings[1]);
			}catch(UnsupportedEncodingException uee){}; 
			article.setDate(date);

			if (list == null)
				list = new ArrayList();
			list.add(article);

		} //end for
	} //end addfeeddescriptionmatches

	/**
	 * Matches each pattern against the title re-decoded with the charset named by strings[0] (the
	 * raw title if that charset is unsupported), and uses the whole title as both context and
	 * article title.
	 */
	private void addFeedTitleMatches(String description, String title, String link, Date date, SyndFeed feed, int queryLen, boolean fromSub, String feedUrl){
		String unitext;
		try {
			unitext =  new String(title.getBytes(),strings[0]);
		} catch (UnsupportedEncodingException e) {
			unitext = title;
		}
		for(int patternIndex=0;patternIndex < queryLen;patternIndex++){
			Matcher matcher = patterns[patternIndex].matcher(unitext);		
			if(!matcher.find()) continue;
			String match = matcher.group();
			if (matchset.contains(""+patterns[patternIndex]+link))continue;
			else matchset.add(""+patterns[patternIndex]+link);
			ArticleObject article = new ArticleObject();
			log.info(strings[3] + match);
			article.setMatch(match.trim());
			article.setPattern(""+patterns[patternIndex].toString());
			// unitext is reassigned inside the loop, so later patterns match the text as changed
			// by earlier replacements.
			unitext = unitext.replace(match, "" +match+"");
			if (fromSub){
				article.setContext(unitext);
				article.setLink(strings[2] + feedUrl);
			}else {
				article.setContext(unitext);	
				article.setLink(link);
			}
			// The feedUrl parameter shadows the field here; the callers shown pass the field's
			// value, so both carry the same URL.
			article.setFeedUrl(this.feedUrl);
			article.setDate(date);
			article.setTitle(unitext);
			try{
				if (description!= null)		
					article.setDescription(new String(description.getBytes(), strings[0]));
				else
					article.setDescription(strings[1]);
			}catch(UnsupportedEncodingException uee){};

			if (list == null)
				list = new ArrayList();
			list.add(article);

			log.info(strings[5]+ article.getContext() +" "+ article.getTitle());

		} //end for
	} //end addFeedTitleMatches


	/**
	 * Downloads the linked page, turns it into plain text with HTMLParser, and adds one article
	 * for each pattern that matches the text and has not yet been reported for this link.
	 */
	private void scanPageMatches(String description, String title, String link, Date date){

		GetMethod getMethod = null;
		try{
			getMethod  = new GetMethod(link);
			getMethod.setFollowRedirects(true);
			getMethod.setParams(params);
			// The status code is not checked, so whatever body comes back is parsed.
			httpClient.executeMethod(getMethod);
			byte[] byteArray = null;
			try{
				byteArray = getMethod.getResponseBody();
			}catch (IOException e){
				log.error(strings[6]+e.getMessage()); 
				byteArray = getMethod.getResponseBody();
			}

			getMethod.releaseConnection();
			ByteArrayInputStream inputStream = new ByteArrayInputStream(byteArray);

			HTMLParser htmlParse = new HTMLParser(inputStream);
			InputStream newStream = htmlParse.getTextStream();

			byteArray = IOUtils.toByteArray(newStream);
			String desctext;
			int patternIndex;	
			// Bytes from the text stream are decoded with the platform default charset before
			// matching.
			String unitext = new String(byteArray);
			StringBuffer buf = null;

			for(patternIndex=0;patternIndex < queryLen;patternIndex++){
				Matcher matcher = patterns[patternIndex].matcher(unitext);
				if(!matcher.find())continue;
				String match = matcher.group();
				if (matchset.contains(""+patterns[patternIndex]+link))continue;
				else matchset.add(""+patterns[patternIndex]+link);
				// One buffer is reused across patterns; setLength(0) clears the previous pattern's
				// context.
				if (buf==null) buf = new StringBuffer();
				buf.setLength(0);
				ArticleObject article = new ArticleObject();
				article.setLink(link);
				log.debug(strings[7]+match);
				article.setMatch(match.trim());
				article.setPattern(""+patterns[patternIndex].toString());
				// Context is the matched text followed by the entry title, or only the match, with
				// strings[4] as title, when the entry has none.
				if (title != null){
					article.setTitle(new String(title.getBytes(), strings[0]));
					buf.append("");
					buf.append(match);
					buf.append("");
					buf.append(title);
					desctext = buf.toString();
				}
				else {
					buf.append("");
					buf.append(match);
					buf.append("");
					desctext = buf.toString();
					article.setTitle(strings[4]);
				}

				article.setContext(desctext);					

				article.setFeedUrl(feedUrl);
				article.setDate(date);
				try{
					if (description!= null)		
						article.setDescription(new String(description.getBytes(), strings[0]));
					else
						article.setDescription(strings[1]);
				}catch(UnsupportedEncodingException uee){};
				if (list == null)
					list = new ArrayList();
				list.add(article);
			}

		} catch (IllegalArgumentException iae) {
			// All failures are logged and swallowed, so a bad page never stops the scan of the
			// remaining entries.
			log.error(iae.getMessage());
		} 

		catch (IOException ioe){
			log.error(ioe.getMessage());
		} 

		catch (Exception e){
			log.error(e.getMessage());
		} 

		catch (Throwable e){
			log.error(e.getMessage());
		} 


		finally{
			if (getMethod != null)
				getMethod.releaseConnection();
		}

	}	

	/**
	 * Callable entry point; fetchAndProcess's int result is returned boxed as an Integer.
	 */
	public Object call() throws Exception {
		return fetchAndProcess();
	}
}
