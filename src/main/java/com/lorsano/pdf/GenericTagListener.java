package com.lorsano.pdf;

import com.lowagie.text.Document;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfPageEventHelper;
import com.lowagie.text.pdf.PdfWriter;

/**
 * Page event listener for generic tags written by the PDF factory.
 *
 */
final class GenericTagListener extends PdfPageEventHelper {
    /** The Factory that we are operating for. */
    final PDFDocumentFactory outerFactory;

    /**
     * Construct a new generic tag listener.
     *
     * @param pdfDocumentFactory The Factory that this listener will be
     * operating for.
     */
    GenericTagListener( final PDFDocumentFactory pdfDocumentFactory ) {
        super();

        this.outerFactory = pdfDocumentFactory;
    }
    
    /*
     * Looks up the root outline of the writer's direct content.
     */
    @Override
	public void onGenericTag( final PdfWriter writer,
            final Document document,
            final Rectangle rect, 
            final String text) {
        writer.getDirectContent().getRootOutline();
    }
}
