/*
 * Downloads one feed whose URL is the key of a tree node, parses it with ROME, and turns new or
 * changed entries into ArticleObjects. Whether a feed or entry is new is decided by comparing its
 * published time with a time stored under a hash of its URI, so repeated runs skip unchanged
 * content. Each task waits on a shared start latch, counts down a shared done latch exactly once
 * per fetchFeed run, and polls the progress monitor for cancellation between steps. Articles are
 * either reported to the search catcher or, in publish mode, given a combined description and
 * queued for upload. A static helper pulls size-filtered links out of HTML.
 */
package com.lorsano.threading;

import au.id.jericho.lib.html.Attribute;
import au.id.jericho.lib.html.Attributes;
import au.id.jericho.lib.html.Source;
import au.id.jericho.lib.html.StartTag;

import com.lorsano.baseobjects.ArticleObject;
import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.feedwriter.FeedWriter;
import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.LinkLocaliser;
import com.lorsano.views.BigBlogZooView;
import com.sun.syndication.feed.synd.SyndContent;
import com.sun.syndication.feed.synd.SyndEntry;
import com.sun.syndication.feed.synd.SyndFeed;
import com.sun.syndication.io.FeedException;
import com.sun.syndication.io.SyndFeedInput;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

public class NewsNoseThread implements Callable {

	static Logger log = Logger.getLogger(NewsNoseThread.class.getName());
	private HttpClient httpClient = null;
	/**
	 * Only read by getCount.
	 */
	private long count = 0;
	String startUrl = null;
	NewCanalNode node;
	private SyndFeedInput input = null;
	private SearchCatcher searchCatcher = null;
	private IProgressMonitor monitor;
	/**
	 * Released elsewhere so that every waiting task starts fetching together.
	 */
	private final CountDownLatch startSignal;
    /**
     * Counted down when a fetch ends, whatever its result, so a waiting caller can tell when all
     * tasks are done.
     */
    private final CountDownLatch doneSignal;
	/**
	 * Shared by every instance, so the timeout set below applies to each request this class makes.
	 */
	private static HttpMethodParams params = new HttpMethodParams();
	/**
	 * When true, articles are queued for upload instead of being reported to the search catcher.
	 */
	private boolean publishArticles = false;
	/**
	 * Held as a field so that finish and the finally block of fetchFeed can release its
	 * connection.
	 */
	private GetMethod get = null;
	 static {
        	   // Socket read timeout of 3000 milliseconds for all requests.
        	   params.setSoTimeout(3000); 
           }
    /**
    * @param count
    * @param node
    * @param input
    * @param httpClient
    */
    public NewsNoseThread(long count, NewCanalNode node,
                              SyndFeedInput input, HttpClient httpClient, 
                              final CountDownLatch startSignal, final CountDownLatch doneSignal, 
                              SearchCatcher searchCatcher, IProgressMonitor monitor,
                              boolean publishArticles) {
	    // Only stores the collaborators; no network work happens until call runs.
	    super();
	    this.monitor = monitor;
		this.count = count;
		this.startSignal = startSignal;
		this.doneSignal = doneSignal;
		this.httpClient = httpClient;
		this.node = node;
		this.input = input;
		this.searchCatcher = searchCatcher;
		this.publishArticles = publishArticles;
    }
	
