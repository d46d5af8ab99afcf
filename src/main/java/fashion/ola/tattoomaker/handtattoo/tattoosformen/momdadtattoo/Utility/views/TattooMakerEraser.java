/*
 * Keeps the finger outline in two forms: drawPath in view coordinates, drawn over the picture as a
 * dashed white line, and points in bitmap coordinates, mapped through the same scale and offset
 * FIT_CENTER uses. A new bitmap or a new down clears both and downTrue; each up closes the outline
 * and sets downTrue when it holds three points or more. getImageBitmap crops to the points' bounds
 * and clears pixels outside the polygon row by row, returning the picture itself when there is no
 * usable outline.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Shows the picture (fit inside the view, as ImageView's FIT_CENTER) and lets the finger draw a
 * closed outline around the tattoo; getImageBitmap() cuts the picture to that outline.
 */
public class TattooMakerEraser extends ImageView {

    /**
     * Kept here as well as in the ImageView; fit and the cut read its size and pixels.
     */
    private Bitmap bitmap;
    private final Path drawPath = new Path();
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // outline points in bitmap coordinates: x0, y0, x1, y1, ...
    private final ArrayList<float[]> points = new ArrayList<>();
    private boolean downTrue = false;

    public TattooMakerEraser(Context context) {
        this(context, null);
    }

    public TattooMakerEraser(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        pathPaint.setColor(Color.WHITE);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeWidth(4);
        pathPaint.setPathEffect(new DashPathEffect(new float[]{12, 8}, 0));
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        // A new picture makes the old outline meaningless, so outline and flag start over.
        drawPath.reset();
        points.clear();
        downTrue = false;
        super.setImageBitmap(bm);
    }

    /** True once a closed outline (at least three points) has been drawn. */
    public boolean isDownTrue() {
        return downTrue;
    }

    // scale and offset of the bitmap inside the view (FIT_CENTER)
    private float[] fit() {
        // Without a bitmap or before layout the mapping is identity, so points then equal view
        // coordinates.
        float scale = 1, dx = 0, dy = 0;
        if (bitmap != null && getWidth() > 0 && getHeight() > 0) {
            // Example: view 1080 x 1920, bitmap 540 x 540: scale = min(2, 3.56) = 2, dx = 0, dy =
            // (1920 - 1080) / 2 = 420.
            scale = Math.min(getWidth() / (float) bitmap.getWidth(), getHeight() / (float) bitmap.getHeight());
            dx = (getWidth() - bitmap.getWidth() * scale) / 2f;
            dy = (getHeight() - bitmap.getHeight() * scale) / 2f;
        }
        return new float[]{scale, dx, dy};
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        float[] fitValues = fit();
        // Compares the raw action, so a second finger's pointer actions match no case, fall to
        // default and add no point.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                drawPath.reset();
                points.clear();
                downTrue = false;
                drawPath.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                drawPath.lineTo(x, y);
                break;
            case MotionEvent.ACTION_UP:
                drawPath.lineTo(x, y);
                drawPath.close();
                break;
            default:
                return true;
        }
        // Each down, move and up adds one point. Example with scale 2 and dy 420: touch (300, 700)
        // becomes (150, 140).
        points.add(new float[]{(x - fitValues[1]) / fitValues[0], (y - fitValues[2]) / fitValues[0]});
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Fewer than three points enclose no area.
            downTrue = points.size() >= 3;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(drawPath, pathPaint);
    }

    /**
     * The picture cut to the drawn outline: cropped to the outline's bounds, every pixel whose
     * centre lies outside the outline (even-odd rule) made transparent.
     */
    public Bitmap getImageBitmap() {
        if (bitmap == null || points.size() < 3) {
            return bitmap;
        }
        // Hardware bitmaps do not allow reading pixels, so one is copied to ARGB_8888 first.
        Bitmap src = bitmap.getConfig() == Bitmap.Config.HARDWARE ? bitmap.copy(Bitmap.Config.ARGB_8888, false) : bitmap;
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (float[] p : points) {
            minX = Math.min(minX, p[0]);
            minY = Math.min(minY, p[1]);
            maxX = Math.max(maxX, p[0]);
            maxY = Math.max(maxY, p[1]);
        }
        // Floor and ceil keep pixels the outline only partly covers; the clamps drop parts of the
        // outline outside the picture.
        int left = Math.max(0, (int) Math.floor(minX)), top = Math.max(0, (int) Math.floor(minY));
        int right = Math.min(src.getWidth(), (int) Math.ceil(maxX)), bottom = Math.min(src.getHeight(), (int) Math.ceil(maxY));
        // Outline entirely outside the picture, or with no width or height: the picture comes back
        // uncut.
        if (right <= left || bottom <= top) {
            return bitmap;
        }
        int w = right - left, h = bottom - top, n = points.size();
        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, left, top, w, h);
        // Each edge crosses a row at most once, so n slots hold every crossing of a row.
        float[] cross = new float[n];
        for (int row = 0; row < h; row++) {
            // Tests the row at pixel centres.
            float cy = top + row + 0.5f;
            int count = 0;
            // j trails i, starting at the last point, so the closing edge from last point to first
            // is included.
            for (int i = 0, j = n - 1; i < n; j = i++) {
                float[] a = points.get(i), b = points.get(j);
                // Counts an edge only when its ends lie on opposite sides of the row; horizontal
                // edges are skipped, which also avoids dividing by zero, and a vertex on the row
                // counts once.
                if ((a[1] > cy) != (b[1] > cy)) {
                    // x where the edge meets the row, by linear interpolation along the edge.
                    cross[count++] = a[0] + (cy - a[1]) * (b[0] - a[0]) / (b[1] - a[1]);
                }
            }
            Arrays.sort(cross, 0, count);
            int k = 0;
            for (int col = 0; col < w; col++) {
                float cx = left + col + 0.5f;
                // k counts crossings at or left of the pixel centre; an even count is outside.
                // Example: crossings 10.2 and 40.7 make centre 5.5 clear (k = 0), keep 20.5 (k =
                // 1) and clear 45.5 (k = 2).
                while (k < count && cross[k] <= cx) {
                    k++;
                }
                if (k % 2 == 0) {
                    pixels[row * w + col] = Color.TRANSPARENT;
                }
            }
        }
        // The result is only the cropped box, so its (0, 0) is the picture's (left, top).
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, w, 0, 0, w, h);
        return out;
    }
}
