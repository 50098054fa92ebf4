/* Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer): the served fork needs Pdfium's
 * Android native library, which cannot load here. This view opens the file through
 * android.graphics.pdf.PdfRenderer and shows its pages one under another, fitted to its width. */
package com.github.barteksc.pdfviewer.util;

public enum FitPolicy {
    /**
     * The library also has HEIGHT and BOTH.
     */
    WIDTH
}
