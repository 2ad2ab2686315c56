/*
 * Bookmarks the selected tree nodes whose type is 10 through MyZooView.addBookmark and reports the
 * outcome in an information dialog titled messages[3]. OpenFileAction.enabled changes both how the
 * loop starts and which message is shown.
 */
package com.lorsano.actions;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.views.MyZooView;

import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Control;

/***
 * <p>
 * This action is used to add a new bookmark to the list of bookmarks.
 * </p>
 */
public class AddBookmarkAction extends Action implements org.eclipse.swt.widgets.Listener
{
   private TreeViewer treeViewer;

   private Control composite;

   public AddBookmarkAction(Control parent, TreeViewer viewer)
   {
      this.composite = parent;
      this.treeViewer = viewer;
   }

   public void run()
   {
      boolean enabled = OpenFileAction.enabled;
      IStructuredSelection selection = (IStructuredSelection)treeViewer.getSelection();
      // Without the flag an empty selection stops here with messages[1]. With it, an empty
      // selection goes on and ends at messages[2].
      if (selection.isEmpty() && !enabled)
      {
         MessageDialog.openInformation(composite.getShell(), messages[3], messages[1]);
         return;
      }
      boolean topLevel=false;
if (enabled)
  topLevel=selection.isEmpty();
      Iterator itr = selection.iterator();
      // With the flag set the first element, if any, is taken without checking hasNext().
      boolean unchecked = enabled && !selection.isEmpty();
      while (unchecked || itr.hasNext())
      {
         unchecked = false;
         NewCanalNode node = (NewCanalNode)itr.next();
         // The break makes this loop act as an if: each node is bookmarked at most once.
         while (node.getType() == 10)
         {
            MyZooView.addBookmark(node);
            if (!enabled)
            {
               topLevel=true;
            }
            break;
         }
      }
      // With the flag, topLevel is true only for an empty selection, so a non-empty one always
      // reaches messages[0]. Without it, reaching messages[2] needs at least one bookmarked node.
      if (!topLevel)
      {
         MessageDialog.openInformation(composite.getShell(), messages[3], messages[0]);
         return;
      }
      MessageDialog.openInformation(composite.getShell(), messages[3], messages[2]);
   }

   public void handleEvent(org.eclipse.swt.widgets.Event event)
   {
      run();
   }

   private static String[] messages;
      static
      {
        messages = new String[] { "", "", "", "" };
      }
}