	/**
	 * Signal completion and release the get method.
	 */ 
     public  void finish() {
    	 // The latch is counted down even when no request was ever created; the connection is
    	 // released only if one was.
    	 doneSignal.countDown();
    	 if (null==get) {
    	 } else {
    	 get.releaseConnection(); 
    	 }
     }

/**
 * @return the count as a string
 */
public String getCount() {
	// Builds the decimal text of the count, so 42 gives "42".
	return new String("" + count);
 }
     /**
      * Builds a static table of 11 interned strings at class load. The call sites give their
      * roles: slots 0 and 1 are attribute keys matched in extractLinks, 2 is the link attribute
      * name, 3 the tag name, 4 a URI prefix, 5 a charset name, 6 and 7 default descriptions, 8 a
      * default title, 9 header text and 10 an error-log prefix.
      */
     private static  String[] strings;static { strings = new String[11];  {
  	     char[] c0 = "".toCharArray();int n0=c0.length;
       // Each character is XORed with one of five values picked by its index modulo 5; for index
       // 7, 7 % 5 is 2, so 53 is used.
       for (int i0=0;n0>i0;i0++) c0[i0] = (char)(((int)c0[i0])^(i0 % 5 == 0 ? 58 : i0 % 5 == 1 ? 103 : i0 % 5 == 2 ? 53 : i0 % 5 == 3 ? 26 : 118));
       java.lang.String s0 = (new String(c0));
       s0 = s0.intern();
       strings[0] = s0;
  };
    {
  	     char[] c0 = "".toCharArray();int n0=c0.length;
       for (int i0=0;n0>i0;i0++) c0[i0] = (char)(((int)c0[i0])^(i0 % 5 == 0 ? 58 : i0 % 5 == 1 ? 103 : i0 % 5 == 2 ? 53 : i0 % 5 == 3 ? 26 : 118));
       java.lang.String s0 = (new String(c0));
       s0 = s0.intern();
       strings[1] = s0;
  };
    {
  	     char[] c0 = "".toCharArray();int n0=c0.length;
       for (int i0=0;n0>i0;i0++) c0[i0] = (char)(((int)c0[i0])^(i0 % 5 == 0 ? 58 : i0 % 5 == 1 ? 103 : i0 % 5 == 2 ? 53 : i0 % 5 == 3 ? 26 : 118));
       java.lang.String s0 = (new String(c0));
       s0 = s0.intern();
       strings[2] = s0;
  };
    {
  	     char[] c0 = "".toCharArray();int n0=c0.length;
       for (int i0=0;n0>i0;i0++) c0[i0] = (char)(((int)c0[i0])^(i0 % 5 == 0 ? 58 : i0 % 5 == 1 ? 103 : i0 % 5 == 2 ? 53 : i0 % 5 == 3 ? 26 : 118));
       java.lang.String s0 = (new String(c0));
       s0 = s0.intern();
       strings[3] = s0;
  };
    {
  	     char[] c0 = "".toCharArray();int n0=c0.length;
       for (int i0=0;n0>i0;i0++) c0[i0] = (char)(((int)c0[i0])^(i0 % 5 == 0 ? 58 : i0 % 5 == 1 ? 103 : i0 % 5 == 2 ? 53 : i0 % 5 == 3 ? 26 : 118));
       java.lang.String s0 = (new String(c0));
       s0 = s0.intern();
       strings[4] = s0;
  };
    {
  	     char[] c0 = "".toCharArray();int n0=c0.length;
       for (int i0=0;n0>i0;i0++) c0[i0] = (char)(((int)c0[i0])^(i0 % 5 == 0 ? 58 : i0 % 5 == 1 ? 103 : i0 % 5 == 2 ? 53 : i0 % 5 == 3 ? 26 : 118));
       java.lang.String s0 = (new String(c0));
       s0 = s0.intern();
       strings[5] = s0;
  };
    {
  	     char[] c0 = "".toCharArray();int n0=c0.length;
       for (int i0=0;n0>i0;i0++) c0[i0] = (char)(((int)c0[i0])^(i0 % 5 == 0 ? 58 : i0 % 5 == 1 ? 103 : i0 % 5 == 2 ? 53 : i0 % 5 == 3 ? 26 : 118));
       java.lang.String s0 = (new String(c0));
       s0 = s0.intern();
       strings[6] = s0;
  };
     {
  	     char[] c0 = "".toCharArray();int n0=c0.length;
       for (int i0=0;n0>i0;i0++) c0[i0] = (char)(((int)c0[i0])^(i0 % 5 == 0 ? 58 : i0 % 5 == 1 ? 103 : i0 % 5 == 2 ? 53 : i0 % 5 == 3 ? 26 : 118));
       java.lang.String s0 = (new String(c0));
       s0 = s0.intern();
       strings[7] = s0;
  };
      {
  	     char[] c0 = "".toCharArray();int n0=c0.length;
       for (int i0=0;n0>i0;i0++) c0[i0] = (char)(((int)c0[i0])^(i0 % 5 == 0 ? 58 : i0 % 5 == 1 ? 103 : i0 % 5 == 2 ? 53 : i0 % 5 == 3 ? 26 : 118));
       java.lang.String s0 = (new String(c0));
       s0 = s0.intern();
       strings[8] = s0;
  };
    {
  	     char[] c0 = ""
			.toCharArray();int n0=c0.length;
       for (int i0=0;n0>i0;i0++) c0[i0] = (char)(((int)c0[i0])^(i0 % 5 == 0 ? 58 : i0 % 5 == 1 ? 103 : i0 % 5 == 2 ? 53 : i0 % 5 == 3 ? 26 : 118));
       java.lang.String s0 = (new String(c0));
       s0 = s0.intern();
       strings[9] = s0;
  };
    {
  	     char[] c0 = "".toCharArray();int n0=c0.length;
       for (int i0=0;n0>i0;i0++) c0[i0] = (char)(((int)c0[i0])^(i0 % 5 == 0 ? 58 : i0 % 5 == 1 ? 103 : i0 % 5 == 2 ? 53 : i0 % 5 == 3 ? 26 : 118));
       java.lang.String s0 = (new String(c0));
       s0 = s0.intern();
       strings[10] = s0;
  };
 }

