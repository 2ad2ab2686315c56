package com.lorsano.views;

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
		Object aobj[] = SearchView.getTreeViewer().getCheckedElements();
		ArrayList arraylist = new ArrayList();
		int i = 0;
		int j;
		if (guard)
			j = 0;
		else
			j = 1;
		do {
			Object obj;
			if (j != 0) {
				if (i < aobj.length) {
					j = 0;
					continue;
				}
				obj = new NewCanalNode[arraylist.size()];
				if (!guard) {
					Object obj1 = obj;
					arraylist.toArray((Object[]) obj1);
					String s = new SafeSaveDialog(SearchView.getComposite(view)
							.getShell(), 10).choosePath();
					if (s == null)
						return;
					ArrayList arraylist1 = FeedWriter.collectArticlesByKeyB(
							(Object[]) obj1, SearchCatcher.getArticleVector(), s,
							PrefPageOne.getPreference(strings));
					try {
						FileOutputStream fileoutputstream = new FileOutputStream(s);
						new PDFDocumentFactory(fileoutputstream, true, false)
								.writeArticles(arraylist1);
						BrowserView.openLocation(s, null);
					} catch (FileNotFoundException filenotfoundexception) {
						filenotfoundexception.printStackTrace();
					} catch (DocumentException documentexception) {
						documentexception.printStackTrace();
					}
					return;
				}
			} else {
				obj = aobj[i];
			}
			// only nodes of type 61 are exported
			NewCanalNode newcanalnode = (NewCanalNode) obj;
			int k = newcanalnode.getType();
			if (!guard && k == 61)
				arraylist.add(newcanalnode);
			i++;
			j = 1;
		} while (true);
	}

	static {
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
