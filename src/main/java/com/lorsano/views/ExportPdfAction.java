/*
 * Exports the checked search results to a PDF file. It collects the checked tree nodes of type
 * CONSTANTS.TYPE_HIT and asks for a target path. It then gathers the matching articles from
 * SearchCatcher's article vector through FeedWriter, writes them with PDFDocumentFactory and opens
 * the file in the browser view. A cancelled path dialog ends the action without writing anything.
 */
package com.lorsano.views;

import com.lorsano.baseobjects.CONSTANTS;
import com.lorsano.feedwriter.FeedWriter;
import com.lorsano.filehandling.SafeSaveDialog;
import com.lorsano.mediaminder.SearchCatcher;
import com.lorsano.newtreemodel.NewCanalNode;
import com.lorsano.pdf.PDFDocumentFactory;
import com.lorsano.preferences.PrefPageOne;
import com.lowagie.text.DocumentException;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.eclipse.jface.action.Action;

final class ExportPdfAction extends Action {
	final SearchView view;

	ExportPdfAction(SearchView searchview, String s) {
		super(s);
		view = searchview;
	}

	@Override
	public void run() {
		boolean guard = BigBlogZooView.guardFlag;
		Object checkedElements[] = SearchView.getTreeViewer().getCheckedElements();
		ArrayList checkedNodes = new ArrayList();
		int i = 0;
		int checking;
		// checking picks the loop step: 1 tests whether elements remain, 0 processes
		// checkedElements[i] and then advances i.
		if (guard)
			checking = 0;
		else
			checking = 1;
		do {
			Object element;
			if (checking != 0) {
				if (i < checkedElements.length) {
					checking = 0;
					continue;
				}
				// The array is sized to the collected hits so toArray fills it exactly. For
				// example, three checked elements of which two are hits give a two-element array,
				// in checked order.
				element = new NewCanalNode[checkedNodes.size()];
				if (!guard) {
					Object nodeArray = element;
					checkedNodes.toArray((Object[]) nodeArray);
					String filePath = new SafeSaveDialog(SearchView.getComposite(view)
							.getShell(), CONSTANTS.PDFFILEVIEW).choosePath();
					if (filePath == null)
						return;
					// The last argument is the preference value stored under the key held in
					// strings.
					ArrayList articles = FeedWriter.collectArticlesByKey(
							(Object[]) nodeArray, SearchCatcher.getArticleVector(), filePath,
							PrefPageOne.getPreference(strings));
					try {
						// Errors while opening the file or building the document are printed; the
						// browser is then not opened and the action still returns.
						FileOutputStream fileoutputstream = new FileOutputStream(filePath);
						new PDFDocumentFactory(fileoutputstream, true, false)
								.writeArticles(articles);
						BrowserView.openLocation(filePath, null);
					} catch (FileNotFoundException filenotfoundexception) {
						filenotfoundexception.printStackTrace();
					} catch (DocumentException documentexception) {
						documentexception.printStackTrace();
					}
					return;
				}
			} else {
				element = checkedElements[i];
			}
			// only nodes of type 61 are exported
			NewCanalNode canalNode = (NewCanalNode) element;
			int type = canalNode.getType();
			if (!guard && type == CONSTANTS.TYPE_HIT)
				checkedNodes.add(canalNode);
			i++;
			checking = 1;
		} while (true);
	}

	static {
		// Derives the preference key once, when the class loads, by XORing each char with one of
		// five keys picked by its index mod 5, then interning the result.
		char ac[] = "".toCharArray();
		int i = ac.length;
		for (int j = 0; i > j; j++) {
			char c = ac[j];
			int k;
			switch (j % 5) {
			case 0:
				k = 126;
				break;

			case 1:
				k = 59;
				break;

			case 2:
				k = 75;
				break;

			case 3:
				k = 32;
				break;

			default:
				k = 95;
				break;
			}
			ac[j] = (char) (c ^ k);
		}

		strings = (new String(ac)).intern();
	}

	private static String strings;

}
