/*
 * Host piece for the Robolectric runs only (see ShadowPdfRenderer): a page of the document,
 * rendered by PDFBox over the pixels of the Bitmap it is given, stretched to its size.
 */
package com.RalroRen.signpdfdocument.host;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.UncheckedIOException;

@Implements(PdfRenderer.Page.class)
public class ShadowPdfRendererPage {
    private ShadowPdfRenderer renderer;
    private int index;

    @Implementation
    protected void __constructor__(PdfRenderer renderer, int index) {
        this.renderer = Shadow.extract(renderer);
        this.index = index;
    }

    private PDRectangle box() {
        return renderer.document.getPage(index).getCropBox();
    }

    @Implementation
    protected int getWidth() {
        return Math.round(box().getWidth());
    }

    @Implementation
    protected int getHeight() {
        return Math.round(box().getHeight());
    }

    @Implementation
    protected void render(Bitmap destination, Rect destClip, Matrix transform, int renderMode) {
        // destClip, transform and renderMode are ignored here; Android's PdfRenderer applies the
        // clip and matrix, and throws on an unknown render mode or a bitmap that is not ARGB_8888.
        int width = destination.getWidth(), height = destination.getHeight();
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D graphics = image.createGraphics();
        // PDFBox clears the page with the background colour first: a clear one keeps what the
        // page does not paint as the bitmap had it, as Android's PdfRenderer does.
        graphics.setBackground(new Color(0, 0, 0, 0));
        try {
            new PDFRenderer(renderer.document).renderPageToGraphics(index, graphics,
                    width / box().getWidth(), height / box().getHeight());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            graphics.dispose();
        }
        int[] page = image.getRGB(0, 0, width, height, null, 0, width);
        int[] pixels = new int[width * height];
        destination.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) pixels[i] = over(page[i], pixels[i]);
        destination.setPixels(pixels, 0, width, 0, 0, width, height);
    }

    /** The page's pixel laid over the bitmap's, as the page is drawn on top of its content. */
    private static int over(int src, int dst) {
        int a = src >>> 24;
        if (a == 255 || (dst >>> 24) == 0) return src;
        if (a == 0) return dst;
        int r = 0;
        for (int shift = 0; shift <= 16; shift += 8) {
            int s = (src >> shift) & 0xff, d = (dst >> shift) & 0xff;
            r |= ((s * a + d * (255 - a)) / 255) << shift;
        }
        return r | 0xff000000;
    }

    @Implementation
    protected void close() {}
}
