/*
 * Supplies the icon and text for each node of a JFace tree viewer. getImage reads the node's type
 * code and returns one of the shared images held in CONSTANTS. It falls back to a red status image
 * for unknown types and for elements that are not a NewCanalNode. getText shows the node key.
 * Listeners are only kept in a list, and no images are created or released here.
 */
package com.lorsano.treesystem;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class CanalTreeLabelProvider implements ILabelProvider {
	
	static Logger log = Logger.getLogger(CanalTreeLabelProvider.class.getName());
	/**
	 * Label listeners, added by the viewer through addListener and taken out again through
	 * removeListener.
	 */
	private List listeners;
	boolean preserveCase;
	boolean on = false;
	
	public CanalTreeLabelProvider() {
		listeners= new ArrayList();
	}
	
	public Image getImage(Object element) {
		
		
		// The cast below is reached when the element is a NewCanalNode or when
		// CanalContentProvider.guardFlag is set; any other element gets the red status image.
		if (element instanceof NewCanalNode||CanalContentProvider.guardFlag) {
			NewCanalNode tnode = (NewCanalNode) element;
			// node type codes
			switch (tnode.getType()) {
				case CONSTANTS.TYPE_DIRECTORY:
					return CONSTANTS.closedFolder;
				case CONSTANTS.AUTODETECTVIEW:
					return CONSTANTS.radar;	
				case CONSTANTS.TYPE_FEED:
					return CONSTANTS.feed;
				case CONSTANTS.SEARCHCHANNELSINAUTODETECTVIEW:
					return CONSTANTS.feedsearch;	
				case CONSTANTS.SPIDERCHANNELSINAUTODETECTVIEW:
					return CONSTANTS.spiderchannel;
				case CONSTANTS.TYPE_SEARCHCANALVIEW_TOP:
					return CONSTANTS.topSearchView;
				case CONSTANTS.TYPE_SEARCHVIEW_TOP:
					return CONSTANTS.bookmark;
				case CONSTANTS.TYPE_LANGUAGE:
					return CONSTANTS.language;
				case CONSTANTS.TYPE_FOLDER_FIND:
					return CONSTANTS.folderFind;
				case CONSTANTS.TYPE_FIND:
					return CONSTANTS.find;
				case CONSTANTS.TYPE_FTP_DIR:
					return CONSTANTS.ftpDir;
				case CONSTANTS.TYPE_DATE:
					return CONSTANTS.clock;
				case CONSTANTS.TYPE_HERITAGE:
					return CONSTANTS.lineage;	
				case CONSTANTS.TYPE_FEED_DESCRIPTION:
					return CONSTANTS.description;
				case CONSTANTS.TYPE_FEED_URL:
					return CONSTANTS.canalUrl;
				case CONSTANTS.TYPE_HIT:
					return CONSTANTS.hit;
				case CONSTANTS.TYPE_HIT_FOLDER:
					return CONSTANTS.folderHits;
				case CONSTANTS.TYPE_ARTICLE_URL:
					return CONSTANTS.unReadArticle;
				case CONSTANTS.TYPE_JOB_MENU:
					return CONSTANTS.mediaMinderEntry;
				case CONSTANTS.TYPE_SYNONYM:
					return CONSTANTS.synonym;
				case CONSTANTS.TYPE_FEED_UNREAD_ARTICLE:
					return CONSTANTS.unReadArticle;
				case CONSTANTS.TYPE_FEED_READ_ARTICLE:
					return CONSTANTS.readArticle;
				case CONSTANTS.TYPE_VIDEO_URL:
					return CONSTANTS.vid;	
				case CONSTANTS.TYPE_MEDA_MINDER_TOP:
					return CONSTANTS.mediaMinderTop;
				case CONSTANTS.TYPE_MEDIA_MINDER:
					// A media minder entry shows the running image when isOn() is true and the
					// paused image otherwise, so its icon follows the node's on/off state.
					if(tnode.isOn()) return CONSTANTS.mediaMinderEntry;
					else return CONSTANTS.pausedMediaMinderImage;
				case CONSTANTS.TYPE_MEDA_MINDER_PAUSED:
					return CONSTANTS.stop;		
				case CONSTANTS.TYPE_MEDA_MINDER_CATEGORY:
					return CONSTANTS.closedFolder;
				case CONSTANTS.TYPE_PODCAST_URL:
					return CONSTANTS.podcast;		
				default:
					// Any type code not listed falls back to the red status image, the same image
					// a non-node element gets.
					return CONSTANTS.redStatus;
			}
		} else {
			return CONSTANTS.redStatus;
		}
	}
	
	/**
	 * Casts without a check, so every element given to this provider must be a NewCanalNode; the
	 * label is its key.
	 */
	public String getText(Object element) {
		return ((NewCanalNode) element).getKey();
	}
	
	  public void addListener(ILabelProviderListener listener) {
		listeners.add(listener);
	  }
	  
	 
	  /**
	   * Releases nothing, since every image returned comes from CONSTANTS and none is created by
	   * this provider.
	   */
	  public void dispose() {
	  }
	  
	 
	  /**
	   * Returning false tells the viewer that no property change on an element needs its label to
	   * be refreshed.
	   */
	  public boolean isLabelProperty(Object element, String property) {
		return false;
	  }
	  
	 
	  public void removeListener(ILabelProviderListener listener) {
		listeners.remove(listener);
	  }
}
