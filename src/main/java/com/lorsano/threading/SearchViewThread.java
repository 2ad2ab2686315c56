/*
 * Runs one search job as a Callable: it waits on a shared start latch, fetches its start URL with
 * the shared HttpClient and picks out the first matching link in each fetched page. Every link
 * found goes to AutoDetectView.analyzeUrl, and when followHits is set and vidformat is not, the
 * pages named in that result are fetched and their links analyzed too. Cancellation is polled on
 * the progress monitor between steps. The caller learns the job is over through doneSignal, which
 * runJob and fetchPages count down before returning. postForLinks posts a file body to a URL
 * instead and collects NewCanalNode objects from the reply through collectNodes.
 */
package com.lorsano.threading;

import au.id.jericho.lib.html.Attribute;
import au.id.jericho.lib.html.Attributes;
import au.id.jericho.lib.html.Source;
import au.id.jericho.lib.html.StartTag;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.utils.FileRequestEntity;
import com.lorsano.views.AutoDetectView;
import com.sun.syndication.io.SyndFeedInput;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.params.HttpMethodParams;
import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Fetches the start url of a job, looks for matching links in the page
 * and hands them to the auto-detect view.
 */
public class SearchViewThread implements Callable{

	/**
	 * Lookup table, built once at class load, holding the text used for console output, tag and
	 * attribute names and the attribute values that tags are matched against.
	 */
	private static String[] strings;

	// every entry is xor-decoded with a five-value rolling key
	static {
		strings = new String[] {
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode(""), decode(""), decode(""),
			decode(""), decode(""), decode("")
		};
	}

