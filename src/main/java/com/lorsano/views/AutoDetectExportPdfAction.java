/*
 * Exports the article nodes selected in the auto-detect viewer to a PDF and opens it in the
 * browser view. run keeps only nodes of the two article types, gives them to
 * FeedWriter.collectArticlesByData along with the caught articles, a file name and an int
 * preference, and hands the resulting list to PDFDocumentFactory.writeItems, with dates and
 * without descriptions. The file name joins a system property, the current time in a date pattern
 * and a suffix. With an empty selection a message dialog is shown instead. Every text it uses
 * comes from messages, filled once by the static initializer before any run.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.feedwriter.FeedWriter;
import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.pdf.PDFDocumentFactory;
import com.lorsano.preferences.PrefPageOne;
import com.lowagie.text.DocumentException;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;

final class AutoDetectExportPdfAction extends Action {
    /**
     * Kept for the caller; run itself reaches the viewer and shell through AutoDetectView's static
     * accessors.
     */
    final AutoDetectView view;

    AutoDetectExportPdfAction(AutoDetectView view, String text) {
        super(text);
        this.view = view;
    }

    @Override
    public void run() {
        // Read before the selection is taken and checked after; while it is set the action does
        // nothing, not even the dialog.
        boolean guard = BigBlogZooView.controlFlag;
        IStructuredSelection sel = (IStructuredSelection) AutoDetectView.getViewer().getSelection();
        if (guard) return;
        if (!sel.isEmpty()) {
            ArrayList<NewCanalNode> nodes = new ArrayList<NewCanalNode>();
            Iterator iter = sel.iterator();
            while (iter.hasNext()) {
                // Every selected element is cast to NewCanalNode; other node types are passed over
                // by the check below.
                NewCanalNode node = (NewCanalNode) iter.next();
                // Only article nodes (read = 90, unread = 80) are exported
                if (node.getType() == CONSTANTS.TYPE_FEED_READ_ARTICLE || node.getType() == CONSTANTS.TYPE_FEED_UNREAD_ARTICLE) {
                    nodes.add(node);
                }
            }
            NewCanalNode nodeArray[] = new NewCanalNode[nodes.size()];
            // toArray fills the presized array in the order the nodes were selected.
            nodes.toArray(nodeArray);
            String pathPrefix = System.getProperty(messages[1]);
            // The time of the click goes into the name, so exports made at different moments get
            // different files.
            SimpleDateFormat dateFormat = new SimpleDateFormat(messages[3]);
            Date date = new Date();
            String exportpdffilename = String.valueOf(pathPrefix) +
                    dateFormat.format(date) + messages[0];
            // The list is built from the selected nodes and SearchCatcher's article vector; the
            // limit comes from an int preference whose key is messages[4].
            ArrayList al = FeedWriter.collectArticlesByData(nodeArray, SearchCatcher.getArticleVector(),
                    exportpdffilename, PrefPageOne.getPreference(messages[4]));
            try {
                FileOutputStream fos = new FileOutputStream(exportpdffilename);
                // false leaves out descriptions and true adds each item's date after its title.
                PDFDocumentFactory pdt = new PDFDocumentFactory(fos, false, true);
                // writeItems also closes the document, so the PDF is complete before the stream is
                // closed here.
                pdt.writeItems(al);
                fos.close();
                // Reached only when writing finished without an exception.
                BrowserView.openLocation(exportpdffilename, null, true);
            } catch (FileNotFoundException e) {
                // Each failure is only printed: the browser is not opened and the user gets no
                // dialog.
                e.printStackTrace();
            } catch (DocumentException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Returns so the empty-selection dialog below is shown only when nothing was selected.
            return;
        }
        // messages[5] is the dialog title and messages[2] its text.
        MessageDialog.openInformation(AutoDetectView.getParentControl().getShell(), messages[5],
                messages[2]);
    }

    /**
     * Assigned only once all six entries are built, at the end of the static initializer.
     */
    private static String[] messages;

    // Decodes the XOR-masked message strings
    static {
        // The same loop runs six times, once per entry: each character is XORed in place with one
        // of five constants chosen by its position modulo 5, so the sixth character uses the same
        // constant as the first.
        String[] strings = new String[6];
        char[] cArray0 = "".toCharArray();
        int n2 = cArray0.length;
        char[] cArray1 = cArray0;
        for (int i = 0; n2 > i; ++i) {
            char[] cArray2 = cArray1;
            int n3 = i;
            char c = cArray2[n3];
            int n4 = i % 5;
            char c2 = (char) (c ^ (n4 == 0 ? 42 : n4 == 1 ? 40 : n4 == 2 ? 63 : n4 == 3 ? 17 : 2));
            cArray2[n3] = c2;
        }
        // Each built entry is interned before it is stored.
        String string = new String(cArray1).intern();
        strings[0] = string;
        char[] cArray3 = "".toCharArray();
        int n5 = cArray3.length;
        char[] cArray4 = cArray3;
        for (int j = 0; n5 > j; ++j) {
            char[] cArray5 = cArray4;
            int n6 = j;
            char c3 = cArray5[n6];
            int n7 = j % 5;
            char c4 = (char) (c3 ^ (n7 == 0 ? 42 : n7 == 1 ? 40 : n7 == 2 ? 63 : n7 == 3 ? 17 : 2));
            cArray5[n6] = c4;
        }
        String string2 = new String(cArray4).intern();
        strings[1] = string2;
        char[] cArray6 = "".toCharArray();
        int n8 = cArray6.length;
        char[] cArray7 = cArray6;
        for (int k = 0; n8 > k; ++k) {
            char[] cArray8 = cArray7;
            int n9 = k;
            char c5 = cArray8[n9];
            int n10 = k % 5;
            char c6 = (char) (c5 ^ (n10 == 0 ? 42 : n10 == 1 ? 40 : n10 == 2 ? 63 : n10 == 3 ? 17 : 2));
            cArray8[n9] = c6;
        }
        String string3 = new String(cArray7).intern();
        strings[2] = string3;
        char[] cArray9 = "".toCharArray();
        int n11 = cArray9.length;
        char[] cArray10 = cArray9;
        for (int l = 0; n11 > l; ++l) {
            char[] cArray11 = cArray10;
            int n12 = l;
            char c7 = cArray11[n12];
            int n13 = l % 5;
            char c8 = (char) (c7 ^ (n13 == 0 ? 42 : n13 == 1 ? 40 : n13 == 2 ? 63 : n13 == 3 ? 17 : 2));
            cArray11[n12] = c8;
        }
        String string4 = new String(cArray10).intern();
        strings[3] = string4;
        char[] cArray12 = "".toCharArray();
        int n14 = cArray12.length;
        char[] cArray13 = cArray12;
        for (int m = 0; n14 > m; ++m) {
            char[] cArray14 = cArray13;
            int n15 = m;
            char c9 = cArray14[n15];
            int n16 = m % 5;
            char c10 = (char) (c9 ^ (n16 == 0 ? 42 : n16 == 1 ? 40 : n16 == 2 ? 63 : n16 == 3 ? 17 : 2));
            cArray14[n15] = c10;
        }
        String string5 = new String(cArray13).intern();
        strings[4] = string5;
        char[] cArray15 = "".toCharArray();
        int n17 = cArray15.length;
        char[] cArray16 = cArray15;
        for (int n18 = 0; n17 > n18; ++n18) {
            char[] cArray17 = cArray16;
            int n19 = n18;
            char c11 = cArray17[n19];
            int n20 = n18 % 5;
            char c12 = (char) (c11 ^ (n20 == 0 ? 42 : n20 == 1 ? 40 : n20 == 2 ? 63 : n20 == 3 ? 17 : 2));
            cArray17[n19] = c12;
        }
        String string6 = new String(cArray16).intern();
        strings[5] = string6;
        // Published as a whole, so run never sees a partly filled array.
        messages = strings;
    }
}
