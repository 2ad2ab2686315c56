package com.lorsano.baseobjects;

import java.util.Date;

// An article found in a feed or by a search, as the feed threads hand it to the catchers and
// the feed writer. Some values are written under one name and read under another: the link
// (setLink/setUrl, getLink/getUrl), the date (setDate; getDate/getPublishedDate) and the search
// pattern (setPattern; getCategory).
public class ArticleObject {
	private String title;
	private String link;
	private Date date;
	private String description;
	private String feedUrl;
	private String context;
	private String match;
	private String pattern;
	private String headline;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getLink() {
		return link;
	}
	public void setLink(String link) {
		this.link = link;
	}
	public String getUrl() {
		return link;
	}
	public void setUrl(String url) {
		this.link = url;
	}
	public Date getDate() {
		return date;
	}
	public void setDate(Date date) {
		this.date = date;
	}
	public Date getPublishedDate() {
		return date;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getFeedUrl() {
		return feedUrl;
	}
	public void setFeedUrl(String feedUrl) {
		this.feedUrl = feedUrl;
	}
	public String getContext() {
		return context;
	}
	public void setContext(String context) {
		this.context = context;
	}
	public String getMatch() {
		return match;
	}
	public void setMatch(String match) {
		this.match = match;
	}
	public void setPattern(String pattern) {
		this.pattern = pattern;
	}
	/** The search pattern that matched: the "unmatched query" the catcher files the article under. */
	public String getCategory() {
		return pattern;
	}
	public void setHeadline(String headline) {
		this.headline = headline;
	}
}