 /**
  * Fetches the feed and processes its entries.
  * @return 1 when done or the feed is unchanged, 0 on failure, -1 when cancelled
  */
 public Integer  fetchFeed() {
	// This return happens before the try with its finally block, so the latch has to be counted
	// down here.
	if (monitor.isCanceled()) {
		doneSignal.countDown();
		return -1;
	}
     try {
		// An interrupt while waiting is ignored and the fetch goes ahead.
		this.startSignal.await();
		
	} catch (InterruptedException e) {
		// carry on without waiting
	}
	
		//start the get
    startUrl = node.getKey();
    try {
    	// The URL object is built only to validate the key. A malformed key returns 0 and counts
    	// down here, because this code also sits outside the finally block.
    	new URL(startUrl);
    } catch (MalformedURLException e) {
	e.printStackTrace();
	doneSignal.countDown();
	return 0;
    }
    try {	
	    	get = new GetMethod(startUrl);
	    	get.setFollowRedirects(true);
		get.setParams(params);
	        byte[] bodyBytes = null;
	    int statusCode = httpClient.executeMethod(get);
	    // Any status other than 200 yields 0; the finally block still counts down and releases.
	    if (statusCode != HttpStatus.SC_OK) {
		log.error(strings[10] + get.getStatusLine());
		return 0;
	    }
		if (monitor.isCanceled()) {
				return -1;
		    	}	
	    // The body is read in its own try so that the connection is released right after reading.
	    // A read failure of any kind returns 0.
	    try {
		// Read the response body.
		bodyBytes = get.getResponseBody();
	    } catch (Throwable e) {
		return 0;
	    } finally {
	    	get.releaseConnection(); //we can release the connection
	    }
	
	
	if (monitor.isCanceled()) {
    		return -1;
	}
	// No charset is given, so the bytes are decoded with the platform default.
	InputStreamReader reader = new InputStreamReader(new ByteArrayInputStream(bodyBytes));
	SyndFeed feed = input.build(reader); //build the RSS News Feed
	List entries = feed.getEntries();//get the entries
	String title = feed.getTitle();
	Date date = feed.getPublishedDate();
	String uri = feed.getUri();
	// Falling back to the request URL keeps the hash key from being null.
	if (null == uri) uri = startUrl;
	reader.close();
	// Feed-level check: a stored time of 1000 and a feed date of 1000 means the feed is unchanged,
	// and 1 is returned without looking at entries. A different date is stored and processing goes
	// on. A feed with no date is always processed.
	long feedHash = BigBlogZooView.ns.hash(uri.getBytes());
	long feedTime = BigBlogZooView.getStoredTime(feedHash);
	if (null == date) {
	} else {
		if (feedTime == date.getTime()) {
			//so much for this feed, it's already processed
				return 1;
		} else {
			 BigBlogZooView.storeTime(feedHash, date.getTime());
		}
	  }
	SyndEntry[] syndEntries = new SyndEntry[entries.size()];
	syndEntries = (SyndEntry[]) entries.toArray(syndEntries);
	long articleHash = 0;
	long articleTime = 0;
	int finished = syndEntries.length;
	boolean loop = true;
	// The loop ends once i reaches the entry count, so an empty feed skips straight to returning
	// 1.
	for (int i = 0 ; loop; i++) {
		if (i < finished) {
		} else {
			loop = false;
			break;
		}
		if (monitor.isCanceled()) {
				return -1;
		    	}
		// Yields between entries so that the other feed tasks get CPU time.
		Thread.yield();
		String entryUri = syndEntries[i].getUri();
		String mapUrl = entryUri;
		// The entry URI is used as the article URL only when it starts with the prefix in slot 4;
		// otherwise the link is used. An entry with neither is ignored.
		if (null == mapUrl || !mapUrl.startsWith(strings[4])) {
			//try link
			mapUrl = syndEntries[i].getLink();
		}
		boolean process = false;
		if (null != mapUrl) {
			SyndContent downDesc = syndEntries[i].getDescription();
			String entryTitle = syndEntries[i].getTitle();
			// Entries without a title are skipped before any time is stored for them.
			if (null == entryTitle) {
				continue;
			}
			date = syndEntries[i].getPublishedDate();
			// the entry is identified by its uri, or by its link when it has none
			String hashUrl = (null != entryUri) ? entryUri : mapUrl;
			process = false;
			// An undated entry is processed only the first time its hash is seen, meaning the
			// stored time is 0. It is then stamped with the current time, so later runs skip it
			// for good.
			if (null == date) {
				//we don't have a time, so hash url must be new or we can't show it
				articleHash = BigBlogZooView.ns.hash(hashUrl.getBytes());
				articleTime = BigBlogZooView.getStoredTime(articleHash);
				if (articleTime == 0)  {
				} else {
					continue;
				}
				//there is no date, no way of knowing if it's changed, but the art time says we haven't seen before
				//so we will process it
				process = true;
				BigBlogZooView.storeTime(articleHash, System.currentTimeMillis());
			} else {
			    	// Dated entry: a stored time of 0 means new. A stored time equal to the date
			    	// means unchanged, so it is skipped. Otherwise, for example stored 500 and
			    	// dated 700, 700 is stored and the entry is processed. The time is stored
			    	// before processing, so a later cancel or failure still leaves it marked as
			    	// seen.
			    	articleHash  = BigBlogZooView.ns.hash(hashUrl.getBytes());
				articleTime = BigBlogZooView.getStoredTime(articleHash);
				if (articleTime == 0) {
					BigBlogZooView.storeTime(articleHash, date.getTime());
					//definitely new, so we will process it
					process = true;
				} else {
			    	Date articleDate = new Date(articleTime);
				if (articleDate.equals(date)) {
					//we had it before, and it hasn't changed yet
					continue;
				}
				BigBlogZooView.storeTime(articleHash, date.getTime());
				process = true;
			}
		    }
		    if (monitor.isCanceled()) {
				return -1;
		    	}
			if (process) {
				ArticleObject articleObject = new ArticleObject();
				articleObject.setTitle(entryTitle);
				articleObject.setHeadline(entryTitle);
				articleObject.setUrl(mapUrl);
				articleObject.setFeedUrl(startUrl);
				// The article date falls back to the current time when the entry has no published
				// date.
				if (null != syndEntries[i].getPublishedDate()) {
					articleObject.setDate(syndEntries[i].getPublishedDate());
				} else {
					articleObject.setDate(new Date());
				}
				
				if (!publishArticles) {
					if (downDesc == null) {
						articleObject.setDescription(strings[7]);
					} else {
						try {
							// The description text is encoded with the platform default and then
							// decoded with the charset named in slot 5.
							articleObject.setDescription(new String(downDesc.getValue().getBytes(),strings[5]));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
					     	}
					}
				}
				if (publishArticles) {
					// Walks the other children of this node's parent and collects the keys of
					// their grandchildren whose type is TYPE_FEED_URL. The node whose key equals
					// this node's key is skipped.
					CanalContentProvider canalcontentprovider = BigBlogZooView.getContentProvider();
					NewCanalNode parent = (NewCanalNode) canalcontentprovider.getParent(node);
					Object[] children = canalcontentprovider.getChildren(parent);
					ArrayList allUrls = new ArrayList();
					for (int childIndex = 0; childIndex < children.length; childIndex++) {
						NewCanalNode child = (NewCanalNode) children[childIndex];
						if (!child.getKey().equals(node.getKey())) {
							Object[] grandChildren = canalcontentprovider.getChildren(children[childIndex]);
						    	if (grandChildren == null) {
						    	} else {
								for (int subCount = 0; subCount < grandChildren.length; subCount++) {
								    	child = (NewCanalNode) grandChildren[subCount];
									int type = child.getType();
									if (type == CONSTANTS.TYPE_FEED_URL) {
										allUrls.add(child.getKey());
								        }
								}
						     	}
						}
					}
					StringBuffer extraText = new StringBuffer();
					StringBuffer header = new StringBuffer();
					// The hash of the feed URL is passed to the upload queue along with the
					// header.
					long start = BigBlogZooView.ns.hash(startUrl.getBytes());
					header.append(strings[9]);
					if (null == title) {
						title = strings[8];
					}
					// The description is the entry's own text, or the default text when it has
					// none, followed by the extra text and then the header.
					StringBuffer description =  new StringBuffer();
					SyndContent content = syndEntries[i].getDescription();
					if (null == content) {
						description.append(strings[6]);
					} else {
						description.append(content.getValue());
				    	}
					description.append(extraText.toString());
					description.append(header.toString());
					try {
						articleObject.setDescription(new String(description.toString().getBytes(),strings[5]));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
				    	}
					FeedWriter.queueArticleForUpload(articleObject, header.toString(), start, monitor);
				}
				Thread.yield();
				if (!publishArticles) {
					// Only in non-publish mode is the article reported, with true as the first
					// argument.
					searchCatcher.reportArticle(true, articleObject, node);
				}
		    	}
			} //if its null it's ignored
		  }//loop
	// Runs only after every entry has been handled without error or cancel.
	input = null;
	    } catch (IllegalArgumentException ex) {
		    	log.error(ex.getMessage());
		    	log.error(ex.getCause());
			return 0;
	    } catch (FeedException e) {
			log.error(e.getMessage());
			e.printStackTrace();
			log.error(e.getCause());
			return 0;
	    } catch (IOException e) {
			e.printStackTrace();
			log.error(e.getCause());
			log.error(e.getMessage());
			return 0;
	    } catch (Exception ex) {
	    	log.error(ex.getCause());
	    	ex.printStackTrace();
		return 0;
	    } catch (Throwable th) {
		    	log.error(th.getCause());
		    	log.error(th.getMessage());
		    	th.printStackTrace();
			return 0;
	    } finally {
	    	// Runs for every return inside the try, including the -1, 0 and 1 early exits. It adds
	    	// one unit of monitor work, counts down the done latch and releases the connection.
	    	monitor.worked(1);
	      doneSignal.countDown();
	      if (null != get) {
	      get.releaseConnection();
	      }
	    }
	return 1;
    }
	  
	

