/*
 * Handles expand and collapse of MyZooView tree items whose data is a NewCanalNode. Expanding a
 * feed, podcast or video URL node clears its old children in both the widget and the model, and
 * runs an ExpandAndWaitRunnable under a busy cursor. It then reads the URLs and titles held by
 * TreeExpandFeedParser and adds one child per title, marked read or unread by Library.isLibrary.
 * Collapsing a feed URL node replaces its children with a single blank item.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.com.feedutils.TreeExpandFeedParser;
import com.lorsano.library.Library;
import com.lorsano.newtreemodel.NewCanalNode;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.TreeAdapter;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.TreeItem;

final class TreeExpandListener extends TreeAdapter
{
	  final MyZooView view;
	
private final Composite parent;
/**
 * Filled once by the static initializer. Entries 3 and 0 are printed on expansion, and 1 and 2 are
 * the title and message of the no-results dialog.
 */
private static String[] decodedStrings;

  static {
      // All four entries are built the same way: each character is XORed with a key picked by its
      // position modulo 5, and the result is interned.
      String[] strings = new String[4];

		// XOR-decode the obfuscated log and dialog strings
		char[] chars1 = ("").toCharArray();
		// For example, index 7 gives 7 % 5 = 2, so that character is XORed with '.', and the five
		// keys repeat every five characters.
		for(int index=0,length=chars1.length;index<length;index++) {
			switch(index%5) {
			case 0:
			chars1[index] ^= 'j'; break;
			case 1:
			chars1[index] ^= 'd'; break;
			case 2:
			chars1[index] ^= '.'; break;
			case 3:
			chars1[index] ^= ')'; break;
			default:
			chars1[index] ^= 'R';
			}
		}
		strings[0]=new String(chars1).intern();

		char[] chars2 = ("").toCharArray();
		for(int index=0,length=chars2.length;index<length;index++) {
			switch(index%5) {
			case 0:
			chars2[index] ^= 'j'; break;
			case 1:
			chars2[index] ^= 'd'; break;
			case 2:
			chars2[index] ^= '.'; break;
			case 3:
			chars2[index] ^= ')'; break;
			default:
			chars2[index] ^= 'R';
			}
		}
		strings[1]=new String(chars2).intern();

		char[] chars3 = ("").toCharArray();
		for(int index=0,length=chars3.length;index<length;index++) {
			switch(index%5) {
			case 0:
			chars3[index] ^= 'j'; break;
			case 1:
			chars3[index] ^= 'd'; break;
			case 2:
			chars3[index] ^= '.'; break;
			case 3:
			chars3[index] ^= ')'; break;
			default:
			chars3[index] ^= 'R';
			}
		}
		strings[2]=new String(chars3).intern();

		char[] chars4 = ("").toCharArray();
		for(int index=0,length=chars4.length;index<length;index++) {
			switch(index%5) {
			case 0:
			chars4[index] ^= 'j'; break;
			case 1:
			chars4[index] ^= 'd'; break;
			case 2:
			chars4[index] ^= '.'; break;
			case 3:
			chars4[index] ^= ')'; break;
			default:
			chars4[index] ^= 'R';
			}
		}
		strings[3]=new String(chars4).intern();

      decodedStrings = strings;
  }  

    TreeExpandListener(MyZooView view, Composite parent)
    {
    	this.view = view;
        this.parent = parent;
    }

    /**
     * Items whose data is not a NewCanalNode, and nodes whose type is not one of the three URL
     * types, return before any child is touched.
     */
    public void	treeExpanded(TreeEvent event)
    {
        TreeItem item = (TreeItem)event.item;
        Object obj = item.getData();
        if (!(obj instanceof NewCanalNode))
        {
            return;
        }
        NewCanalNode feedDetailsHolder = (NewCanalNode)item.getData();
        System.out.println(decodedStrings[3]);
         int type = feedDetailsHolder.getType();
          if (type == CONSTANTS.TYPE_FEED_URL || type == CONSTANTS.TYPE_PODCAST_URL || type == CONSTANTS.TYPE_VIDEO_URL)
          {
              System.out.println(decodedStrings[0]);
          }
        else
        {
            return;
        }
        /* Remove previous content */
        TreeItem[] childItems  = item.getItems();
        // Both the widget children and the model children are cleared, so refilling below does not
        // duplicate entries from an earlier expansion.
        if (childItems != null)
        {
            for (int i = 0; i < childItems.length; i++)
            {
                childItems[i].dispose();
            } 
        }
        feedDetailsHolder.removeAllChildren();
        // The one-element array acts as a mutable int shared with ExpandAndWaitRunnable.
        int[] nextId = new int[1];
        ExpandAndWaitRunnable feedTask = new ExpandAndWaitRunnable(this,
         nextId, type, item, parent);
             // showWhile runs feedTask on this thread and returns only when it ends, so the
             // parser's results are read after the task has finished.
             BusyIndicator.showWhile(MyZooView.getViewPart().getDisplay(), feedTask);
        // The results come from static state in TreeExpandFeedParser. A null result means nothing
        // was found, and an information dialog is shown instead of children.
        String[] results  = TreeExpandFeedParser.getUrls();
        if (results == null)
        {
           MessageDialog.openInformation(parent.getShell()  ,
              decodedStrings[1],
              decodedStrings[2]);
           return;
        }
 String[] feedTitles  = TreeExpandFeedParser.getTitles();
        // The loop counts over the titles and indexes results with the same i, so results must be
        // at least as long as feedTitles.
        for(int i = 0; i < feedTitles.length; i++)
        {
              TreeItem newItem = new TreeItem(item, SWT.NONE);
              // URLs for which Library.isLibrary is true get the read-article type and image, and
              // all others get the unread ones. Either way, the new node is reparented under the
              // expanded node in the content provider's model.
              if (Library.isLibrary(results[i]))
              {
                  NewCanalNode feedHolder = 
                      new NewCanalNode(results[i], CONSTANTS.TYPE_FEED_READ_ARTICLE);
                  newItem.setImage(CONSTANTS.readArticle); 
                    newItem.setData(feedHolder);
                    newItem.setText(feedTitles[i]);
                     MyZooView.getContentProvider().reparentNode(feedDetailsHolder,
                          feedHolder);          
                      continue;
                 }
 NewCanalNode feedHolder = 
        new NewCanalNode(results[i], CONSTANTS.TYPE_FEED_UNREAD_ARTICLE);
              newItem.setImage(CONSTANTS.unReadArticle);
              newItem.setData(feedHolder);
              newItem.setText(feedTitles[i]);
               MyZooView.getContentProvider().reparentNode(feedDetailsHolder,
                            feedHolder);          
      }
  }
	
	
    /**
     * Only feed URL nodes are reset on collapse. Podcast and video nodes keep their children until
     * their next expansion clears them.
     */
    public void	treeCollapsed(TreeEvent event)
    {
       TreeItem item = (TreeItem)event.item;
        Object obj = item.getData();
        if (!(obj instanceof NewCanalNode))
        {
            return;
        }
        NewCanalNode feedDetailsHolder = (NewCanalNode)item.getData();
        if (feedDetailsHolder.getType() == CONSTANTS.TYPE_FEED_URL)	
        
         {
          /* Remove previous content */
          TreeItem[] childItems  = item.getItems();
          for (int i = 0; i < childItems.length; i++)
          {
              childItems[i].dispose();
            } 
             /* placeholder child keeps the item expandable */
             new TreeItem(item, SWT.NONE);
            }   
    }

}
