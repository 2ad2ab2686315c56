/*
 * Writes two ArticleObject entries through PDFDocumentFactory into temporary files and reads page
 * 1 back with PdfReader to check its text and link annotations. The articles export must also have
 * closed the stream by the time the write returns, and the items export must leave out
 * descriptions. Both checks on links go through linksOf, which collects the URI of each
 * annotation's action.
 */
package com.lorsano.pdf;

import static org.junit.Assert.*;

import com.lorsano.baseobjects.ArticleObject;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PDFDocumentFactoryTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each title, link and description carries its index 1 or 2, so both articles can be told
	 * apart in the extracted text.
	 */
	private static ArrayList twoArticles() {
		ArrayList list = new ArrayList();
		for (int i = 1; i <= 2; i++) {
			ArticleObject a = new ArticleObject();
			a.setTitle("Title number " + i);
			a.setLink("http://localhost/article" + i + ".html");
			a.setDescription("Description " + i);
			a.setDate(new Date());
			list.add(a);
		}
		return list;
	}

	private static Set linksOf(PdfReader reader) {
		Set uris = new HashSet();
		// Reads every annotation of the first page as a link: each must hold an /A action with a
		// /URI string.
		PdfArray annots = reader.getPageN(1).getAsArray(PdfName.ANNOTS);
		for (int i = 0; i < annots.size(); i++) {
			PdfDictionary action = annots.getAsDict(i).getAsDict(PdfName.A);
			uris.add(action.getAsString(PdfName.URI).toString());
		}
		return uris;
	}

	// the search view's export of checked hits: the file is whole and closed when the write returns
	@Test
	public void writeArticlesGivesAClosedPdfWithTitlesAndLinks() throws Exception {
		File file = tmp.newFile("hits.pdf");
		FileOutputStream out = new FileOutputStream(file);
		new PDFDocumentFactory(out, true, false).writeArticles(twoArticles());
		try {
			// Writing after writeArticles must throw IOException; if it succeeds, the factory left
			// the stream open.
			out.write(0);
			fail("the stream is left open");
		} catch (IOException expected) {
		}
		PdfReader reader = new PdfReader(file.getPath());
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		assertTrue(text, text.contains("Title number 1") && text.contains("Title number 2"));
		assertTrue(text, text.contains("http://localhost/article2.html") && text.contains("Description 1"));
		assertTrue(linksOf(reader).contains("http://localhost/article1.html"));
		assertTrue(linksOf(reader).contains("http://localhost/article2.html"));
	}

	// the auto-detection view's export of items
	@Test
	public void writeItemsListsEachItemLinkedToIt() throws Exception {
		File file = tmp.newFile("items.pdf");
		// The test never closes this stream itself, so the reader sees a whole PDF only if
		// writeItems completed the document.
		new PDFDocumentFactory(new FileOutputStream(file), false, true).writeItems(twoArticles());
		PdfReader reader = new PdfReader(file.getPath());
		String text = new PdfTextExtractor(reader).getTextFromPage(1);
		assertTrue(text, text.contains("Title number 1") && text.contains("Title number 2"));
		// The items export lists titles and links only, so no description text may appear.
		assertFalse(text, text.contains("Description"));
		assertTrue(linksOf(reader).contains("http://localhost/article1.html"));
		assertTrue(linksOf(reader).contains("http://localhost/article2.html"));
	}
}
