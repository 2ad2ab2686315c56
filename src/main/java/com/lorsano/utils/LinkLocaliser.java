/*
 * Turns links scraped from a page's href or src attributes into usable URLs by resolving them
 * against the page's base URL. localise returns non-local and absolute links unchanged. For other
 * links it picks a rule by the link's leading characters, using getOrigin and getDirectory to cut
 * the base URL down to its origin or its directory. The prefixes it tests come from a table of
 * strings filled when the class loads, and the scheme pattern is compiled at that time too, so
 * every method depends on that static state.
 */
package com.lorsano.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LinkLocaliser {
	protected static Pattern schemePattern = null;
	/**
	 * Prefixes and sample inputs built at class load; methods refer to entries only by index, so
	 * the order of the entries must be kept.
	 */
	private static String decodedStrings[] = new String[] { decodeString(toXorChars("")), 
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")),
                                                       decodeString(toXorChars("")) };
	
	static{
		// Compiled once in the static initialiser; matchesScheme reuses this one pattern on every
		// call.
		schemePattern = Pattern.compile(decodeString(toXorChars("")));
	}
	
	/*
	 	link: string derived from href or src properties
		example: ../resources/totalhits.gif
		baseUrl: Url of the base page from which the link was scraped
		example: http://jakarta.apache.org/commons/httpclient/threading.html
		:return: fixed link, the link itself if no change is needed, or null for a null link
	*/
	public static String localise(String baseUrl,String link) {

		if( link == null ) return null;
		// Links that match the scheme pattern but carry neither local prefix skip every rule and
		// reach the final return unchanged.
		if(isLocalLink(link)) {
			
			if(isAbsoluteUrl(link)) {
				return link;   // (if fix is not required)
			} else if(link.startsWith(decodedStrings[15])) {
				return decodedStrings[14]+link;
			} else if(link.startsWith("")) {
				return getOrigin(baseUrl)+link;
			} else if(link.startsWith("")) {
				return baseUrl+link;
			} else if(link.startsWith(decodedStrings[12])) {
				String dirPath = getDirectory(baseUrl)+"";
				String onlyFile = link;
				boolean recurse = true;
				// Walks up one directory for each leading parent prefix. Each pass drops two
				// characters from the link, or three when its third character is '/', and cuts
				// dirPath back at its last separator, skipping one trailing separator first. For
				// example, a five-character link whose third character is '/' keeps its last two
				// characters after one pass. The loop ends once the rest of the link no longer
				// starts with that prefix.
				while(recurse) {
					int cut = 2;
					if((onlyFile.length()>2) && (onlyFile.charAt(2)=='/')) {
						cut = 3;
					}
					onlyFile = onlyFile.substring(cut,onlyFile.length());
					int end = dirPath.length();
					if( dirPath.endsWith( "" ) ) {
						end--;
					}
					dirPath = dirPath.substring( 0, dirPath.lastIndexOf("",end-1) );
					if(!onlyFile.startsWith(decodedStrings[12])) {
						recurse = false;
					} 			
				}
				return dirPath+""+onlyFile;
			} else if(!link.startsWith(decodedStrings[1])) {
				String dirn = getDirectory(baseUrl);
				String modLink = dirn+""+link;
				return modLink;
			}
		}
		return link;
	}
	

	public static boolean isAbsoluteUrl(String uri) {
		return (uri.startsWith(decodedStrings[1]) || uri.startsWith(decodedStrings[0]));
	}

	public static boolean isLocalLink(String uri) {
		// Strings that match the pattern are local only when they start with entry 14 or entry 16;
		// anything that does not match counts as local.
		if(matchesScheme(uri)) {
			if(uri.startsWith(decodedStrings[14])) {
				return true;
			} else if(uri.startsWith(decodedStrings[16])) {
				return true;
			} else {
				return false;
			}
		}
		return true;
  	}
	
	public static boolean matchesScheme(String s) {
		Matcher schemeMatcher = schemePattern.matcher(s);
		// matches() requires the whole string to fit the pattern, not just a leading part of it.
		return schemeMatcher.matches();
  	}
	
	public static String getOrigin(String link) {		
		int index = 0;
		boolean absoluteUrl = link.startsWith( decodedStrings[16] );
		if( absoluteUrl ) return decodedStrings[0];
		// The search for the end of the origin starts at index 8, so a separator among the first
		// eight characters never ends it; with no later separator the whole link is the origin.
		index = link.indexOf( "", 8 );
		if( index == -1 )	index = link.length();
		String returnString = link.substring( 0, index );
		return returnString;
  	}

	
	public static String getPathWithoutOrigin(String link) {
		String origin = getOrigin(link);
		int a = 0;
		int index = origin.length();
		boolean cond = true;
		// Scans backward from the end of the origin and stops at the second separator found, so
		// that the result is the text after it.
		while(cond){
			index = origin.lastIndexOf( "",index-1);
			if(index == -1){
				cond = false;
			} else {
				a++;
				if( a == 2 ) {
					cond = false;
				}
			}
		}
		// With fewer than two separators found the cut starts at index 7, so an origin shorter
		// than seven characters makes substring throw StringIndexOutOfBoundsException.
		index = ( a>=2 ) ? index + 1 : 7;   
		String pathWithoutOrigin = origin.substring(index, origin.length());
		return pathWithoutOrigin;	
	}
	
	
	public static String getDirectory( String path ) {		
		if( path == null) return null;
		String prefix = decodedStrings[1];
		int limit = prefix.length() + 1;
		int index = path.lastIndexOf("");
		// With no separator, or a last separator at or before index limit, the whole path is kept.
		// For a prefix of length n the limit is n + 1, so a separator at index n + 1 is still
		// ignored.
		index = ( index == -1 || index <= limit ) ? path.length() : index;
		String returnString = path.substring( 0, index );
		return returnString;
  	}
	
	/**
	 * Prints localise results for fixed pairs of table entries, base URL first and link second.
	 */
	public static void main ( String[] args ) throws Exception
	{
		System.out.println( localise( decodedStrings[3], decodedStrings[13] ) );
		System.out.println( localise( decodedStrings[3], decodedStrings[11] ) );
	    System.out.println( localise( decodedStrings[9], decodedStrings[12] ) );
		System.out.println( localise( decodedStrings[7], decodedStrings[4] ) );
		System.out.println( localise( decodedStrings[7], decodedStrings[7] ) );
		System.out.println( localise( decodedStrings[7], decodedStrings[10] ) );
		System.out.println( localise( decodedStrings[8], decodedStrings[6] ) );
		System.out.println( localise( decodedStrings[2], decodedStrings[10] ) );
		System.out.println( localise( decodedStrings[5], decodedStrings[4] ) );	
	}
	
	 /**
	  * Only one-character strings are XORed with 88 here; longer and empty strings pass through
	  * unchanged before decodeString runs.
	  */
	 private static char[] toXorChars( String stringMe ) {
		 char[] stringR = stringMe.toCharArray();
		 if ( stringR.length == 1 ) {
			 stringR[0] = (char)(((int)stringR[0]) ^ 88);
		 }
		 return stringR;
	 }

	 /**
	  * XORs each character in place with a key chosen by index modulo 5 (88, 90, 111, 69, then the
	  * default 88) and returns the interned string.
	  */
	 private static String decodeString( char[] stringArray ) {
		    int swapCounter = 0;
		    while (swapCounter < stringArray.length) {
		      char tempVar = stringArray[swapCounter];
		      int key = 88;
		      switch ( swapCounter%5 ) {
		      		case 0:  
		      			key = 88; 
		      			break;
		      		case 1:  
		      			key = 90; 
		      			break;
		      		case 2:  
		      			key = 111; 
		      			break;
		      		case 3:  
		      			key = 69; 
		      			break;
		      }
		      stringArray[swapCounter++] =  (char)( tempVar ^ key );
		    }   
		    return new String( stringArray ).intern();
	 }
}
