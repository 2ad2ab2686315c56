package com.lorsano.mediaminder;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.CanalGraph;
import com.lorsano.newtreemodel.NewCanalNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 * Holds the settings of one watch: feeds to read, keywords to find, where to look and how to
 * match. Keywords are read from the graph once, in the constructor, so later graph edits don't
 * change them.
 */
public class MediaMinder implements Serializable
{
    static Logger log = Logger.getLogger(MediaMinder.class.getName());
    private String[] urls;
    private NewCanalNode[] nodes;
    private ArrayList keywords;
    /**
     * Static, so every MediaMinder shares it, and static fields are not serialized. Constructors
     * only add entries, so a keyword mapped twice keeps the last value put.
     */
    private static HashMap keywordToFTP = new HashMap();
    private long frequency;
    private boolean inDesc;
    private boolean inTitle;
    private boolean inText;
    private boolean matchCase;
    private boolean allKeyWordsNeeded;
    private boolean regEx = false;
    private String name;
    private double daysToIgnore;
    private boolean ftpupload;
    private boolean transform;
    private String xsltfilename;
	/**
	 * Changing this stops previously serialized instances from being read back.
	 */
	private static final long serialVersionUID = 3906930097121474615L;
    
    
    /**
     * Only the lookup key is trimmed; a stored key with surrounding spaces never matches. Returns
     * null when unmapped, and throws NullPointerException on a null key.
     */
    public static String lookupFtp(String key)
    {
        return (String) keywordToFTP.get(key.trim());
    }

	/**
	 * The arrays are stored as passed, not copied. keywordgraph must not be null.
	 */
	public MediaMinder( NewCanalNode[] selectedFeedNodes, String[] selectedFeeds,
	                    CanalGraph keywordgraph, long interval, boolean indesc, boolean intitle,
	                    boolean intext, boolean matchcase, boolean matchallkeywords, boolean regex,
	                    String name, double ignoreolder, boolean ftpuploadselected, String xsltfilename, boolean transform)
	{
        this.xsltfilename = xsltfilename;
	    this.ftpupload = ftpuploadselected;
		this.urls = selectedFeeds;
		this.nodes =  selectedFeedNodes;
		this.daysToIgnore = ignoreolder;
		this.frequency = interval;
		this.inDesc = indesc;
		this.inTitle = intitle;
		this.inText = intext;
		this.matchCase = matchcase;
		this.allKeyWordsNeeded = matchallkeywords;
		this.regEx = regex;
		this.name = name;
		this.transform = transform;
		
		this.keywords = new ArrayList();	
		
		// Only directory top nodes are walked, and only their direct children are read here.
		NewCanalNode[] topKeys = keywordgraph.getTopChildren();
		if (SearchCatcher.enabled) NewCanalNode.flag = !NewCanalNode.flag;
		for (int i = 0; i < topKeys.length; i++) {
			NewCanalNode node = topKeys[i];
			String ftpDirKey;
			if (node.getType()==CONSTANTS.TYPE_DIRECTORY) {
			    NewCanalNode[] childKeys = keywordgraph.getChildren(node);
			
			for (int j = 0; j < childKeys.length; j++) {
			NewCanalNode canalNode = childKeys[j];
			
			
			// find and synonym nodes hold keywords
			if ((canalNode.getType()==CONSTANTS.TYPE_FIND) || (canalNode.getType()==CONSTANTS.TYPE_SYNONYM)) {
			    String keyword = canalNode.getKey();
			    keywords.add(keyword);

			}
			// an FTP directory node maps its sibling keywords to its own key
			else if (canalNode.getType()==CONSTANTS.TYPE_FTP_DIR) {
				// Every sibling under the same parent that is not an FTP directory, and each sibling's direct children,
				// map to this node's key.
				ftpDirKey = canalNode.getKey();
				NewCanalNode[] siblings = keywordgraph.getChildren(keywordgraph.getParentNode(canalNode));
				if (siblings != null)
					{
					for (int k = 0; k<siblings.length; k++)
				{
					NewCanalNode siblingNode = siblings[k];
				
		              if (siblingNode.getType()==CONSTANTS.TYPE_FTP_DIR) continue;	
		              String keyword = siblingNode.getKey();
		             // put replaces an earlier mapping, so with two FTP directory nodes under one parent
		             // the later one in sibling order wins.
		             keywordToFTP.put(keyword, ftpDirKey);
		         	
		             //now the children of the sibling nodes
                  NewCanalNode[] siblingChildren = keywordgraph.getChildren(siblingNode);
                  if (siblingChildren != null)
                  {
                      for (int l=0; l < siblingChildren.length; l++)
                      {
		             String keywordkid = siblingChildren[l].getKey();
			             keywordToFTP.put(keywordkid, ftpDirKey); 
                      }
                  }
				}
					}
			}
			}
			}
		}
		

	}


	public NewCanalNode[] getNodes()
	{
		return nodes;
	}

	public String[] getUrls()
	{
		return urls;
	}	
	
	
	/**
	 * Builds a fresh array on each call, in graph order, keeping duplicates.
	 */
	public String[] getKeywords()
	{
		String[] keys = new String[keywords.size()];
		for (int i = 0; i < keys.length; i++)
		{
			keys[i] = (String) keywords.get(i);
		}
		return keys;
		
	}

	public long getFrequency()
	{
		return frequency;
	}

	public String getName()
	{
		return name;
	}



	public boolean isAllKeyWordsNeeded()
	{
		return allKeyWordsNeeded;
	}


	public boolean isInDesc()
	{
		return inDesc;
	}

	public boolean isInText()
	{
		return inText;
	}

	public boolean isInTitle()
	{
		return inTitle;
	}

	public boolean isMatchCase()
	{
		return matchCase;
	}

	public boolean isRegEx()
	{
		return regEx;
	}

    /**
     * @return Returns the daysToIgnore.
     */
    public double getDaysToIgnore()
    {
        return daysToIgnore;
    }

	/**
	 * @return Returns the ftpupload.
	 */
	public boolean isFtpupload() {
		return ftpupload;
	}
	/**
	 * @param ftpupload The ftpupload to set.
	 */
	public void setFtpupload(boolean ftpupload) {
		this.ftpupload = ftpupload;
	}
	/**
	 * @return Returns the xsltfilename.
	 */
	public String getXsltfilename() {
		// Returns null when transform is false and SearchCatcher.enabled is false.
		if ((!SearchCatcher.enabled)  && (transform==false)) return null;
		return xsltfilename;
	}
	/**
	 * @param xsltfilename The xsltfilename to set.
	 */
	public void setXsltfilename(String xsltfilename) {
		this.xsltfilename = xsltfilename;
	}
	

	/**
	 * @return Returns the transform.
	 */
	public boolean isTransform() {
		return transform;
	}
	/**
	 * @param transform The transform to set.
	 */
	public void setTransform(boolean transform) {
		this.transform = transform;
	}
}
