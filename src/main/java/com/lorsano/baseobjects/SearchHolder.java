/*
 * Holds the settings for one search source and builds its request URLs: a start URL, a form URL
 * and parallel parameter name and value arrays, in two independent sets, one plain and one for the
 * html variants. buildSearchURL and buildHtmlSearchURL join the start URL, the form URL and each
 * parameter in array order. A parameter with an empty value takes the encoded query instead. The
 * setters must fill the arrays before either builder or printSettings runs. The parse methods only
 * switch their flags on.
 */
package com.lorsano.baseobjects;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SearchHolder {
	
	private String htmlFormURL ="";
	private String htmlStartURL = "";
	private String formURL ="";
	private String startURL="";
	/**
	 * Both arrays stay null until set. buildSearchURL reads paramValues[i] for each index of
	 * paramNames, so the values array must be at least as long as the names array, or the call
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private String[] paramNames;
	private String[] paramValues;
	/**
	 * These follow the same pairing rule as paramNames and paramValues, but only
	 * buildHtmlSearchURL reads them.
	 */
	private String[] htmlParamNames;
	private String[] htmlParamValues;
	private String methodName ="";
	private boolean defaultsearch=false;
	private boolean embeddedXMLName=false;
	private boolean videoFormat = false;
	private boolean xmlChannel = false;
	private String algorithm ="";
	
	/**
	 * Writes every name first and then every value, one per line, so a name and its value are not
	 * printed next to each other; the html fields and the video, channel and default flags are not
	 * printed.
	 */
	public void printSettings(){
		System.out.println(""+formURL);
		System.out.println(""+startURL);
		System.out.println(""+methodName);
		
		System.out.println(""+embeddedXMLName);
		System.out.println(""+this.algorithm);
		
		for(int i = 0; i < paramNames.length; i++){
			System.out.println(""+paramNames[i]);
		}
		for(int i = 0 ; i < paramValues.length ; i++){
			System.out.println(""+paramValues[i]);	
		}
	}

	/**
	 * The i == 0 branch separates the first parameter's separator from the one used between later
	 * parameters.
	 */
	public String buildSearchURL(String query){
		StringBuffer b = new StringBuffer();
		b.append(startURL);
		b.append(formURL);
		for(int i = 0; i< paramNames.length; i++){
			if(i ==0)
				b.append("");
			else{
				b.append("");
			}
			
			b.append(paramNames[i]);
			b.append("");
			// A non-empty configured value is appended as it is, without URL encoding; only the
			// query goes through URLEncoder.
			if(!paramValues[i].equals("")){
				b.append(paramValues[i]);
			}else{
				// the placeholder value is replaced by the encoded query; nothing is appended if encoding fails
				try {
					b.append(URLEncoder.encode(query, ""));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return b.toString();	
	}
	
	/**
	 * Mirrors buildSearchURL step for step but reads only the html fields, so the plain settings
	 * have no effect on this URL.
	 */
	public String buildHtmlSearchURL(String query){
		StringBuffer b = new StringBuffer();
		b.append(htmlStartURL);
		b.append(htmlFormURL);
		for(int i = 0; i< htmlParamNames.length; i++){
			if(i ==0)
				b.append("");
			else{
				b.append("");
			}
			
			b.append(htmlParamNames[i]);
			b.append("");
			if(!htmlParamValues[i].equals("")){
				b.append(htmlParamValues[i]);
			}else{
				try {
					// As in buildSearchURL, if encoding fails the stack trace is printed and the
					// query is left out of the URL.
					b.append(URLEncoder.encode(query, ""));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		return b.toString();	
	}
	
	/*
	 * 
	 *  GETTERS AND SETTERS
	 * 
	 * 
	 */
	
	
	
	public String getFormURL() {
		return formURL;
	}


	public String[] getParamNames() {
		return paramNames;
	}

	public String[] getParamValues() {
		return paramValues;
	}

	public String getStartURL() {
		return startURL;
	}

	public void setFormURL(String formURL) {
		this.formURL = formURL;
	}

	public void setParamNames(String[] paramNames) {
		this.paramNames = paramNames;
	}

	public void setParamValues(String[] paramValues) {
		this.paramValues = paramValues;
	}

	public void setStartURL(String startURL) {
		this.startURL = startURL;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

	public boolean isEmbeddedXMLName() {
		return embeddedXMLName;
	}

	/**
	 * Sets the flag only when name equals the compared literal and never resets it, so a later
	 * non-matching call keeps an earlier true. A null name throws NullPointerException here,
	 * unlike in parseXmlChannel.
	 */
	public void parseEmbeddedXMLName(String name) {
		if(name.equals(""))
			embeddedXMLName =true;
	}
	
	/**
	 * The comparison ignores case; setVideoFormat is the only member that can set the flag back to
	 * false.
	 */
	public void parseVideoFormat(String format) {
		if(format.equalsIgnoreCase(""))
			videoFormat =true;
			
	}

	/**
	 * Like parseEmbeddedXMLName, this can only turn defaultsearch on, and a null name throws.
	 */
	public void parseDefaultSearch(String name) {
		if(name.equals(""))
			defaultsearch =true;
	}

	public boolean isDefaultsearch() {
		return defaultsearch;
	}

	public String getAlgorithm() {
		return algorithm;
	}

	public void setAlgorithm(String algorithm) {
		this.algorithm = algorithm;
	}

	public boolean isXmlChannel() {
		return xmlChannel;
	}
	
	public void parseXmlChannel(String name) {
		// This is the only parse method that accepts null; it leaves the flag unchanged.
		if(name == null)
			return;
		if(name.equals(""))
			xmlChannel =true;
	}

	public String getHtmlFormURL() {
		return htmlFormURL;
	}

	public void setHtmlFormURL(String htmlFormURL) {
		this.htmlFormURL = htmlFormURL;
	}

	public String[] getHtmlParamNames() {
		return htmlParamNames;
	}

	public void setHtmlParamNames(String[] htmlParamNames) {
		this.htmlParamNames = htmlParamNames;
	}

	public String[] getHtmlParamValues() {
		return htmlParamValues;
	}

	public void setHtmlParamValues(String[] htmlParamValues) {
		this.htmlParamValues = htmlParamValues;
	}

	public String getHtmlStartURL() {
		return htmlStartURL;
	}

	public void setHtmlStartURL(String htmlStartURL) {
		this.htmlStartURL = htmlStartURL;
	}

	public boolean isVideoFormat() {
		return videoFormat;
	}

	/**
	 * Overrides whatever parseVideoFormat set, in either direction.
	 */
	public void setVideoFormat(boolean videoFormat) {
		this.videoFormat = videoFormat;
	}

}
