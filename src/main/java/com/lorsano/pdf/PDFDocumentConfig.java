/*
 * Holds the iText fonts used for PDF output, all built from the one font name DEFAULT_FONT through
 * FontFactory. Each getter returns whatever createFonts last stored, so each returns null until
 * createFonts has run. createFonts also reads PDFDocumentFactory.flag and, when it is set, inverts
 * the shared NewCanalNode.flag, so every such call changes that global state.
 */
package com.lorsano.pdf;

import com.lorsano.newtreemodel.NewCanalNode;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;

import java.awt.Color;

/**
 * A simple class to define some document configuration variables.
 */
public class PDFDocumentConfig {
    private static final String DEFAULT_FONT;
    private static final Color LINK_COLOR;

    static {
        // Each character of key is XORed with one of five constants chosen by its index mod 5, so
        // index 7 uses 82, and the resulting code points form the interned font name.
        String key = "";
        int[] k = new int[key.length()];
        for (int i=0; i<k.length; i++) {
            char x = key.charAt(i);
            if ((i % 5) == 0) x ^= 53;
            if ((i % 5) == 1) x ^= 56;
            if ((i % 5) == 2) x ^= 82;
            if ((i % 5) == 3) x ^= 99;
            if ((i % 5) == 4) x ^= 65;
            k[i] = (int)x;
        }
        DEFAULT_FONT = new String(k,0,k.length).intern();
    }

    static {
        // Dark blue, used only for the bold link font.
        LINK_COLOR = new Color ( 0, 0, 180 );
    }

    private Font normalFont = null;
    private Font italicFont = null;
    private Font smallItalicFont = null;
    private Font boldFont = null;
    private Font linkFont = null;
    private Font subTitleFont = null;

    public Font getBoldFont() {
        return this.boldFont;
    }

    public Font getItalicFont() {
        return this.italicFont;
    }

    public Font getLinkFont() {
        return this.linkFont;
    }

    public Font getNormalFont() {
        return this.normalFont;
    }

    public Font getSmallItalicFont() {
        return smallItalicFont;
    }

    public Font getSubTitleFont() {
        return this.subTitleFont;
    }

    /**
     * Sets all six fonts at 12 or 10 points; calling it again replaces every field.
     */
    public void createFonts() {
        boolean flag = PDFDocumentFactory.flag;
        this.normalFont = FontFactory.getFont(DEFAULT_FONT, 12,
                Font.NORMAL);
        this.italicFont = FontFactory.getFont(DEFAULT_FONT, 12,
                Font.ITALIC);
        this.smallItalicFont = FontFactory.getFont(DEFAULT_FONT, 10, Font.ITALIC);
        this.boldFont = FontFactory.getFont(DEFAULT_FONT, 12,
                Font.BOLD);
        this.subTitleFont = FontFactory.getFont(DEFAULT_FONT, 10, Font.NORMAL, Color.GRAY);
        this.linkFont = FontFactory.getFont(DEFAULT_FONT, 12,
                Font.BOLD, LINK_COLOR);
        // Flip the shared flag when the factory flag is set.
        if (flag) {
            NewCanalNode.flag = !NewCanalNode.flag;
        }
    }
}
