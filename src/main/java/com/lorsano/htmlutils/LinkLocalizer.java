/*
 * Collects the link values of selected start tags in an HTML document. Each value is passed
 * through LinkLocaliser.localise with the document URL, then kept or dropped depending on two size
 * attributes of the same tag. Tag and attribute names come from a four-entry table built when the
 * class loads, by combining characters with a key that repeats every five positions.
 */
package com.lorsano.htmlutils;

import au.id.jericho.lib.html.Attribute;
import au.id.jericho.lib.html.Attributes;
import au.id.jericho.lib.html.Source;
import au.id.jericho.lib.html.StartTag;

import com.lorsano.utils.LinkLocaliser;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.httpclient.HttpException;

public class LinkLocalizer {
	
	/**
	 * Lookup names: entry 1 is the tag name searched for, entry 3 the attribute holding the link,
	 * and entries 2 and 0 the width and height attributes.
	 */
	private static String[] strings;
	static{
		String[] strings = new String[4];
		String temp;
char[] tempArray=
"".toCharArray();
for(int i=0; tempArray.length > i;
i++) tempArray[i]^=i%5==0?114:i%5==1?103:i%5==2?107:i%5==3?95:112;
temp=new String(tempArray).intern();
strings[0]=temp;
tempArray= 
"".toCharArray();
for(int i=0; tempArray.length > i;
i++) tempArray[i]^=i%5==0?114:i%5==1?103:i%5==2?107:i%5==3?95:112;
temp=new String(tempArray).intern();
strings[1]=temp;
tempArray= 
"".toCharArray();
for(int i=0; tempArray.length > i;
i++) tempArray[i]^=i%5==0?114:i%5==1?103:i%5==2?107:i%5==3?95:112;
temp=new String(tempArray).intern();
strings[2]=temp;
tempArray= 
"".toCharArray();
for(int i=0; tempArray.length > i;
i++) tempArray[i]^=i%5==0?114:i%5==1?103:i%5==2?107:i%5==3?95:112;
temp=new String(tempArray).intern();
strings[3]=temp;
		LinkLocalizer.strings= strings;
	}
	
	public static void main(String[] args) throws HttpException, IOException {
	}

	
	
	
	/**
	 * Take the content and URL of an HTML document and return a list of localised
	 * links to its images whose size and aspect ratio pass the filter below
	 */
	static public ArrayList getLocalizedImageLinks(String HTMLDocument, String HTMLDocumentURL) {
		
		// Links are added in document order, and the same link appears again for each tag that
		// carries it.
		ArrayList imageLinks = new ArrayList();
				
		Source source = new Source(HTMLDocument);
		
		// Find all the image start tags
		List imageTags = source.findAllStartTags(strings[1]);
		
		
		Iterator iterator = imageTags.iterator();
		
		while(iterator.hasNext()){
			
            // Calculate image address
        	StartTag startTag = (StartTag) iterator.next();
        	
            Attributes tagAttribs = startTag.getAttributes();
            Attribute srcAttr =  tagAttribs.get(strings[3]);
            
            // Tags without the link attribute, or with no value for it, are skipped and never
            // added.
            if(srcAttr==null)continue;
            String src = srcAttr.getValue();
			if(src==null)continue;
			
			// The document URL is the first argument and the raw attribute value the second; only
			// the returned value is stored.
			src = LinkLocaliser.localise(HTMLDocumentURL, src);
            
            
            Attribute width = null;
            Attribute height = null;
            
            // Every attribute is scanned, and a later attribute with the same key overwrites an
            // earlier one; keys are compared with exact equals.
            for(Iterator attribs =tagAttribs.iterator();attribs.hasNext();){
            	Attribute attrib = (Attribute)attribs.next();
            	if(attrib==null)continue;
            	
            	if (attrib.getKey().equals(strings[2]))
            		width = attrib;
            	if (attrib.getKey().equals(strings[0]))
            		height = attrib;
            }
            
            // A tag missing either dimension is kept without any size check.
            if(width==null){imageLinks.add(src); continue;}
            
            if(height==null){imageLinks.add(src); continue;}
            
            // Both sides must be at least 25, so the division can't be by zero. For example, 60 by
            // 40 gives 1.5 and is kept, while 100 by 40 gives 2.5 and is dropped. A ratio of
            // exactly 0.5 or 2 is dropped because both bounds are strict.
            try{
            	float heightValue = Integer.parseInt(height.getValue());
            	float widthValue = Integer.parseInt(width.getValue());

            	// Skip images smaller than 25 in either dimension
            	if(widthValue < 25 || heightValue < 25)
            		continue;

            	//calculate the image's aspect ratio.
            	float aspectRatio = widthValue / heightValue;

            	// Keep only images that are neither too wide nor too tall
            	if(aspectRatio > 0.5 && aspectRatio < 2)
            		imageLinks.add(src);
            	
            } catch(NumberFormatException e){
            	// Values that aren't plain integers, such as "100px" or "50%", end up here; the
            	// tag is left out of the result and the loop goes on.
            	e.printStackTrace();
            }
            
		}
				
		return imageLinks;
		
	}
	
}
