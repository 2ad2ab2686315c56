/*
 * Downloads one feed URL over HTTP, parses it with ROME, and passes the feed title and
 * description, plus each item's title, description and first enclosure URL, to
 * AutoDetectView.addFeed. It runs as a Callable whose Integer result the manager reads: 1 for
 * success, 0 for failure, and -1 or null once the shared progress monitor is cancelled. The
 * monitor is checked between the request, the body read and the parsing stages, so a cancelled
 * search stops at the next stage boundary. The GetMethod is kept in a field so that the manager's
 * callbacks can release its connection after the task ends.
 */
package com.lorsano.threading;

import com.lorsano.views.AutoDetectView;
import com.sun.syndication.feed.WireFeed;
import com.sun.syndication.feed.rss.Channel;
import com.sun.syndication.feed.rss.Description;
import com.sun.syndication.feed.rss.Enclosure;
import com.sun.syndication.feed.rss.Item;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.feed.synd.SyndFeedImpl;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.SyndFeedInput;
import com.sun.syndication.io.WireFeedInput;
import com.sun.syndication.io.XmlReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

public class SearchViewPodcastThread implements Callable {
	
	static Logger log = Logger.getLogger(SearchViewPodcastThread.class.getName());
	private String startUrl;

	private SyndFeedInput input;
	
	private HttpClient httpClient;
	
	private long count = 0;
	
	private IProgressMonitor monitor;
	
	// rows: feed title, feed description, item descriptions, item titles, enclosure URLs
	String feedRows[][] = null;
	
	String algo = null;
	
	/**
	 * Set by fetchFeed and read by releaseGet; it stays null until a request has been created.
	 */
	private GetMethod get = null;
	
	/**
	 * Shared by every instance; the static block gives it a 3000 ms socket read timeout, so a
	 * stalled server makes the request fail instead of holding a pool thread indefinitely.
	 */
	private static HttpMethodParams params = new HttpMethodParams();
	
	/**
	 * Used as the target feed type [0], the fallback description [1], the fallback title [2] and
	 * the log prefix for a non-200 status [3].
	 */
	private static String decodedStrings[] = new String[4];
	  
	static {
		decodedStrings[0] = "".intern();
	
		decodedStrings[1] = "".intern();
		
		decodedStrings[2] = "".intern();
		
		decodedStrings[3] = "".intern();
		
		params.setSoTimeout(3000);
	}
	
	/**
	 * The monitor is the same object the manager passes to every task, so cancelling it affects
	 * all of them; the monitor and algo are also passed on to AutoDetectView.addFeed.
	 */
	public SearchViewPodcastThread(String startUrl, SyndFeedInput inputFeed, HttpClient httpClient, IProgressMonitor monitor, String algo) {
		this.monitor = monitor;
		this.httpClient = httpClient;
		input = inputFeed;
		this.startUrl = startUrl;
		this.algo = algo;
		
	}
	
	public void releaseGet() {
		// Returns without doing anything if fetchFeed has not yet created a request.
		if (get == null) return;
		get.releaseConnection();
	}
	
	public String getCount() {
		return new String(count + "");
	}
	
