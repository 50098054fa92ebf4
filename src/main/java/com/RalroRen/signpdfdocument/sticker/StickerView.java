/*
 * Keeps an ordered list of stickers over the frame's children and edits the one held in current by
 * touch. addSticker or onSizeChanged give each sticker its first matrix, and dispatchDraw paints
 * the stickers plus the current one's border and icons. The touch handlers find those icons again
 * through the same mapped corners. onInterceptTouchEvent takes a down from the children when it
 * may hit a sticker or an icon. onTouchEvent then stores the down point and matrix, so every move
 * is applied from that start.
 */
package com.RalroRen.signpdfdocument.sticker;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.RalroRen.signpdfdocument.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A frame that draws the stickers added with addSticker over its children. The user drags a
 * sticker to move it; the icons at the corners of the sticker touched last remove it (close, top
 * left) or resize it (scale, bottom right).
 */
public class StickerView extends FrameLayout {
    /**
     * mode tells ACTION_MOVE whether to translate or scale current; while it is NONE, moves change
     * nothing.
     */
    private static final int NONE = 0, DRAG = 1, SCALE = 2;

    private final List<BitmapStickerIcon> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable closeIcon;
    private final Drawable scaleIcon;
    private final float iconRadius;
    private final boolean showIcons;
    private final boolean showBorder;
    private final boolean bringToFrontCurrentSticker;
    /**
     * The sticker whose border and icons show; null hides them and turns off the icon taps.
     */
    private BitmapStickerIcon current;
    private int mode = NONE;
    /**
     * Set on ACTION_DOWN: the down point and, for SCALE, the sticker's centre on screen, which
     * stays fixed while it grows or shrinks.
     */
    private float downX, downY, centerX, centerY;
    /**
     * current's matrix as it was at the down, so each move replaces the previous move's change
     * instead of adding to it.
     */
    private final Matrix downMatrix = new Matrix();

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.StickerView);
        showIcons = a.getBoolean(R.styleable.StickerView_showIcons, true);
        showBorder = a.getBoolean(R.styleable.StickerView_showBorder, true);
        bringToFrontCurrentSticker = a.getBoolean(R.styleable.StickerView_bringToFrontCurrentSticker, true);
        borderPaint.setColor(a.getColor(R.styleable.StickerView_borderColor, Color.BLACK));
        borderPaint.setAlpha(a.getInteger(R.styleable.StickerView_borderAlpha, 128));
        a.recycle();
        borderPaint.setStyle(Paint.Style.STROKE);
        // Both sizes are multiplied by density, so the border is 2 dp wide and the icon radius is
        // 15 dp.
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        iconRadius = 15 * getResources().getDisplayMetrics().density;
        closeIcon = ContextCompat.getDrawable(context, R.drawable.sticker_ic_close_white_18dp);
        scaleIcon = ContextCompat.getDrawable(context, R.drawable.sticker_ic_scale_white_18dp);
        setWillNotDraw(false);
    }

    public void addSticker(BitmapStickerIcon sticker) {
        stickers.add(sticker);
        current = sticker;
        // Before the first layout the view has no size, so placing waits for onSizeChanged.
        if (getWidth() > 0) place(sticker);
        invalidate();
    }

    /** Fits a new sticker into half of the view, at the left corner its gravity names. */
    private void place(BitmapStickerIcon sticker) {
        // Example: in a 480 by 800 view, a 1000 by 400 image gets min(1, 240/1000, 400/400) = 0.24
        // and becomes 240 by 96. A smaller image keeps scale 1 and is never enlarged.
        float scale = Math.min(1f, Math.min(getWidth() / 2f / sticker.getWidth(), getHeight() / 2f / sticker.getHeight()));
        float h = sticker.getHeight() * scale;
        sticker.matrix.setScale(scale, scale);
        // LEFT_BOTTOM moves the scaled image down so its bottom meets the view's bottom (800 - 96
        // = 704 above); any other gravity leaves it at 0,0.
        sticker.matrix.postTranslate(0, sticker.gravity == BitmapStickerIcon.LEFT_BOTTOM ? getHeight() - h : 0);
        sticker.placed = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        for (BitmapStickerIcon sticker : stickers) {
            // The placed flag keeps a later resize from resetting stickers the user has already
            // moved.
            if (!sticker.placed) place(sticker);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Drawn after super.dispatchDraw, so the stickers sit over the children. They are drawn in
        // list order, so the last one in the list is on top.
        for (BitmapStickerIcon sticker : stickers) sticker.draw(canvas);
        if (current == null || capturing(canvas)) return;
        // The four corners go through the matrix, so the border and icons follow a moved or scaled
        // sticker.
        float[] tl = current.mapped(0, 0), tr = current.mapped(current.getWidth(), 0);
        float[] br = current.mapped(current.getWidth(), current.getHeight()), bl = current.mapped(0, current.getHeight());
        if (showBorder) {
            canvas.drawLine(tl[0], tl[1], tr[0], tr[1], borderPaint);
            canvas.drawLine(tr[0], tr[1], br[0], br[1], borderPaint);
            canvas.drawLine(br[0], br[1], bl[0], bl[1], borderPaint);
            canvas.drawLine(bl[0], bl[1], tl[0], tl[1], borderPaint);
        }
        if (showIcons) {
            drawIcon(canvas, closeIcon, tl);
            drawIcon(canvas, scaleIcon, br);
        }
    }

    /**
     * Whether this draw goes into the drawing cache of a layout around the view, as Add and Add2
     * save a page: the frame and icons are for the screen only. The cache is drawn in software,
     * while a hardware-accelerated screen is not drawn from it.
     */
    private boolean capturing(Canvas canvas) {
        if (canvas.isHardwareAccelerated()) return false;
        for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
            if (((View) parent).isDrawingCacheEnabled()) return true;
        }
        return false;
    }

    private void drawIcon(Canvas canvas, Drawable icon, float[] at) {
        int r = (int) iconRadius;
        // The icon fills a square of side 2 * iconRadius centred on the corner.
        icon.setBounds((int) at[0] - r, (int) at[1] - r, (int) at[0] + r, (int) at[1] + r);
        icon.draw(canvas);
    }

    private boolean onIcon(float[] at, float x, float y) {
        // The touch area is 1.5 times the drawn radius. Example: at density 2 the radius is 30 px,
        // so a tap up to 45 px from the corner counts.
        return Math.hypot(at[0] - x, at[1] - y) <= iconRadius * 1.5;
    }

    private BitmapStickerIcon stickerAt(float x, float y) {
        // Searches from the end, so on overlapping stickers the one drawn on top wins.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) return stickers.get(i);
        }
        return null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Only downs are intercepted; after a true, the rest of the gesture goes to onTouchEvent.
        // While a sticker is current and icons show, every down is taken from the children, so a
        // tap on an icon outside the sticker still arrives.
        return event.getActionMasked() == MotionEvent.ACTION_DOWN
                && ((current != null && showIcons) || stickerAt(event.getX(), event.getY()) != null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                mode = NONE;
                // The close icon is checked first: it removes current and consumes the whole tap,
                // leaving mode at NONE.
                if (current != null && showIcons && onIcon(current.mapped(0, 0), x, y)) {
                    stickers.remove(current);
                    current = null;
                    invalidate();
                    return true;
                }
                // The scale icon sits half outside the sticker, so it is checked before the hit
                // test, which would miss that half.
                if (current != null && showIcons && onIcon(current.mapped(current.getWidth(), current.getHeight()), x, y)) {
                    mode = SCALE;
                    float[] center = current.mapped(current.getWidth() / 2f, current.getHeight() / 2f);
                    centerX = center[0];
                    centerY = center[1];
                } else {
                    // A tap elsewhere picks the top sticker under the finger. On empty space
                    // current becomes null, which hides the border and icons, and the false return
                    // leaves the gesture to others.
                    current = stickerAt(x, y);
                    if (current == null) {
                        invalidate();
                        return false;
                    }
                    if (bringToFrontCurrentSticker) {
                        // Moving it to the end draws it on top and lets stickerAt find it first.
                        stickers.remove(current);
                        stickers.add(current);
                    }
                    mode = DRAG;
                }
                downMatrix.set(current.matrix);
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    current.matrix.set(downMatrix);
                    current.matrix.postTranslate(x - downX, y - downY);
                } else if (mode == SCALE) {
                    double from = Math.hypot(downX - centerX, downY - centerY);
                    // The scale is the finger's distance from the centre now over its distance at
                    // the down. Example: 100 px at the down and 150 px now give 1.5 about the
                    // centre.
                    float scale = (float) (Math.hypot(x - centerX, y - centerY) / from);
                    current.matrix.set(downMatrix);
                    current.matrix.postScale(scale, scale, centerX, centerY);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Resetting mode makes any stray move after the lift do nothing.
                mode = NONE;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
