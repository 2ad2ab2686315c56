/*
 * Exports the selected article nodes of a tree viewer to a PDF file and opens that file in
 * BrowserView. Nothing happens while BigBlogZooView.flowFlag is set, and an empty selection shows
 * an information dialog instead. The file name joins a directory read from a system property, the
 * current date formatted by a pattern from the string table, and a suffix.
 * FeedWriter.collectArticlesByData picks articles from SearchCatcher's vector for the chosen
 * nodes, and PDFDocumentFactory writes them to that file. The static block fills the six-entry
 * string table once at class load.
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

final class ExportPdfListener implements Listener {

	final PopUpCreator popUpCreator;
	private final TreeViewer treeViewer;
	private final Control composite;

	ExportPdfListener(PopUpCreator popupcreator, TreeViewer treeviewer, Control control) {
		super();
		popUpCreator = popupcreator;
		treeViewer = treeviewer;
		composite = control;
	}

	public void handleEvent(Event event) {
		// The flag is read before anything else; when true the handler ends without output or a
		// dialog.
		boolean guard = BigBlogZooView.flowFlag;
		IStructuredSelection istructuredselection = (IStructuredSelection) treeViewer.getSelection();
		if (!guard) {
			// This branch always ends at the return below, so the dialog after it appears only for
			// an empty selection.
			if(!istructuredselection.isEmpty()){
				ArrayList arraylist = new ArrayList();

				// only nodes of type 'Z' and 'P' are exported
				Iterator iterator = istructuredselection.iterator();
				while (iterator.hasNext()) {
					NewCanalNode newcanalnode = (NewCanalNode) iterator.next();
					if(newcanalnode.getType() == CONSTANTS.TYPE_FEED_READ_ARTICLE){
						arraylist.add(newcanalnode);
					}
					else if(newcanalnode.getType() == CONSTANTS.TYPE_FEED_UNREAD_ARTICLE){
						arraylist.add(newcanalnode);
					}
				}


				// The array matches the filtered list and can be zero length when no selected node
				// is an article, in which case export still goes ahead.
				NewCanalNode anewcanalnode[] = new NewCanalNode[arraylist.size()];
				arraylist.toArray(anewcanalnode);
				// String.valueOf turns a missing property into the text "null", and no separator
				// is put between the directory and the date.
				String directory = System.getProperty(ExportPdfListener.strings[5]);

				// The pattern comes from strings[3]; two exports that format to the same date text
				// get the same file name, and FileOutputStream replaces the earlier file.
				String date = new SimpleDateFormat(ExportPdfListener.strings[3]).format(new Date());
				String fileName = (new StringBuilder(String.valueOf(directory))).append(date).append(ExportPdfListener.strings[2]).toString();
				// The preference named by strings[0] is passed to collectArticlesByData along with
				// the target file name.
				ArrayList vector = FeedWriter.collectArticlesByData(anewcanalnode, SearchCatcher.getArticleVector(), fileName, PrefPageOne.getPreference(ExportPdfListener.strings[0]));
				try {
					// Both caught exceptions are only printed, so a failed open or write skips the
					// browser call without telling the user.
					FileOutputStream fileoutputstream = new FileOutputStream(fileName);
					PDFDocumentFactory pdfdocumentfactory = new PDFDocumentFactory(fileoutputstream, false, true);
					pdfdocumentfactory.writeArticles(vector);
					// Reached only after writeArticles returns normally.
					BrowserView.openLocation(fileName, null, true);
				} catch (FileNotFoundException filenotfoundexception) {
					filenotfoundexception.printStackTrace();
				} catch (DocumentException documentexception) {
					documentexception.printStackTrace();
				}
				return;
			}
			 MessageDialog.openInformation(composite.getShell(), ExportPdfListener.strings[4],
			 ExportPdfListener.strings[1]);
			
		}
	}
	private static String[] strings;

	static {
		// The same per-character XOR as the other entries, here with a five-value cycle chosen by
		// i % 5, then interned; the entries serve as the property name, date pattern, suffix,
		// preference key and dialog texts.
		String as[] = new String[6];
		char ac[] = "".toCharArray();
		int i = 0;
		int j;
		while(ac.length > i) {
			char c = ac[i];
			switch (i % 5) {
			case 0:
				j = 24;
				break;

			case 1:
				j = 58;
				break;

			case 2:
				j = 46;
				break;

			case 3:
				j = 87;
				break;

			default:
				j = 'p';
				break;
			}
			ac[i] = (char) (c ^ j);

			i++;
		}
		String s = (new String(ac).intern());
		as[0] = s;

		char ac2[] = "".toCharArray();//$NON-NLS-1$
		i = 0;
		while (ac2.length > i) {
			char c = ac2[i];
			switch (i % 5) {
			case 0:
				j = 24;
				break;

			case 1:
				j = 58;
				break;

			case 2:
				j = 46;
				break;

			case 3:
				j = 87;
				break;

			default:
				j = 'p';
				break;
			}
			ac2[i] = (char) (c ^ j);

			i++;
		}
		s = (new String(ac2).intern());
		as[1] = s;

		char ac4[] = "".toCharArray();//$NON-NLS-1$
		i = 0;
		while (ac4.length > i) {
			char c = ac4[i];
			switch (i % 5) {
			case 0:
				j = 24;
				break;

			case 1:
				j = 58;
				break;

			case 2:
				j = 46;
				break;

			case 3:
				j = 87;
				break;

			default:
				j = 'p';
				break;
			}
			ac4[i] = (char) (c ^ j);

			i++;
		}
		s = (new String(ac4).intern());
		as[2] = s;

		char ac6[] = "".toCharArray();//$NON-NLS-1$
		i = 0;
		while (ac6.length > i) {
			char c = ac6[i];
			switch (i % 5) {
			case 0:
				j = 24;
				break;

			case 1:
				j = 58;
				break;

			case 2:
				j = 46;
				break;

			case 3:
				j = 87;
				break;

			default:
				j = 'p';
				break;
			}
			ac6[i] = (char) (c ^ j);

			i++;
		}
		s = (new String(ac6).intern());
		as[3] = s;

		char ac8[] = "".toCharArray();//$NON-NLS-1$
		i = 0;
		while (ac8.length > i) {
			char c = ac8[i];
			switch (i % 5) {
			case 0:
				j = 24;
				break;

			case 1:
				j = 58;
				break;

			case 2:
				j = 46;
				break;

			case 3:
				j = 87;
				break;

			default:
				j = 'p';
				break;
			}
			ac8[i] = (char) (c ^ j);

			i++;
		}
		s = (new String(ac8).intern());
		as[4] = s;

		char ac10[] = "".toCharArray();//$NON-NLS-1$
		i = 0;
		while (ac10.length > i) {
			char c = ac10[i];
			switch (i % 5) {
			case 0:
				j = 24;
				break;

			case 1:
				j = 58;
				break;

			case 2:
				j = 46;
				break;

			case 3:
				j = 87;
				break;

			default:
				j = 'p';
				break;
			}
			ac10[i] = (char) (c ^ j);

			i++;
		}
		s = (new String(ac10).intern());
		as[5] = s;
		strings = as;
	}

}
