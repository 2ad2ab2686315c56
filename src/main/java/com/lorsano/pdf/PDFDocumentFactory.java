package com.lorsano.pdf;

import com.lorsano.baseobjects.ArticleObject;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfWriter;

import java.io.FileOutputStream;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * Writes articles (ArticleObjects) to a PDF on the stream it is given. Each write completes and
 * closes the document, and with it the stream, so the file can be opened when the write returns.
 */
public class PDFDocumentFactory {

	public static boolean flag;

	private final Document document;
	private final PdfWriter writer;
	private final PDFDocumentConfig config = new PDFDocumentConfig();
	private final boolean withDescriptions;
	private final boolean withDates;

	/**
	 * @param withDescriptions write each article's description
	 * @param withDates write each article's date
	 */
	public PDFDocumentFactory(FileOutputStream out, boolean withDescriptions, boolean withDates)
			throws DocumentException {
		this.withDescriptions = withDescriptions;
		this.withDates = withDates;
		document = new Document();
		writer = PdfWriter.getInstance(document, out);
		writer.setPageEvent(new GenericTagListener(this));
		config.createFonts();
		document.open();
	}

	/** One block per article: its title, its link, then its date and description. */
	public void writeArticles(ArrayList articles) throws DocumentException {
		for (Iterator it = articles.iterator(); it.hasNext();) {
			ArticleObject article = (ArticleObject) it.next();
			if (article == null)
				continue;
			Paragraph title = new Paragraph(titleChunk(article, config.getBoldFont()));
			title.setSpacingBefore(12);
			document.add(title);
			document.add(new Paragraph(new Chunk(text(article.getLink()), config.getLinkFont())
					.setAnchor(text(article.getLink()))));
			if (withDates && article.getPublishedDate() != null)
				document.add(new Paragraph(date(article), config.getSmallItalicFont()));
			if (withDescriptions && article.getDescription() != null)
				document.add(new Paragraph(article.getDescription(), config.getNormalFont()));
		}
		close();
	}

	/** One line per item: its title linked to the item, then its date and description. */
	public void writeItems(ArrayList items) throws DocumentException {
		for (Iterator it = items.iterator(); it.hasNext();) {
			ArticleObject item = (ArticleObject) it.next();
			if (item == null)
				continue;
			Paragraph line = new Paragraph(titleChunk(item, config.getLinkFont()));
			if (withDates && item.getPublishedDate() != null)
				line.add(new Chunk(" " + date(item), config.getSubTitleFont()));
			if (withDescriptions && item.getDescription() != null)
				line.add(new Chunk(" " + item.getDescription(), config.getNormalFont()));
			document.add(line);
		}
		close();
	}

	/** The title, linked to the article and tagged for the page event. */
	private Chunk titleChunk(ArticleObject article, com.lowagie.text.Font font) {
		String title = article.getTitle() != null ? article.getTitle() : text(article.getLink());
		return new Chunk(title, font).setAnchor(text(article.getLink())).setGenericTag(title);
	}

	private static String date(ArticleObject article) {
		return DateFormat.getDateTimeInstance().format(article.getPublishedDate());
	}

	private static String text(String s) {
		return s == null ? "" : s;
	}

	private void close() {
		// an empty list still gives a (blank) page, iText refuses a document without one
		writer.setPageEmpty(false);
		document.close();
	}
}
