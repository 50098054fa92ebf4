/* Stand-in for iText 5 (com.itextpdf:itextpdf), which is AGPL and not used here: the calls the
 * app makes, handed on to OpenPDF (com.github.librepdf:openpdf), which writes the real PDF. */
package com.itextpdf.text;

public class Rectangle {
    final com.lowagie.text.Rectangle rectangle;

    Rectangle(com.lowagie.text.Rectangle rectangle) {
        this.rectangle = rectangle;
    }

    public Rectangle(Rectangle rectangle) {
        this(new com.lowagie.text.Rectangle(rectangle.rectangle));
    }

    public float getWidth() {
        return rectangle.getWidth();
    }

    public float getHeight() {
        return rectangle.getHeight();
    }
}
