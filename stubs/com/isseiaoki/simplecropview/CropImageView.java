// Stand-in for SimpleCropView's CropImageView: an ImageView showing the picture (fit centre) with a
// crop frame that the finger moves (inside the frame) and resizes (by a corner handle), in free or
// fixed-ratio mode; rotateImage turns the picture; getCroppedBitmap returns the framed part.
// The frame is kept in bitmap pixels, so the crop does not depend on the view's size.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /**
     * This stub has six crop modes only; SimpleCropView also offers others, such as FIT_IMAGE,
     * CUSTOM and CIRCLE.
     */
    public enum CropMode {
        FREE(0, 0), SQUARE(1, 1), RATIO_4_3(4, 3), RATIO_16_9(16, 9), RATIO_3_4(3, 4), RATIO_9_16(9, 16);

        final int w, h;

        CropMode(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }

    /**
     * This stub lacks NOT_SHOW, which SimpleCropView has for hiding the handles or guides
     * entirely.
     */
    public enum ShowMode {
        SHOW_ALWAYS, SHOW_ON_TOUCH
    }

    /**
     * Only a clockwise quarter turn exists in this stub; SimpleCropView also turns by 180 and 270
     * degrees and in the other direction.
     */
    public enum RotateDegrees {
        ROTATE_90D
    }

    private static final int NONE = 0, MOVE = 1, LEFT_TOP = 2, RIGHT_TOP = 3, LEFT_BOTTOM = 4, RIGHT_BOTTOM = 5;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint();
    private final float dp;
    private volatile Bitmap bitmap;
    private volatile RectF frame;
    private CropMode cropMode = CropMode.FREE;
    private ShowMode handleShowMode = ShowMode.SHOW_ALWAYS;
    private ShowMode guideShowMode = ShowMode.SHOW_ALWAYS;
    private int touchMode = NONE;
    private float grabX, grabY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dp = getResources().getDisplayMetrics().density;
        setScaleType(ScaleType.FIT_CENTER);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * dp);
        framePaint.setColor(0xffffffff);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(dp);
        guidePaint.setColor(0xaaffffff);
        handlePaint.setColor(0xffffffff);
        overlayPaint.setColor(0xaa000000);
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        resetFrame();
    }

    public void setHandleShowMode(ShowMode mode) {
        handleShowMode = mode;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        guideShowMode = mode;
        invalidate();
    }

    public void setFrameColor(int color) {
        framePaint.setColor(color);
        invalidate();
    }

    public void setHandleColor(int color) {
        handlePaint.setColor(color);
        invalidate();
    }

    public void setGuideColor(int color) {
        guidePaint.setColor(color);
        invalidate();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        resetFrame();
    }

    /** Turns the current picture a quarter turn clockwise (pixel arithmetic); the frame starts again. */
    public void rotateImage(RotateDegrees degrees) {
        Bitmap src = bitmap;
        if (src == null) {
            return;
        }
        int w = src.getWidth(), h = src.getHeight();
        int[] in = new int[w * h];
        int[] out = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Clockwise: (x, y) goes to (h-1-y, x) in a picture h wide.
                out[x * h + h - 1 - y] = in[y * w + x];
            }
        }
        Bitmap rotated = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
        rotated.setPixels(out, 0, h, 0, 0, h, w);
        setImageBitmap(rotated);
    }

    /** The part of the picture inside the frame, or null when there is no picture. */
    public Bitmap getCroppedBitmap() {
        Bitmap src = bitmap;
        RectF f = frame;
        if (src == null || f == null) {
            return null;
        }
        int left = Math.max(0, Math.round(f.left));
        int top = Math.max(0, Math.round(f.top));
        int right = Math.min(src.getWidth(), Math.round(f.right));
        int bottom = Math.min(src.getHeight(), Math.round(f.bottom));
        return Bitmap.createBitmap(src, left, top, Math.max(1, right - left), Math.max(1, bottom - top));
    }

    /** The largest frame of the mode's ratio, centred on the picture (the whole picture for FREE). */
    private void resetFrame() {
        Bitmap src = bitmap;
        if (src == null) {
            frame = null;
        } else {
            float bw = src.getWidth(), bh = src.getHeight();
            float w = bw, h = bh;
            if (cropMode != CropMode.FREE) {
                float ratio = (float) cropMode.w / cropMode.h;
                if (bw / bh > ratio) {
                    w = bh * ratio;
                } else {
                    h = bw / ratio;
                }
            }
            frame = new RectF((bw - w) / 2f, (bh - h) / 2f, (bw + w) / 2f, (bh + h) / 2f);
        }
        invalidate();
    }

    // Picture-to-view mapping of FIT_CENTER: view = offset + bitmap * scale.
    private float scale() {
        float availW = getWidth() - getPaddingLeft() - getPaddingRight();
        float availH = getHeight() - getPaddingTop() - getPaddingBottom();
        return Math.min(availW / bitmap.getWidth(), availH / bitmap.getHeight());
    }

    private float offsetX(float s) {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - bitmap.getWidth() * s) / 2f;
    }

    private float offsetY(float s) {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - bitmap.getHeight() * s) / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        RectF f = frame;
        if (f == null || bitmap == null || scale() <= 0) {
            return false;
        }
        float s = scale();
        float x = (event.getX() - offsetX(s)) / s;
        float y = (event.getY() - offsetY(s)) / s;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float reach = 24 * dp / s;
                touchMode = near(x, y, f.left, f.top, reach) ? LEFT_TOP
                        : near(x, y, f.right, f.top, reach) ? RIGHT_TOP
                        : near(x, y, f.left, f.bottom, reach) ? LEFT_BOTTOM
                        : near(x, y, f.right, f.bottom, reach) ? RIGHT_BOTTOM
                        : f.contains(x, y) ? MOVE : NONE;
                if (touchMode == NONE) {
                    return false;
                }
                // Remember where the finger took hold, relative to the frame's corner it moves.
                grabX = x - (touchMode == RIGHT_TOP || touchMode == RIGHT_BOTTOM ? f.right : f.left);
                grabY = y - (touchMode == LEFT_BOTTOM || touchMode == RIGHT_BOTTOM ? f.bottom : f.top);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touchMode == MOVE) {
                    float left = Math.min(Math.max(x - grabX, 0), bitmap.getWidth() - f.width());
                    float top = Math.min(Math.max(y - grabY, 0), bitmap.getHeight() - f.height());
                    frame = new RectF(left, top, left + f.width(), top + f.height());
                } else if (touchMode != NONE) {
                    resize(f, x - grabX, y - grabY, s);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                invalidate();
                return true;
            default:
                return touchMode != NONE;
        }
    }

    private static boolean near(float x, float y, float cx, float cy, float reach) {
        return Math.abs(x - cx) <= reach && Math.abs(y - cy) <= reach;
    }

    /** Moves the held corner to (tx, ty); the opposite corner stays, the ratio holds in fixed modes. */
    private void resize(RectF f, float tx, float ty, float s) {
        float bw = bitmap.getWidth(), bh = bitmap.getHeight();
        boolean right = touchMode == RIGHT_TOP || touchMode == RIGHT_BOTTOM;
        boolean bottom = touchMode == LEFT_BOTTOM || touchMode == RIGHT_BOTTOM;
        float ax = right ? f.left : f.right;
        float ay = bottom ? f.top : f.bottom;
        float maxW = right ? bw - ax : ax;
        float maxH = bottom ? bh - ay : ay;
        float min = Math.min(48 * dp / s, Math.min(bw, bh));
        float w = right ? tx - ax : ax - tx;
        float h = bottom ? ty - ay : ay - ty;
        if (cropMode == CropMode.FREE) {
            w = Math.min(Math.max(w, min), maxW);
            h = Math.min(Math.max(h, min), maxH);
        } else {
            float ratio = (float) cropMode.w / cropMode.h;
            w = Math.max(Math.max(w, h * ratio), min * Math.max(1f, ratio));
            w = Math.min(w, Math.min(maxW, maxH * ratio));
            h = w / ratio;
        }
        frame = new RectF(right ? ax : ax - w, bottom ? ay : ay - h, right ? ax + w : ax, bottom ? ay + h : ay);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF f = frame;
        if (f == null || bitmap == null || scale() <= 0) {
            return;
        }
        float s = scale();
        float ox = offsetX(s), oy = offsetY(s);
        float il = ox, it = oy, ir = ox + bitmap.getWidth() * s, ib = oy + bitmap.getHeight() * s;
        float l = ox + f.left * s, t = oy + f.top * s, r = ox + f.right * s, b = oy + f.bottom * s;
        // Dim the picture outside the frame.
        canvas.drawRect(il, it, ir, t, overlayPaint);
        canvas.drawRect(il, b, ir, ib, overlayPaint);
        canvas.drawRect(il, t, l, b, overlayPaint);
        canvas.drawRect(r, t, ir, b, overlayPaint);
        boolean touching = touchMode != NONE;
        if (guideShowMode == ShowMode.SHOW_ALWAYS || touching) {
            for (int i = 1; i <= 2; i++) {
                canvas.drawLine(l + (r - l) * i / 3f, t, l + (r - l) * i / 3f, b, guidePaint);
                canvas.drawLine(l, t + (b - t) * i / 3f, r, t + (b - t) * i / 3f, guidePaint);
            }
        }
        canvas.drawRect(l, t, r, b, framePaint);
        if (handleShowMode == ShowMode.SHOW_ALWAYS || touching) {
            float radius = 7 * dp;
            canvas.drawCircle(l, t, radius, handlePaint);
            canvas.drawCircle(r, t, radius, handlePaint);
            canvas.drawCircle(l, b, radius, handlePaint);
            canvas.drawCircle(r, b, radius, handlePaint);
        }
    }
}
