/* Stand-in for iText 5 (com.itextpdf:itextpdf), which is AGPL and not used here: the calls the
 * app makes, handed on to OpenPDF (com.github.librepdf:openpdf), which writes the real PDF. */
package com.itextpdf.text;

public final class PageSize {
    public static final Rectangle A1 = new Rectangle(com.lowagie.text.PageSize.A1);

    private PageSize() {}
}
