/*
 * Pans and scales a picture by editing the ImageView's matrix on each touch event. matrix is the
 * live transform, and savedMatrix takes a snapshot of it when a gesture phase starts. Each move
 * rebuilds matrix from that snapshot plus the offset or scale since then, so steps do not
 * compound. mode records whether one finger drags, two fingers zoom, or nothing acts.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.PinchZoom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Pinch-zoom and pan of an ImageView's image matrix: one finger moves the picture, two fingers
 * scale it about their midpoint. The first touch takes over the matrix the view shows at that time.
 */
public class ImageMatrixTouchHandler implements View.OnTouchListener {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float oldDist = 1f;
    private int mode = NONE;
    private boolean started;

    public ImageMatrixTouchHandler(Context context) {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        // The MATRIX scale type is needed, or setImageMatrix has no visible effect. Copying the
        // current matrix first keeps the picture where the earlier scale type placed it.
        if (!started) {
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            started = true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                // Fingers closer than 10 pixels are ignored, which keeps a tiny starting spacing
                // from being divided into huge scales.
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                    // While zooming the pager must not take the gesture as a swipe.
                    if (view.getParent() != null) {
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    // The ratio of the current to the starting finger spacing: starting 100 px
                    // apart and spreading to 150 px gives 1.5, applied about the first midpoint.
                    float scale = spacing(event) / oldDist;
                    matrix.set(savedMatrix);
                    matrix.postScale(scale, scale, mid.x, mid.y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                // Lifting either of two fingers ends the zoom, and the finger still down does not
                // drag until a fresh ACTION_DOWN.
                mode = NONE;
                break;
        }
        imageView.setImageMatrix(matrix);
        // Every event is consumed, so the view receives the whole gesture.
        return true;
    }

    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
