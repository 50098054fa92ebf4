/* Stand-in for iText 5 (com.itextpdf:itextpdf), which is AGPL and not used here: the calls the
 * app makes, handed on to OpenPDF (com.github.librepdf:openpdf), which writes the real PDF. */
package com.itextpdf.text;

public class Document {
    /** The OpenPDF document that PdfWriter writes. */
    public final com.lowagie.text.Document document;

    public Document(Rectangle pageSize, float marginLeft, float marginRight, float marginTop, float marginBottom) {
        document = new com.lowagie.text.Document(pageSize.rectangle, marginLeft, marginRight, marginTop, marginBottom);
    }

    public boolean setMargins(float marginLeft, float marginRight, float marginTop, float marginBottom) {
        return document.setMargins(marginLeft, marginRight, marginTop, marginBottom);
    }

    public Rectangle getPageSize() {
        return new Rectangle(document.getPageSize());
    }

    public void open() {
        document.open();
    }

    /**
     * Accepts only images, while iText 5 takes any Element.
     */
    public boolean add(Image image) throws DocumentException {
        try {
            return document.add(image.image);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public boolean newPage() {
        return document.newPage();
    }

    public void close() {
        document.close();
    }
}
