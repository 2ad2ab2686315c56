package com.lorsano.baseobjects;

//this class is used to hold a heritage, a URL and a feed title
public class HeritageURLHolder{
	String heritage = "";
	String URL = "";
	String feedTitle = "";
	public String getHeritage() {
		return heritage;
	}
	public void setHeritage(String heritage) {
		this.heritage = heritage;
	}
	public String getURL() {
		return URL;
	}
	public String getFeedTitle() {
		return feedTitle;
	}
	public void setURL(String url) {
		URL = url;
	}
	public HeritageURLHolder (String heritage, String url, String feedTitle){
		this.heritage = heritage;
		URL = url;
		this.feedTitle = feedTitle;
	}
}