	/**
	 * Downloads and parses the feed; returns 1 on success, 0 on failure,
	 * -1 or null when the monitor was cancelled.
	 */
	@SuppressWarnings("unchecked")
	public Integer fetchFeed()  {
		if (monitor.isCanceled()) return -1;

		try {
			// The URL object is built only to check the syntax; a malformed start URL returns 0
			// before any request is made.
			new URL(startUrl);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return 0;
		}
		try {
		
			get = new GetMethod(startUrl);
			get.setFollowRedirects(true);
			get.setParams(params);

			// Blocks until the server answers or the socket timeout from params expires; that
			// failure lands in the IOException handler below.
			int statusCode = httpClient.executeMethod(get);
			
		      // Any status other than 200 is logged with the status line and reported as 0.
		      if (statusCode != HttpStatus.SC_OK) {
		    	  		log.error(SearchViewPodcastThread.decodedStrings[3] + get.getStatusLine());
		    	  		return 0;
		      }
		      byte[] responseBody = null;
		      
		      if (monitor.isCanceled()) { return -1 ; }
		      
		      // The body is read in its own try, so any error while reading returns 0; the finally
		      // releases the connection as soon as the bytes are in memory, and the outer finally
		      // releases it again on every path.
		      try {
		    	  responseBody = get.getResponseBody();
		      } catch (Exception e) {
		    	  	return 0;
		      } catch (Throwable t) {
		    	  	return 0;
		      } finally {
		    	  get.releaseConnection();
		      }
		     
		      if (monitor.isCanceled()) { return -1; }

		      
		      String description = null;
		      String title = null;
		      
		      ByteArrayInputStream bis = new ByteArrayInputStream(responseBody);
		      WireFeed feed =new WireFeedInput().build(new XmlReader(bis));
		      // If the parsed type differs from decodedStrings[0], converting through SyndFeedImpl
		      // and createWireFeed yields a feed of that type; either way the result is then read
		      // as an RSS Channel.
		      if (!feed.getFeedType().equals(SearchViewPodcastThread.decodedStrings[0])) {
		    	  	SyndFeed sfeed = new SyndFeedImpl(feed);
		    	  	sfeed.setFeedType(SearchViewPodcastThread.decodedStrings[0]);
		    	  	feed = sfeed.createWireFeed();
		    	  	title = ((Channel) feed).getTitle();
		    	  	description = ((Channel) feed).getDescription();
		    	  
		      } else {
		    	  title = ((Channel) feed).getTitle();
		    	  description = ((Channel) feed).getDescription();
		      }
		      
		  
		      if (monitor.isCanceled()) { return null; }
		      
		      List itemList = ((Channel) feed).getItems();
		      
		      ArrayList descriptions = new ArrayList();
		      ArrayList titles = new ArrayList();
		      ArrayList urls = new ArrayList();
		      ArrayList dates = new ArrayList();
		      
		      // Each kept item adds exactly one entry to each of the four lists, which keeps them
		      // index-aligned; for example, 3 items where the second has no usable enclosure give
		      // lists of length 2.
		      for(Iterator iterator = itemList.iterator(); iterator.hasNext();) {
		    	  	Item item =
							(Item) iterator.next();
		    	  	
		    	  		boolean containsURL = false;
					Iterator enclosures = item.getEnclosures().iterator();
					
					while(enclosures.hasNext()) {
					
						Enclosure encl = (Enclosure) enclosures.next(); 			
						// Enclosures with a null URL are skipped, so an item is kept if any later
						// enclosure has a URL.
						if(encl.getUrl() == null) {
							continue;
						}
						urls.add(encl.getUrl());
						containsURL = true;
						// one row per item: its first enclosure
						break;
					}
					// only items with at least one enclosure URL are listed
					if(containsURL == false) {
						continue;
					}
					
					String ntitle = item.getTitle();
					if(ntitle != null) {
						// A title shorter than two characters, such as a single letter, is
						// replaced by the fallback in decodedStrings[2], just as a null title is.
						if(ntitle.length() < 2) {
							ntitle = SearchViewPodcastThread.decodedStrings[2];
						}
						titles.add(ntitle);
					} else {
						ntitle = SearchViewPodcastThread.decodedStrings[2];
						titles.add(ntitle);
					}
					// A missing Description, or one with a null value, falls back to
					// decodedStrings[1] so the item still adds its one entry.
					Description d = item.getDescription();
					if(d == null) {
						descriptions.add(SearchViewPodcastThread.decodedStrings[1]);
					} else {
						String v = d.getValue();
						if(v == null) {
							v = SearchViewPodcastThread.decodedStrings[1];
						} 
						descriptions.add(v);
					}
					dates.add(item.getPubDate());
		    	  
		      }
		      bis.close();
		      if (monitor.isCanceled()) { return null; }
		      
		      String[] descriptionArray = new String[descriptions.size()];
		      String[] titleArray = new String[titles.size()];
		      String[] urlArray = new String[urls.size()];
		      Date[] dateArray = new Date[dates.size()];
		      
		      descriptions.toArray(descriptionArray);
		      titles.toArray(titleArray);
		      urls.toArray(urlArray);
		      dates.toArray(dateArray);
		      
		      // Rows 0 and 1 hold one cell each, while rows 2 to 4 are aligned by item, so
		      // feedRows[2][i], feedRows[3][i] and feedRows[4][i] describe the same episode.
		      feedRows = new String[5][];
		      feedRows[0] = new String[1];
		      if(title == null) {
		    	  	feedRows[0][0] = SearchViewPodcastThread.decodedStrings[2];
		      } else { 
		    	  	feedRows[0][0] =title;
		      }
		      feedRows[1] = new String[1];
		      if(description == null) {
		    	  	feedRows[1][0] = SearchViewPodcastThread.decodedStrings[1];
		      } else { 
		    	  	feedRows[1][0] =description;
		      }
		      feedRows[2] = descriptionArray;
		      feedRows[3] = titleArray;
		      feedRows[4] = urlArray;
		      // The parsed results leave this task only through this call; feedRows also remains
		      // on the instance.
		      AutoDetectView.addFeed(feedRows, startUrl, algo, monitor, -1);
		     
		      return 1;
		     
		} catch(FeedException fie) {
			log.error(fie.getMessage());
			fie.printStackTrace();
			log.error(fie.getCause());
		} catch(IOException ioe) {
			ioe.printStackTrace();
			log.error(ioe.getCause());
			log.error(ioe.getMessage());
		} catch(Exception ex) {
			log.error(ex.getCause());
			ex.printStackTrace();
		} catch(Throwable t) {
			log.error(t.getCause());
			log.error(t.getMessage());
			t.printStackTrace();
		} finally {
			if (get != null) {
				get.releaseConnection();
			}
		} 
		
		return 0;
	
			
	}

	/**
	 * Delegates to fetchFeed, so the FutureTalker's result is the Integer status code (or null).
	 */
	public Object call() throws Exception {
		return fetchFeed();
	}
	
}