	/**
	 * XORs each character with a key picked by its position modulo 5; position 7, for example,
	 * gives 7 % 5 = 2 and key 1. Applying it twice gives back the input, and the result is
	 * interned so equal entries share one instance.
	 */
	private static String decode(String encoded){
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 105;
					break;
				case 1:
					key = 29;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 28;
					break;
				default:
					key = 16;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static Logger log = Logger.getLogger(SearchViewThread.class.getName());

	// This class handles everything from coordinating threads to sending requests and parsing
	// pages for links.
	
	String[][] test = null;
	
	/**
	 * Passed unchanged to every analyzeUrl call.
	 */
	String algo = null;
	boolean followHits = false;
	boolean vidformat = false;
	int jobnumber = -1;
	private static HttpMethodParams params = new HttpMethodParams();

	/**
	 * Decimal text of the job number, so job 3 gives "3".
	 */
	public String toJobString(){
		return new String(""+this.jobnumber);
	}
	
	static {
		// Runs after the field initializer above, so the single shared params object gets a 5000
		// ms socket read timeout before any instance uses it for a request.
		params.setSoTimeout(5000);
	}
	
	/**
	 * Supplied by the caller and used for every GET and POST this job sends.
	 */
	private HttpClient httpClient;

	private String startUrl = "";

	private long count = 0;

	/**
	 * Counted down when the job finishes, finds nothing or sees cancellation, so a waiting caller
	 * can tell this job is over.
	 */
	private final CountDownLatch doneSignal;

	/**
	 * runJob blocks on this before sending any request.
	 */
	private final CountDownLatch startSignal;

	/**
	 * Polled for cancellation before the wait, before each fetch and after each body read.
	 */
	private IProgressMonitor monitor = null;

	public SearchViewThread(int jobnumber, String startUrl, SyndFeedInput input,
			HttpClient httpClient, CountDownLatch doneSignal, IProgressMonitor monitor, 
			String algo, boolean followHits, CountDownLatch startSignal, boolean vidformat) {
		this.jobnumber = jobnumber;
		this.monitor = monitor;
		this.doneSignal = doneSignal;
		this.startSignal = startSignal;
		this.httpClient = httpClient;
		this.startUrl = startUrl;
		this.algo = algo;
		this.followHits = followHits;
		this.jobnumber = jobnumber;
		this.vidformat = vidformat;
	}
	
	
	
	/**
	 * Delegates to runJob; the returned Integer is -1 on cancellation, 0 when no link was found
	 * and 1 when all links were analyzed.
	 */
	public Object call() throws Exception {
		
		return runJob();
		
	}
	
	public Integer runJob(){
		try {
			// Checked before the wait so a cancelled job counts down and returns at once instead
			// of blocking on startSignal.
			if(monitor.isCanceled()){
				doneSignal.countDown();
				return -1;
			}
			startSignal.await();
			
		} catch (InterruptedException e) {
			// the job goes on without waiting for the start signal
		}

		// fetchPages takes an array, so the single start URL is wrapped in one.
		String[] pageUrls = new String[1];
		pageUrls[0] = this.startUrl;
		String[] startUrls = this.fetchPages(pageUrls, this.jobnumber);
		
		// null means fetchPages saw cancellation and has already counted doneSignal down, so it is
		// not counted down again here.
		if(startUrls == null){
			return -1;
		}
		
		if(startUrls.length == 0){
			doneSignal.countDown();
			// no link in this page: the other searches go on (-1 cancels them all)
			return 0;
		}
		
		System.out.println(strings[21]+jobnumber+" "+strings[20]+startUrls.length);
		
		// each found link is handed to the auto-detect view; when followHits is set
		// and vidformat is not, the links it returns are followed once more
		for (int i = 0; i<startUrls.length; i++){
			// Element 4 of the result is read as the list of pages to fetch in the second round;
			// the fourth argument is false here and true for links found in that round.
			String[][] result = AutoDetectView.analyzeUrl(startUrls[i], this.algo, this.monitor, false, jobnumber, vidformat);
			if(this.followHits && !this.vidformat){
				
				String[] moreLinks = this.fetchPages(result[4], this.jobnumber);			
				// Skips the second round for this link when it found nothing or was cancelled.
				if(moreLinks == null || moreLinks.length <= 0){
					continue;
				}
				
				for (int j = 0;  j < moreLinks.length; j++){
					AutoDetectView.analyzeUrl(moreLinks[j], this.algo, this.monitor, true, jobnumber, vidformat);
				}
			}
			
		}

				
		// Reached only after every found link has been analyzed.
		doneSignal.countDown();	
		return 1;
	}
		

	/*
	 * Fetches every url and collects the first matching link found in each page.
	 * Returns null when the job was cancelled.
	 */
	public String[] fetchPages(String[] pageUrls, int jobNumber){
		
		// A set, so two pages that yield the same link add it once; the returned array follows set
		// order, not input order.
		Set<String> startUrls = Collections.synchronizedSet(new HashSet<String>());
		for (int i=0; i<pageUrls.length; i++) {					
			if (monitor.isCanceled()){
				doneSignal.countDown();
				return null;
			}
			String startUrl = pageUrls[i];				
			HttpMethod getLink = new GetMethod(startUrl);
			// Every request shares the static params and so the 5000 ms read timeout.
			getLink.setParams(params);
			try {
								
				int statusCode = this.httpClient.executeMethod(getLink);
				// Non-200 replies are skipped and add no link.
				if (statusCode == HttpStatus.SC_OK) {
					String responseBody = "";
					boolean bodyRead = false;
					try { 
						// The method is added to TimerThread.getmethods before its body is read.
						TimerThread.getmethods.add(getLink);
						responseBody = getLink.getResponseBodyAsString(); 
						bodyRead = true;

					} catch(IOException e) { 
						e.printStackTrace();
					} finally { 
						getLink.releaseConnection(); 
						// Cancellation is checked again after each body read; returning from this
						// finally still runs the outer one.
						if (monitor.isCanceled()){
							
							doneSignal.countDown();
							return null;
						}
					}	

					
					// now we extract the links
					if (bodyRead) {
						String startUrlLink = this.extractLink(responseBody, startUrl);
						if(startUrlLink != null){
							startUrls.add(startUrlLink); 
						}
					}

				}
			} catch (HttpException e) {
				// Request failures are printed and the loop goes on with the next URL.
				e.printStackTrace();
			} catch (SocketTimeoutException e){
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				getLink.releaseConnection();
			}
		}
		// One element per distinct link: three pages where two share a link and one matches
		// nothing give a one-element array, and no matches give an empty one.
		int threadCount = startUrls.size();
					
		String[] urls = new String[threadCount];
		urls = startUrls.toArray(urls);
		
		return urls;
	}

	/**
	 * Returns nodes unchanged for a null or empty url, a non-200 reply or a failed request;
	 * otherwise nodes, or a new set when it was null, with the reply's matching targets added.
	 */
	public HashSet postForLinks(String url, boolean isfile, HashSet nodes){
		
		if(url == null){
			return nodes;
		}
		if(url.equals("")){
			return nodes;
		}
		
		PostMethod postMethod = new PostMethod(url);
		postMethod.setParams(params);
        try {
			// The request body is streamed from the file named by entry 18 of the table.
			File postBody = new File(strings[18]);
			FileRequestEntity fre = new FileRequestEntity(postBody);
			postMethod.setRequestEntity(fre);
        	
			int statusCode = this.httpClient.executeMethod(postMethod);
			if (statusCode == HttpStatus.SC_OK) {
				try { 

					// Read the response body.
					InputStream html = null;
					try {
						html = postMethod.getResponseBodyAsStream();
						
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					String charset = postMethod.getResponseCharSet();
					
					// Without both a stream and a declared charset the reply is not parsed and
					// nodes is returned as given.
					if (html != null && charset != null) {
						System.out.println(strings[17]+url);
						
						Reader reader = null;

						try {
							
							reader = new InputStreamReader(html, charset);
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
																	
				     	System.out.println(strings[19]+url);
				     	BufferedReader br = new BufferedReader(reader);
				     	System.out.println(strings[15]+url);		
						StringBuffer bodyBuff = new StringBuffer();
						// Reads one character at a time until read returns -1 at end of stream.
						int in  =0;
						try {
							while ((in = br.read()) > -1){
								bodyBuff.append((char)in);
							} 
						} catch (IOException e) {
							e.printStackTrace();
						}										
						 System.out.println(strings[13]+url);		
						try {			
					         br.close();
					     } catch (IOException e) {
							e.printStackTrace();
						}	
					 System.out.println(strings[11]+url);	
						String responseBody = bodyBuff.toString();
						System.out.println(strings[16]+url);		
					 try {			
									reader.close();						
					
					     } catch (IOException e) {
							e.printStackTrace();
						}	
						 System.out.println(strings[12]+url);	
						
						
						// May return a new set when nodes was null, hence the reassignment.
						nodes = collectNodes(responseBody, url, isfile, nodes);
						System.out.println(strings[14]+url);		
					}

				} finally { 
					postMethod.releaseConnection(); 
				}
			

			}
		} catch (HttpException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e){
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			postMethod.releaseConnection();
		}
		
		
		return nodes;
		
		
	}

	/*
	 * Returns the target of the first matching tag in the page, completed
	 * from startUrl where needed, or null when there is none.
	 */
	public String extractLink(String responseBody, String startUrl){
		
					
			System.out.println(strings[1]+startUrl);
							
			// Jericho parses the page once; each start tag named by entry 10 is then tested in
			// document order.
			Source source = new Source(responseBody);
			ArrayList linklist = new ArrayList();
			
			Iterator iter = source.findAllStartTags(strings[10]).iterator();
			while(iter.hasNext()) {
				System.out.print("");

				StartTag tag = (StartTag)iter.next();
				Attributes attr = tag.getAttributes();
				
				// A tag passes only if attribute 8 equals one of entries 0, 4 or 6 and attribute 2
				// equals entry 3; a missing attribute or value skips the tag.
				Attribute filterAttr = attr.get(strings[8]);
				if(filterAttr == null){
					continue;
				}
				
				String filter = filterAttr.getValue();
				if(filter == null){
					continue;
				}
				
				if(!( 
						(filter.equals(strings[0])) ||
						(filter.equals(strings[4])) ||
						(filter.equals(strings[6]))
					)
				) {
					continue;
				}				
				
				Attribute requiredAttr = attr.get(strings[2]);
				if(requiredAttr == null){
					continue;
				}
				
				String required = requiredAttr.getValue();
				if(required == null){
					continue;
				}
				
				if(!required.equals(strings[3])){
					continue;
				}
								
				// Get the link target
				Attribute linkAttr = attr.get(strings[5]);
				if(linkAttr == null){
					continue;
				}
				
				String url = linkAttr.getValue();
				if(url == null){
					continue;
				}
				
				// complete a relative target from startUrl
				if (url.startsWith("")) {
					// The first two branches prefix the target with the part of startUrl before a
					// match searched for from index 7; the third, for targets not starting with
					// entry 7, prefixes the part before the last match.
					String host = startUrl.substring(0, startUrl.indexOf("", 7));
					url = host + url;
				} else if (url.startsWith("")) {
					String host = startUrl.substring(0, startUrl.indexOf("", 7));
					url = host + url;
				} else if(!url.startsWith(strings[7]) && 
						!startUrl.endsWith("")){
					String base = startUrl.substring(0,  startUrl.lastIndexOf(""));
					url = base+""+url;
				}
				
				System.out.println(strings[9]+url+" "+startUrl);
				// Only the first passing tag counts; later tags in the page are never looked at.
				return url;
			
								
			}
			
			// no links found
			return null;
		
	}
	
	/*
	 * Adds a node for every matching tag target in the page to rootNode;
	 * when isfile is set it stops after the first one.
	 */
	public HashSet collectNodes(String responseBody, String startUrl, boolean isfile, HashSet rootNode){
				
		System.out.println(strings[1]+startUrl);
		
		Source source=new Source( responseBody );
			
		// A null set is replaced by a new one, which the caller gets back.
		if(rootNode == null){
			rootNode = new HashSet();
		}
	
		// Same tag, filter and completion steps as extractLink; a change to one should be made to
		// the other.
		Iterator iter = source.findAllStartTags(strings[10]).iterator();
	
			while(iter.hasNext()) {

				StartTag tag = (StartTag)iter.next();
				Attributes attr = tag.getAttributes();
				Attribute filterAttr = attr.get(strings[8]);
				
				if(filterAttr == null){
					continue;
				}
				
				String filter = filterAttr.getValue();
				
				if(filter == null){
					continue;
				}
				
				if(!( 
						(filter.equals(strings[0])) ||
						(filter.equals(strings[4])) ||
						(filter.equals(strings[6]))
					)
				) {
					continue;
				}				
				
				Attribute requiredAttr = attr.get(strings[2]);
				
				if(requiredAttr == null){
					continue;
				}
				
				String required = requiredAttr.getValue();
				
				if(required == null){
					continue;
				}
				
				if(!required.equals(strings[3])){
					continue;
				}
				
				Attribute linkAttr = attr.get(strings[5]);
				
				if(linkAttr == null){
					continue;
				}
				
				String url = linkAttr.getValue();
				
				if(url == null){
					continue;
				}
				
				if (url.startsWith("")) {
					String host = startUrl.substring(0, startUrl.indexOf("", 7));
					url = host + url;
				} else if (url.startsWith("")) {
					String host = startUrl.substring(0, startUrl.indexOf("", 7));
					url = host + url;
				} else if(!url.startsWith(strings[7]) && 
						!startUrl.endsWith("")){
					String base = startUrl.substring(0,  startUrl.lastIndexOf(""));
					url = base+""+url;
				}
				
				System.out.println(strings[22]+url);
				
				
				NewCanalNode node = new NewCanalNode(url);
				

				// Whether two nodes with the same URL collapse into one depends on NewCanalNode's
				// equals and hashCode.
				rootNode.add(node);
				
				// When isfile is set, only the first passing tag adds a node.
				if(isfile) {
					break;
				}
				
								
			}
			
		return rootNode;
		
	}
	
}
