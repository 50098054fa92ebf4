/* Stand-in for iText 5 (com.itextpdf:itextpdf), which is AGPL and not used here: the calls the
 * app makes, handed on to OpenPDF (com.github.librepdf:openpdf), which writes the real PDF. */
package com.itextpdf.text;

public class BadElementException extends DocumentException {
    public BadElementException(Exception cause) {
        super(cause);
    }
}
