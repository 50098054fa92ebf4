/*
 * Holds one sticker's drawable and its placement matrix for StickerView, which sets the matrix and
 * then draws and hit-tests through draw, contains and mapped. All three work in image coordinates
 * from 0,0 to getWidth, getHeight.
 */
package com.RalroRen.signpdfdocument.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * An image that StickerView draws over the page. The matrix holds where the user moved and
 * scaled it; the gravity (0 for the top, LEFT_BOTTOM) tells which left corner of
 * the view it starts from.
 */
public class BitmapStickerIcon {
    public static final int LEFT_BOTTOM = 2;

    final Drawable drawable;
    final int gravity;
    final Matrix matrix = new Matrix();
    boolean placed;

    public BitmapStickerIcon(Drawable drawable, int gravity) {
        this.drawable = drawable;
        this.gravity = gravity;
    }

    int getWidth() {
        // A drawable with no intrinsic size reports a non-positive width, so the 200 fallback
        // keeps the image box, its border and its hit test from collapsing to nothing.
        return drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 200;
    }

    int getHeight() {
        return drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 200;
    }

    void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    /** Whether the view point x, y falls on the image. */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        float[] point = {x, y};
        // A matrix that scales to zero has no inverse, and such a sticker is treated as never
        // touched.
        if (!matrix.invert(inverse)) return false;
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= getWidth() && point[1] <= getHeight();
    }

    /** The view position of a point of the image. */
    float[] mapped(float x, float y) {
        float[] point = {x, y};
        matrix.mapPoints(point);
        return point;
    }
}
