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
	private List listeners;
	boolean preserveCase;
	boolean on = false;
	
	public CanalTreeLabelProvider() {
		listeners= new ArrayList();
	}
	
	public Image getImage(Object element) {
		
		
		if (element instanceof NewCanalNode||CanalContentProvider.guardFlag) {
			NewCanalNode tnode = (NewCanalNode) element;
			// node type codes
			switch (tnode.getType()) {
				case 0:
					return CONSTANTS.closedFolder;
				case 8:
					return CONSTANTS.radar;	
				case 10:
					return CONSTANTS.feed;
				case 11:
					return CONSTANTS.feedsearch;	
				case 12:
					return CONSTANTS.spiderchannel;
				case 17:
					return CONSTANTS.topSearchView;
				case 18:
					return CONSTANTS.bookmark;
				case 20:
					return CONSTANTS.language;
				case 25:
					return CONSTANTS.folderFind;
				case 26:
					return CONSTANTS.find;
				case 27:
					return CONSTANTS.ftpDir;
				case 40:
					return CONSTANTS.clock;
				case 41:
					return CONSTANTS.lineage;	
				case 50:
					return CONSTANTS.description;
				case 60:
					return CONSTANTS.canalUrl;
				case 61:
					return CONSTANTS.hit;
				case 62:
					return CONSTANTS.folderHits;
				case 63:
					return CONSTANTS.unReadArticle;
				case 64:
					return CONSTANTS.mediaMinderEntry;
				case 75:
					return CONSTANTS.synonym;
				case 80:
					return CONSTANTS.unReadArticle;
				case 90:
					return CONSTANTS.readArticle;
				case 91:
					return CONSTANTS.vid;	
				case 94:
					return CONSTANTS.mediaMinderTop;
				case 95:
					if(((NewCanalNode)element).isOn()) return CONSTANTS.mediaMinderEntry;
					else return CONSTANTS.pausedMediaMinderImage;
				case 96:
					return CONSTANTS.stop;		
				case 97:
					return CONSTANTS.closedFolder;
				case 98:
					return CONSTANTS.podcast;		
				default:
					return CONSTANTS.redStatus;
			}
		} else {
			return CONSTANTS.redStatus;
		}
	}
	
	public String getText(Object element) {
		return ((NewCanalNode) element).getKey();
	}
	
	  public void addListener(ILabelProviderListener listener) {
		listeners.add(listener);
	  }
	  
	 
	  public void dispose() {
	  }
	  
	 
	  public boolean isLabelProperty(Object element, String property) {
		return false;
	  }
	  
	 
	  public void removeListener(ILabelProviderListener listener) {
		listeners.remove(listener);
	  }
}
