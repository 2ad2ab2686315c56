/*
 * Labels the nodes of a wizard's tree with a small image set: two images it creates from plugin
 * image descriptors in the constructor, plus the shared find image from CONSTANTS. Directories and
 * every unlisted type show the green status image. The text is the node key, or toString() for
 * other objects. Both created images are registered with SWTResourceManager, and dispose releases
 * the green one.
 */
package com.lorsano.treesystem;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.resourcemanager.SWTResourceManager;

import framework.BrowserPlugin;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class WizardLabelProvider implements ILabelProvider {
	
	/**
	 * Two image paths, resolved once when the class loads; index 0 is used for the green status
	 * image and index 1 for the folder-find image.
	 */
	private static String decodedStrings[] = new String[] { decodeString("".toCharArray()),
	                                                       decodeString("".toCharArray()) };
	
	static Logger log = Logger.getLogger(WizardLabelProvider.class
			.getName());
	
	private List listeners;
	private Image greenStatus;
	private Image folderFind;
	
	public WizardLabelProvider() {
		// The flag is read before the images are built. When it is set, NewCanalNode.guardFlag is
		// inverted at the end of construction, so each new provider flips it again.
		boolean guard = CanalContentProvider.guardFlag;
		listeners = new ArrayList();
		greenStatus = BrowserPlugin.getImageDescriptor(decodedStrings[0])
				.createImage();
		SWTResourceManager.addResource(greenStatus);
		folderFind = BrowserPlugin.getImageDescriptor(decodedStrings[1])
				.createImage();
		SWTResourceManager.addResource(folderFind);
		if (guard) {
			NewCanalNode.guardFlag = !NewCanalNode.guardFlag;
		}
	}
	
	public Image getImage(Object element) {
		if (element instanceof NewCanalNode||CanalContentProvider.guardFlag) {
			NewCanalNode tnode = (NewCanalNode) element;
			// node type codes
			switch (tnode.getType()) {
			case CONSTANTS.TYPE_DIRECTORY:
				return greenStatus;
			case CONSTANTS.TYPE_FOLDER_FIND:
				return folderFind;
			case CONSTANTS.TYPE_FIND:
				return CONSTANTS.find;
			default:
				return greenStatus;
			}
		} else {
			return greenStatus;
		}
	}
	
	public String getText(Object element) {
		// Nodes show their key; any other element is labelled with its toString() text rather than
		// being cast.
		if (element instanceof NewCanalNode||CanalContentProvider.guardFlag) {
			return ((NewCanalNode) element).getKey();
		} else {
			return element.toString();
		}
	}
	
	public void addListener(ILabelProviderListener listener) {
		listeners.add(listener);
	}
	
	public void dispose() {
		// Returns early only when no green image exists and CanalContentProvider.guardFlag is
		// clear.
		if (greenStatus == null && !CanalContentProvider.guardFlag) {
			return;
		}
		greenStatus.dispose();
	}
	
	public boolean isLabelProperty(Object element, String property) {
		return false;
	}
	
	public void removeListener(ILabelProviderListener listener) {
		listeners.remove(listener);
	}
	
	 /**
	  * XORs each character in place with a key chosen by index modulo 5 (87, 86, 46, 78, then the
	  * default 3) and returns the interned string; running it twice restores the input.
	  */
	 private static String decodeString( char[] stringArray ) {
		    int swapCounter = 0;
		    while (swapCounter < stringArray.length) {
		      char tempVar = stringArray[swapCounter];
		      int key = 3;
		      switch ( swapCounter%5 ) {
		      		case 0:  
		      			key = 87; 
		      			break;
		      		case 1:  
		      			key = 86; 
		      			break;
		      		case 2:  
		      			key = 46; 
		      			break;
		      		case 3:  
		      			key = 78; 
		      			break;
		      }
		      stringArray[swapCounter++] =  (char)( tempVar ^ key );
		    }   
		    return new String( stringArray ).intern();
	 }
}