	 /**
	  * Parses the HTML with Jericho and, for each start tag named by slot 3, reads the attribute
	  * named by slot 2. It resolves that value against checkUrl with LinkLocaliser and keeps it
	  * according to the size attributes. The returned list keeps document order and may contain
	  * duplicates.
	  */
	 public static ArrayList  extractLinks(String content, String checkUrl) {
	        ArrayList allLinks = new ArrayList();
		Source source = new Source(content);
		        List tags = source.findAllStartTags(strings[3]);
				for ( Iterator tagIterator = tags.iterator(); tagIterator.hasNext(); ) {
					StartTag tag = (StartTag) tagIterator.next();
					Attributes tagAttributes = tag.getAttributes();					 
					Attribute linkObject = tagAttributes.get(strings[2]);
					if (linkObject==null) {
						continue;
					}
					String link = linkObject.getValue();
					if (null == link) {
						continue;
					}
					link = LinkLocaliser.localise(checkUrl, link);
				                Attribute heightAttr = null;
						Attribute widthAttr = null;
						Iterator attributeIterator = tagAttributes.iterator();
						while (attributeIterator.hasNext()) {
						        Attribute attribute = (Attribute) attributeIterator.next();
						        // The do-while runs only once and serves as a block that break can
						        // leave. A later attribute with the same key overwrites an earlier
						        // one.
						        do {
							    	if (null == attribute) break;
						    		if (attribute.getKey().equals(strings[0])) {
						    			heightAttr = attribute;
						    		}
						    		if (attribute.getKey().equals(strings[1])) {
						    			widthAttr = attribute;
						    		}
							break;
						    } while (true);
						}
						// keep links without both size attributes, or with both sizes at least 80
						// and an aspect ratio between 0.5 and 2
						do {
							// A link missing either size attribute is kept without any size check.
							if (null == heightAttr) {
								allLinks.add(link);
								break;
							}
							if (null == widthAttr) {
								allLinks.add(link);
								break;
							}
							try {
								// A non-numeric width or height throws NumberFormatException,
								// which drops the link.
								float width = Integer.parseInt(widthAttr.getValue());
								float height = Integer.parseInt(heightAttr.getValue());
								// Both sides must be at least 80. For example, width 100 and
								// height 40 is dropped.
								if (height < 80) break;
								if (width < 80) break;
								// The ratio bounds are strict: 100 wide by 150 high gives 1.5 and
								// is kept, while 200 by 100 gives exactly 0.5 and is dropped.
								float ratio = height / width;
								if (ratio > 0.5) {
									if (ratio < 2.0) {
									} else {
					    					break;
									}
								} else {
					    					break;
								}
								allLinks.add(link);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							break;
						} while (true);
					}
	    	return allLinks;   
    }

	/**
	 * Lets an executor run the task; the Integer result from fetchFeed comes back as an Object.
	 */
	public Object call() throws Exception {
		return fetchFeed();
	}
}
