/*
 * Holds an article with a category path of up to three levels, related-category text and a URL
 * digest, and turns the category names into display labels. Each label builder first appends its
 * suffix pieces to a fresh buffer. It then inserts category names and separators at index 0 in
 * reverse order, so the finished string reads from the top category downward. The third-level
 * label depends on levels, which only the full constructor or setLevels sets.
 */
package com.lorsano.baseobjects;

public class ArticleWaitingToBeWritten{
	/**
	 * The suffixes go in first and cat1 is inserted at index 0 afterwards, so cat1 always leads
	 * the label; a null cat1 is inserted by StringBuffer as the text "null".
	 */
	public String buildCat1Label (boolean includeCatName, boolean includeLength){
		StringBuffer cat1Buffer = new StringBuffer();
		if (includeCatName)
			cat1Buffer.append("");
		else
			cat1Buffer.append("");
		if (includeLength)
			cat1Buffer.append("");
		return cat1Buffer.insert(0, cat1).toString();
	}
	
	public String buildCat2Label(boolean isFromFeed, boolean includeLength, boolean includeFeedCat) {
		StringBuffer cat2Buffer = new StringBuffer();
		if (includeLength)
			cat2Buffer.append("");
		else
			cat2Buffer.append("");
		if (includeFeedCat)
			cat2Buffer.append("");
		// The inserts at index 0 run in reverse reading order: cat2, then the separator, then
		// cat1, giving cat1, separator, cat2 and then the suffixes.
		if (isFromFeed) 
			return cat2Buffer.insert(0, cat2).insert(0, "").insert(0, cat1).toString();
		else 
			return cat2Buffer.insert(0, cat2).insert(0, "").insert(0, cat1).toString();
	}
	
	public String buildCat3Label(boolean isFromFeed, boolean includeLength, boolean includeFeedCat) {
		StringBuffer cat3Buffer = new StringBuffer();
		if (includeLength)
			cat3Buffer.append("");
		else
			cat3Buffer.append("");
		if (includeFeedCat)
			cat3Buffer.append("");
		String returnString;
		// Only a path at least three deep gets a third label: with levels 3 the five inserts give
		// cat1, separator, cat2, separator, cat3 and the suffixes, while levels 2 or the default 0
		// returns null, which callers must handle.
		if (levels>2){
			if (isFromFeed) 
				returnString = cat3Buffer.insert(0, cat3)
										 .insert(0, "")
										 .insert(0, cat2)
										 .insert(0, "")
				                         .insert(0, cat1).toString();
			else 
				returnString = cat3Buffer.insert(0, cat3)
										 .insert(0, "")
										 .insert(0, cat2)
										 .insert(0, "")
				                         .insert(0, cat1).toString();
			return returnString; 
		}
		else return null;
		
	}
	private ArticleObject article;
	private String cat1, cat2, cat3;
	private String catname;
	private String cat1Up, cat2Up, cat3Up;
	
	private String related;
	/**
	 * Stays 0 after the no-argument constructor, so buildCat3Label returns null until setLevels
	 * raises it above 2.
	 */
	private int levels = 0;
	private long urlDigest = 0;
	/**
	 * Leaves the article and every string field null, so the label builders would insert "null"
	 * for each category until the setters fill them.
	 */
	public ArticleWaitingToBeWritten(){
		
	}
	public ArticleWaitingToBeWritten(
			ArticleObject articleObject, 
			String cat1, String cat2, String cat3, String cat1Up, String cat2Up, String cat3Up, String catname,
			String related, int levels, long urlDig) {
		super();
		this.article = articleObject;
		this.cat1 = cat1;
		this.cat2 = cat2;
		this.cat3 = cat3;
		this.cat1Up = cat1Up;
		this.cat2Up = cat2Up;
		this.cat3Up = cat3Up;
		this.levels = levels;
		this.catname = catname;
		this.urlDigest = urlDig;
		this.related = related;
	}
	public ArticleObject getArticle() {
		return article;
	}
	public void setArticle(ArticleObject article) {
		this.article = article;
	}
	public String getCat1() {
		return cat1;
	}
	public void setCat1(String cat1) {
		this.cat1 = cat1;
	}
	public String getCat2() {
		return cat2;
	}
	public void setCat2(String cat2) {
		this.cat2 = cat2;
	}
	public String getCat3() {
		return cat3;
	}
	public void setCat3(String cat3) {
		this.cat3 = cat3;
	}

	public int getLevels() {
		return levels;
	}

	public void setLevels(int levels) {
		this.levels = levels;
	}

	public String getCat1Up() {
		return cat1Up;
	}
	public void setCat1Up(String cat1Up) {
		this.cat1Up = cat1Up;
	}
	public String getCat2Up() {
		return cat2Up;
	}
	public void setCat2Up(String cat2Up) {
		this.cat2Up = cat2Up;
	}
	public String getCat3Up() {
		return cat3Up;
	}
	public void setCat3Up(String cat3Up) {
		this.cat3Up = cat3Up;
	}
	public String getCatname() {
		return catname;
	}
	public void setCatname(String catname) {
		this.catname = catname;
	}
	public long getUrlDigest() {
		return urlDigest;
	}
	public void setUrlDigest(long urlDigest) {
		this.urlDigest = urlDigest;
	}
	public String getRelated() {
		return related;
	}
	public void setRelated(String related) {
		this.related = related;
	}
}
