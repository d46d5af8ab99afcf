/*
 * Turns touches into a position from 0 to 100 and reports it with the colour under the thumb.
 * onSizeChanged lays out the bar rectangle and gives it a gradient of COLORS. onTouchEvent maps
 * the finger's x onto that rectangle and calls setColorBarPosition, which clamps the value,
 * redraws and tells the listener. onDraw and the listener both take the thumb colour from
 * getColor, which mixes the same COLORS the gradient spans, so the thumb matches the bar under it.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.colorSeekBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal colour bar, from cool blue through white (the middle) to warm orange, with a thumb.
 * Positions run from 0 to 100; moving the thumb reports the position and the colour under it.
 * There is no alpha bar, so the alpha position is always 0.
 */
public class ColorSeekBar extends View {
    private static final int MAX_POSITION = 100;
    /**
     * Evenly spaced stops: index 0 sits at position 0, index 1 at 50 and index 2 at 100, both in
     * the gradient and in getColor.
     */
    private static final int[] COLORS = {0xFF9CC2FF, 0xFFFFFFFF, 0xFFFFB36B};

    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private OnColorChangeListener mListener;
    /**
     * Starts at 50, the middle stop.
     */
    private int mPosition = MAX_POSITION / 2;
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mBar = new RectF();
    /**
     * Ten density-independent pixels in real pixels; bar inset, bar thickness, stroke width and
     * measured height all derive from it.
     */
    private final float mThumbRadius;

    public ColorSeekBar(Context context) {
        this(context, null);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbRadius = 10 * context.getResources().getDisplayMetrics().density;
        mThumbPaint.setStrokeWidth(mThumbRadius / 4);
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        mListener = listener;
    }

    public void setColorBarPosition(int position) {
        // Clamps out-of-range values, so a finger past either end gives 0 or 100. The listener is
        // called on every call, even when the position has not changed, with alpha position 0.
        mPosition = Math.max(0, Math.min(MAX_POSITION, position));
        invalidate();
        if (mListener != null) {
            mListener.onColorChangeListener(mPosition, 0, getColor());
        }
    }

    /**
     * The colour under the thumb, mixed from the two neighbouring bar colours.
     */
    private int getColor() {
        // Example: position 75 gives t = 75 * 2 / 100 = 1.5, so i = 1 and f = 0.5, halfway between
        // the middle and last stops. Position 100 gives t = 2, which the min clamps to i = 1 with
        // f = 1, the last stop exactly; without the clamp, COLORS[i + 1] would run past the array.
        float t = mPosition * (COLORS.length - 1) / (float) MAX_POSITION;
        int i = Math.min((int) t, COLORS.length - 2);
        float f = t - i;
        int a = COLORS[i], b = COLORS[i + 1];
        return Color.rgb(mix(Color.red(a), Color.red(b), f), mix(Color.green(a), Color.green(b), f),
                mix(Color.blue(a), Color.blue(b), f));
    }

    private static int mix(int a, int b, float f) {
        return Math.round(a + (b - a) * f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three thumb radii tall plus padding; resolveSize lets the parent's spec shrink or fix
        // it.
        int height = (int) (mThumbRadius * 3) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float cy = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom()) / 2f;
        // Inset by 1.5 radii on each side so a thumb at either end stays inside the view; the bar
        // is two thirds of a radius thick, centred in the padded height.
        mBar.set(getPaddingLeft() + mThumbRadius * 1.5f, cy - mThumbRadius / 3,
                w - getPaddingRight() - mThumbRadius * 1.5f, cy + mThumbRadius / 3);
        // The gradient runs exactly from bar left to bar right, so the colour drawn at any
        // position is the one getColor computes for it.
        mBarPaint.setShader(new LinearGradient(mBar.left, 0, mBar.right, 0, COLORS, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mBar, mBar.height() / 2, mBar.height() / 2, mBarPaint);
        float x = mBar.left + mBar.width() * mPosition / MAX_POSITION;
        // One paint draws both passes: first a filled disc in the current colour, then a dark
        // outline on top.
        mThumbPaint.setStyle(Paint.Style.FILL);
        mThumbPaint.setColor(getColor());
        canvas.drawCircle(x, mBar.centerY(), mThumbRadius, mThumbPaint);
        mThumbPaint.setStyle(Paint.Style.STROKE);
        mThumbPaint.setColor(Color.DKGRAY);
        canvas.drawCircle(x, mBar.centerY(), mThumbRadius, mThumbPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            if (getParent() != null) {
                // Keeps a scrolling parent from taking over the drag once the finger is on the
                // bar.
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // Before layout the bar has zero width, and the division below would fail.
            if (mBar.width() > 0) {
                // Example: bar left 30, width 200, finger at x = 180 gives (180 - 30) * 100 / 200
                // = 75.
                setColorBarPosition(Math.round((event.getX() - mBar.left) * MAX_POSITION / mBar.width()));
            }
        }
        // Claims every event, so the following MOVE events keep coming here.
        return true;
    }
}
