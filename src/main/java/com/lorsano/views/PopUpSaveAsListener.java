/*
 * Asks for a target file with a save dialog and writes the current graph there. For three view
 * types it also records that file as the view's stored path and clears the view's modified flag,
 * so later plain saves go to the new file.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.filehandling.SafeSaveDialog;
import com.lorsano.treesystem.CanalContentProvider;
import com.lorsano.utils.Writer;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class PopUpSaveAsListener implements Listener
{
private final int type;
private final CanalContentProvider ccp;
private final Control composite;
final PopUpCreator creator;  


    PopUpSaveAsListener(PopUpCreator creator, Control composite, int type, CanalContentProvider ccp)
    {
    	this.creator = creator;
        this.composite = composite;
        this.type = type;
        this.ccp = ccp;
    }

  public void handleEvent(Event event)
  {
	  
         String selected = (new SafeSaveDialog(composite.getShell(), type)).open();
           // A null result from the dialog writes nothing and leaves every path and flag as it
           // was.
           if (selected != null)
           {
               // The file is written for any type, but only the search, media minder and my-zoo
               // types update a stored path and flag below; a big-blog-zoo Save As, for example,
               // leaves its stored path untouched.
               Writer.saveCanalGraph(ccp.getCanalGraph(),selected);
               if (type == CONSTANTS.SEARCHCANALVIEW)
               {
                   CanalContentProvider.setSearchPath(selected);
                   SearchCanalView.setModified(false);
               }
               if (type == CONSTANTS.MEDIAMINDERVIEW)
               {
                   CanalContentProvider.setMediaMinderPath(selected);
                   MediaMinderView.setModified(false);
               }
               if (type == CONSTANTS.MYZOOVIEW)
               {
                   CanalContentProvider.setZooFile(selected);
                   MyZooView.setModified(false);
               }
           }
   }

}
