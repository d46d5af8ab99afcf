/*
 * Keeps one bitmap and a Matrix from bitmap to view coordinates; drawing, hit tests and every
 * gesture read or change that one matrix. setBitmap clears the placement, and place centres the
 * bitmap once the view has a size, whichever comes first. Each touch event first maps the four
 * bitmap corners through the matrix into mCorners, so the cross and handle are hit where they are
 * drawn. A down picks a mode, and later moves either translate or hand a pivot, distance and angle
 * to turn, which applies the change since the previous event.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.stickerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * One sticker on the editor canvas. The view fills its parent and draws its bitmap through a
 * matrix: one finger moves it, two fingers scale and rotate it, and while in edit the corner
 * handle (bottom right) scales and rotates it and the corner cross (top left) deletes it. Touches
 * outside the bitmap are left to the views below.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);
    }

    /**
     * NONE ignores moves, DRAG follows one finger, PINCH two fingers, HANDLE the bottom-right
     * handle.
     */
    private static final int NONE = 0, DRAG = 1, PINCH = 2, HANDLE = 3;

    private Bitmap mBitmap;
    private final Matrix mMatrix = new Matrix();
    /**
     * Placement happens once per bitmap, so a later size change does not undo the user's moves.
     */
    private boolean mPlaced;
    private boolean isInEdit;
    private OperationListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint mControlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mControlRadius;
    /**
     * Filled by mapCorners as x, y pairs: 0-1 top left, 2-3 top right, 4-5 bottom right, 6-7
     * bottom left.
     */
    private final float[] mCorners = new float[8];

    private int mMode = NONE;
    /**
     * Last finger position for DRAG; last distance and angle for turn, so each move applies only
     * the change since the one before.
     */
    private float mLastX, mLastY, mLastDistance, mLastAngle;

    public StickerView(Context context) {
        this(context, null);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mControlRadius = 12 * context.getResources().getDisplayMetrics().density;
        mControlPaint.setStrokeWidth(mControlRadius / 6);
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        // Cleared so the new bitmap gets placed; if the view has no size yet, place returns and
        // onSizeChanged places it later.
        mPlaced = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
        invalidate();
    }

    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    /**
     * Puts the bitmap in the middle of the view, its longer side half the view's shorter side.
     */
    private void place() {
        if (mPlaced || mBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Example: view 1000 x 600, bitmap 400 x 200: scale = 600 / 2 / 400 = 0.75, giving 300 x
        // 150, moved to (350, 225) so it is centred.
        float scale = Math.min(getWidth(), getHeight()) / 2f / Math.max(mBitmap.getWidth(), mBitmap.getHeight());
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate((getWidth() - mBitmap.getWidth() * scale) / 2, (getHeight() - mBitmap.getHeight() * scale) / 2);
        mPlaced = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // First chance to place a bitmap that arrived before layout.
        place();
    }

    private void mapCorners() {
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h};
        // The corners follow the current matrix, so after rotation they no longer form an
        // axis-aligned box.
        mMatrix.mapPoints(mCorners, src);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        if (isInEdit) {
            mapCorners();
            mControlPaint.setColor(Color.WHITE);
            // Joins each corner to the next; the % 8 wraps the last edge from bottom left back to
            // top left.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(mCorners[i], mCorners[i + 1], mCorners[(i + 2) % 8], mCorners[(i + 3) % 8], mControlPaint);
            }
            // Delete: a red disc with a white cross.
            float x = mCorners[0], y = mCorners[1], r = mControlRadius / 2;
            mControlPaint.setColor(Color.RED);
            canvas.drawCircle(x, y, mControlRadius, mControlPaint);
            mControlPaint.setColor(Color.WHITE);
            canvas.drawLine(x - r, y - r, x + r, y + r, mControlPaint);
            canvas.drawLine(x - r, y + r, x + r, y - r, mControlPaint);
            // Scale and rotate handle: a white disc with a dark dot.
            canvas.drawCircle(mCorners[4], mCorners[5], mControlRadius, mControlPaint);
            mControlPaint.setColor(Color.DKGRAY);
            canvas.drawCircle(mCorners[4], mCorners[5], r, mControlPaint);
        }
    }

    private boolean nearCorner(int index, float x, float y) {
        // Hit area is 1.5 times the drawn radius around the given corner.
        return Math.hypot(x - mCorners[index], y - mCorners[index + 1]) <= mControlRadius * 1.5f;
    }

    private boolean onBitmap(float x, float y) {
        // Maps the touch back into bitmap space through the inverse matrix, so the test follows
        // rotation and scale instead of using a bounding box.
        Matrix inverse = new Matrix();
        mMatrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p[0] >= 0 && p[1] >= 0 && p[0] <= mBitmap.getWidth() && p[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) {
            return false;
        }
        // Recomputed on each event because DRAG, PINCH and HANDLE moves change the matrix.
        mapCorners();
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The delete cross is checked first and only in edit; mode NONE makes the rest of
                // this gesture do nothing, and the listener handles the removal.
                if (isInEdit && nearCorner(0, x, y)) {
                    mMode = NONE;
                    if (mListener != null) {
                        mListener.onDeleteClick();
                    }
                    return true;
                }
                if (isInEdit && nearCorner(4, x, y)) {
                    mMode = HANDLE;
                    // Midpoint of the top-left to bottom-right diagonal, which is the bitmap's
                    // centre in view space; the handle scales and turns around it.
                    float cx = (mCorners[0] + mCorners[4]) / 2, cy = (mCorners[1] + mCorners[5]) / 2;
                    mLastDistance = distance(cx, cy, x, y);
                    mLastAngle = angle(cx, cy, x, y);
                } else if (onBitmap(x, y)) {
                    mMode = DRAG;
                    if (mListener != null) {
                        mListener.onEdit(this);
                    }
                } else {
                    // Not claiming the down leaves this gesture to the views below.
                    return false;
                }
                mLastX = x;
                mLastY = y;
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a gesture that began on this sticker turns into a pinch, and only at
                // exactly two fingers.
                if (mMode != NONE && event.getPointerCount() == 2) {
                    mMode = PINCH;
                    mLastDistance = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    mLastAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mMode == DRAG) {
                    // Moves by the change since the last event, then stores the new point.
                    mMatrix.postTranslate(x - mLastX, y - mLastY);
                    mLastX = x;
                    mLastY = y;
                } else if (mMode == PINCH && event.getPointerCount() >= 2) {
                    float x0 = event.getX(0), y0 = event.getY(0), x1 = event.getX(1), y1 = event.getY(1);
                    // Pivot is the midpoint between the two fingers.
                    turn((x0 + x1) / 2, (y0 + y1) / 2, distance(x0, y0, x1, y1), angle(x0, y0, x1, y1));
                } else if (mMode == HANDLE) {
                    float cx = (mCorners[0] + mCorners[4]) / 2, cy = (mCorners[1] + mCorners[5]) / 2;
                    // Scaling and rotating about the centre leaves the centre where it is, so
                    // recomputing it from the corners gives the same pivot on each move.
                    turn(cx, cy, distance(cx, cy, x, y), angle(cx, cy, x, y));
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mMode == PINCH) {
                    // The finger that stays goes on moving the sticker.
                    int keep = event.getActionIndex() == 0 ? 1 : 0;
                    mMode = DRAG;
                    mLastX = event.getX(keep);
                    mLastY = event.getY(keep);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Ends the gesture; moves after this do nothing until the next down.
                mMode = NONE;
                return true;
            default:
                return true;
        }
    }

    /**
     * Scales by distance / mLastDistance and rotates by angle - mLastAngle around (px, py).
     */
    private void turn(float px, float py, float distance, float angle) {
        // Skips scaling when the previous distance is 0, such as two fingers on one point, to
        // avoid dividing by zero. Example: last distance 100 and angle 10, now 150 and 40: scale
        // 1.5 and rotate 30 degrees around the pivot.
        if (mLastDistance > 0) {
            float scale = distance / mLastDistance;
            mMatrix.postScale(scale, scale, px, py);
        }
        mMatrix.postRotate(angle - mLastAngle, px, py);
        // Stored so the next move applies only its own change.
        mLastDistance = distance;
        mLastAngle = angle;
    }

    private static float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    private static float angle(float x0, float y0, float x1, float y1) {
        // Degrees from -180 to 180; crossing that seam gives a step near 360 degrees, which is the
        // same turn on screen.
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }
}
