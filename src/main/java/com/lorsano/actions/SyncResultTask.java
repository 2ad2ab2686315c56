/*
 * Shows the outcome of a sync on the UI thread. It records the number of additions on the
 * SyncAction. When there are any, it lists them in a TableDialog, refreshes the viewer, marks
 * BigBlogZooView modified and stores the sync time. Otherwise it shows an information dialog.
 */
package com.lorsano.actions;

import com.lorsano.database.ChangesList;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.wizards.TableDialog;

import java.util.ArrayList;
import java.util.Date;

import org.eclipse.jface.dialogs.MessageDialog;

final class SyncResultTask implements Runnable {

   private final ArrayList addList;
   final SyncAction syncAction;
   private static String[] messages;


   SyncResultTask(SyncAction action, ArrayList addList) {
      this.syncAction = action;
      this.addList = addList;
   }

   public void run() {
      boolean enabled = OpenFileAction.enabled;
      // Stored before any branch, so the count is updated even when no table lists the items.
      this.syncAction.additions = this.addList.size();
      SyncAction action = this.syncAction;
      if(!enabled) {
         if(action.additions > 0) {
            TableDialog dialog = new TableDialog(SyncAction.getComposite(this.syncAction).getShell(), this.addList);
            dialog.open();
            SyncAction.getTreeViewer(this.syncAction).refresh();
            BigBlogZooView.setModified(true);
            // The stored date is the current instant shifted by the offset returned for now. For
            // example, an offset of 3600000 ms moves it one hour ahead.
            long now = System.currentTimeMillis();
            int offset = ChangesList.tz.getOffset(now);
            Date date = new Date(System.currentTimeMillis() + (long)offset);
            SyncAction.getCcp(this.syncAction).getLogic().setLastSync(date);
            return;
         }

         action = this.syncAction;
      }

      // Reached when there are no additions, or when OpenFileAction.enabled is set.
      MessageDialog.openInformation(SyncAction.getComposite(action).getShell(), messages[0], messages[1]);
   }

   // Decodes the message table.
   static {
      // Both entries are built like AddFeedUiTask's. Their characters are XORed with a key cycling
      // over five values by index mod 5, so index 3 uses key 106.
      String[] values = new String[2];

      char[] chars = "".toCharArray();
      for(int index = 0; chars.length > index; ++index) {
         int key;
         switch(index % 5) {
         case 0:
            key = 46;
            break;
         case 1:
            key = 16;
            break;
         case 2:
            key = 39;
            break;
         case 3:
            key = 106;
            break;
         default:
            key = 125;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      values[0] = (new String(chars)).intern();

      chars = "".toCharArray();
      for(int index = 0; chars.length > index; ++index) {
         int key;
         switch(index % 5) {
         case 0:
            key = 46;
            break;
         case 1:
            key = 16;
            break;
         case 2:
            key = 39;
            break;
         case 3:
            key = 106;
            break;
         default:
            key = 125;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      values[1] = (new String(chars)).intern();
      messages = values;
   }
}
