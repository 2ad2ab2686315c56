/*
 * Adds one feed to the tree on the UI thread. It asks TreeExpandFeedParser to refresh info for the
 * URL. If no error string comes back, it builds a feed node with description, language and URL
 * children under the parent node, refreshes the viewer, marks the matching view modified and
 * reports success. Every collaborator is reached through the thread, its wait runnable and then
 * AddFeedAction. An error string is instead appended to a prefix and shown in a dialog.
 */
package com.lorsano.actions;

import com.lorsano.com.feedutils.TreeExpandFeedParser;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.threading.JobHandler;
import com.lorsano.views.BigBlogZooView;
import com.lorsano.views.MyZooView;

import org.eclipse.jface.dialogs.MessageDialog;

final class AddFeedUiTask implements Runnable {

   private final String newFeedLanguage;
   private final String newFeedUrl;
   private final NewCanalNode parentNode;
   /**
    * Filled once by the static initializer. Index 1 is the dialog title in both dialogs, index 2
    * is the success text and index 0 is the prefix for an error.
    */
   private static String[] messages;
   final AddFeedThread thread;


   AddFeedUiTask(AddFeedThread thread, String newFeedUrl, String newFeedLanguage, NewCanalNode parentNode) {
      this.thread = thread;
      this.newFeedUrl = newFeedUrl;
      this.newFeedLanguage = newFeedLanguage;
      this.parentNode = parentNode;
   }

   public void run() {
      boolean enabled = OpenFileAction.enabled;
      // This runs before the flag check, so it runs even when nothing else follows. Inside
      // syncExec it holds the UI thread until it returns. A null result means success.
      String error = TreeExpandFeedParser.refreshFeedInfo(this.newFeedUrl);
      if(!enabled) {
         if(error == null) {
            NewCanalNode feedNode = new NewCanalNode(TreeExpandFeedParser.getFeedTitle(), 10);
            // The feed node takes its location from the action's type, the same value that later
            // picks which view to mark and whether to schedule a job.
            int location = AddFeedAction.getType(AddFeedWaitRunnable.getAddFeedAction(AddFeedThread.getWaitRunnable(this.thread)));
            feedNode.setLocation(location);
            NewCanalNode urlNode = new NewCanalNode(this.newFeedUrl, 60);
            NewCanalNode descriptionNode = new NewCanalNode(TreeExpandFeedParser.getFeedDescription(), 50);
            NewCanalNode languageNode = new NewCanalNode(this.newFeedLanguage, 20);
            // The feed node is attached to the parent before its description, language and URL
            // children are added to it. The viewer is refreshed only after all four calls.
            AddFeedAction.getCcp(AddFeedWaitRunnable.getAddFeedAction(AddFeedThread.getWaitRunnable(this.thread))).getLogic().addChild(this.parentNode, feedNode);
            AddFeedAction.getCcp(AddFeedWaitRunnable.getAddFeedAction(AddFeedThread.getWaitRunnable(this.thread))).getLogic().addChild(feedNode, descriptionNode);
            AddFeedAction.getCcp(AddFeedWaitRunnable.getAddFeedAction(AddFeedThread.getWaitRunnable(this.thread))).getLogic().addChild(feedNode, languageNode);
            AddFeedAction.getCcp(AddFeedWaitRunnable.getAddFeedAction(AddFeedThread.getWaitRunnable(this.thread))).getLogic().addChild(feedNode, urlNode);
            AddFeedAction.getTreeViewer(AddFeedWaitRunnable.getAddFeedAction(AddFeedThread.getWaitRunnable(this.thread))).refresh();
            int type = AddFeedAction.getType(AddFeedWaitRunnable.getAddFeedAction(AddFeedThread.getWaitRunnable(this.thread)));
            // Type 0 marks BigBlogZooView modified and type 6 marks MyZooView. Any other type
            // marks neither.
            if(type == 0) {
               BigBlogZooView.setModified(true);
            } else {
               type = AddFeedAction.getType(AddFeedWaitRunnable.getAddFeedAction(AddFeedThread.getWaitRunnable(this.thread)));
               if(type == 6) {
                  MyZooView.setModified(true);
               }
            }

            // The JFace information dialog is modal, so the job below is scheduled only after the
            // user closes it.
            MessageDialog.openInformation(AddFeedAction.getTreeViewer(AddFeedWaitRunnable.getAddFeedAction(AddFeedThread.getWaitRunnable(this.thread))).getControl().getShell(), messages[1], messages[2]);
            type = AddFeedAction.getType(AddFeedWaitRunnable.getAddFeedAction(AddFeedThread.getWaitRunnable(this.thread)));
            // Only type 0 goes on to schedule a background feed job. Other types return after the
            // dialog.
            if(type != 0) {
               return;
            }

            JobHandler.scheduleFeedJob(feedNode, AddFeedAction.getCcp(AddFeedWaitRunnable.getAddFeedAction(AddFeedThread.getWaitRunnable(this.thread))), AddFeedAction.getVp(AddFeedWaitRunnable.getAddFeedAction(AddFeedThread.getWaitRunnable(this.thread))));
            return;
         }

         // Reached only when the refresh returned an error string. That text is appended to the
         // prefix in messages[0].
         MessageDialog.openInformation(AddFeedAction.getTreeViewer(AddFeedWaitRunnable.getAddFeedAction(AddFeedThread.getWaitRunnable(this.thread))).getControl().getShell(), messages[1], messages[0] + error);
      }
   }

   // Decodes the message table.
   static {
      // Each of the three entries is built the same way. Its characters are XORed in place with a
      // key that cycles over five values by index mod 5, so index 7 gives 7 % 5 = 2 and key 85.
      // The result is then interned.
      String[] values = new String[3];

      char[] chars = "".toCharArray();
      for(int index = 0; chars.length > index; ++index) {
         int key;
         switch(index % 5) {
         case 0:
            key = 101;
            break;
         case 1:
            key = 113;
            break;
         case 2:
            key = 85;
            break;
         case 3:
            key = 9;
            break;
         default:
            key = 20;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      values[0] = (new String(chars)).intern();

      chars = "".toCharArray();
      for(int index = 0; chars.length > index; ++index) {
         int key;
         switch(index % 5) {
         case 0:
            key = 101;
            break;
         case 1:
            key = 113;
            break;
         case 2:
            key = 85;
            break;
         case 3:
            key = 9;
            break;
         default:
            key = 20;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      values[1] = (new String(chars)).intern();

      chars = "".toCharArray();
      for(int index = 0; chars.length > index; ++index) {
         int key;
         switch(index % 5) {
         case 0:
            key = 101;
            break;
         case 1:
            key = 113;
            break;
         case 2:
            key = 85;
            break;
         case 3:
            key = 9;
            break;
         default:
            key = 20;
         }

         chars[index] = (char)(chars[index] ^ key);
      }

      values[2] = (new String(chars)).intern();
      messages = values;
   }
}
