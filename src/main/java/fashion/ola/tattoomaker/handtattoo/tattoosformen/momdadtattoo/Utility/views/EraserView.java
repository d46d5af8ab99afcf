/*
 * An ImageView that shows a bitmap under a pan and zoom matrix and lets the user erase parts of it
 * in one of two ways: by painting transparent strokes (manual mode), or by making every pixel near
 * the colour under the cursor transparent (auto mode). Each touch is first mapped into bitmap
 * coordinates through the matrix, and an erase point is placed a fixed on-screen distance above
 * the finger. The event then goes to pan and pinch handling while flag_zoom is set, and otherwise
 * to the auto or manual erase branch. Zoom and pan animations are Runnables posted to a Handler;
 * they step the matrix toward a target and then call checkImageConstraints. Manual strokes live in
 * the static MyApplication.paths list, paired by index with the paints in colors. Auto-erase
 * history is a numbered series of PNG files in a .Temp folder on external storage, tracked by
 * historyIndex and historyMax.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.PG.MyApplication;
import fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as its own OnTouchListener, but onTouch returns false, so every event reaches
 * onTouchEvent.
 */
public class EraserView extends ImageView implements View.OnTouchListener {

    private static final String TAG = "EraserView";

    /**
     * Holds the last render made by getBitmap2, which that method also returns.
     */
    Bitmap bitmp;
    /**
     * The value defaultScale is given in the constructor; it selects the scale-to-fit branch in
     * onSizeChanged.
     */
    public static final int DEFAULT_SCALE_FIT_INSIDE = 0;

    private int defaultScale;
    /**
     * Set in onSizeChanged; checkImageConstraints and the fit logic centre the image within this
     * size.
     */
    private int containerWidth;
    private int containerHeight;
    /**
     * 图片的x坐标
     */
    float curX;
    /**
     * 图片的y坐标
     */
    float curY;
    /**
     * Translation that UpdateImagePositionTask eases the matrix toward; set by
     * checkImageConstraints.
     */
    float targetX;
    float targetY;
    /**
     * Scale that UpdateImageScaleTask animates toward; set by a double tap or by ResizeBitmap.
     */
    float targetScale;
    float pivotX; // 缩放支点坐标
    float pivotY;
    /**
     * Per-frame multiplier applied by the scale animation; a value of 1 tells the task to snap to
     * the target and stop.
     */
    float scaleStep;
    float scaleRatio;
    //当前缩放大小
    float currentScale;
    /**
     * Used to look up the cursor colour resource each time a cursor paint is recoloured.
     */
    Context  context;
    //定义图片显示
    Paint imagePaint;
    private Bitmap imgBitmap;
    /**
     * Reusable buffer for reading the matrix in onTouchEvent and ResizeBitmap.
     */
    float[] matrixValues = new float[9];
    /**
     * Maps bitmap coordinates to view coordinates; onDraw, the touch handlers and both animation
     * tasks all read and change it.
     */
    Matrix matrix = new Matrix();
    /**
     * Snapshot of matrix taken when a drag or pinch starts; each move re-applies the gesture's
     * total change to it, so changes from earlier moves are not compounded.
     */
    Matrix savedMatrix = new Matrix();
    /**
     * View position of the first finger at ACTION_DOWN; a drag translates by the distance from
     * here.
     */
    PointF dragStartPoint = new PointF();
    /**
     * Set when a touch is handled in zoom mode; getBitmap2 uses it to choose how to render, and
     * sendvalue returns it.
     */
    boolean zooming = false;
    //当前触摸模式
    int touchMode = 0;
    /**
     * True while a scale or position animation is running; pinch, drag and double tap ignore input
     * while it is set.
     */
    boolean animating = false;
    //两指之间的距离
    float startSpacing=1;
    //两指的中点
    PointF pinchMidPoint = new PointF();
    Paint paint;
    /**
     * Created during construction, so the animation tasks run on the looper of the thread that
     * builds the view.
     */
    private Handler mHandler = new Handler();
    /**
     * Clamp range for pinch zoom and the two targets of a double tap; onSizeChanged replaces
     * minScale with the fit scale.
     */
    float minScale = 0.4f;
    float maxScale = 8.0f;

    /**
     * Touch position in bitmap coordinates; setImageBitmap moves it to the bitmap's centre, and
     * each touch recomputes it.
     */
    float fingerX = 100;
    float fingerY = 250;

    // color range removed by the auto eraser
    int redMin ;
    int redMax ;
    int greenMin ;
    int greenMax ;
    int blueMin ;
    int blueMax ;

    /**
     * Offset of the erase point in bitmap units: cursorOffset divided by viewScale, so the point
     * stays the same on-screen distance above the finger at any zoom.
     */
    int scaledCursorOffset;

    /**
     * Canvas that cursor marks and the auto-erase result are drawn onto; setImageBitmap points it
     * at a fresh screen-sized bitmap, and onSizeChanged can point it at imgBitmap.
     */
    private Canvas drawCanvas = new Canvas();
    /**
     * The scaled bitmap from the last setImageBitmap call; reDrawReset restores it in auto mode.
     */
    private Bitmap backupImageBitmap;
    /**
     * Mode flags. onTouchEvent tests flag_zoom first, then Auto_Erase, then Manual_Erase. onDraw
     * clears the other two whenever one erase mode is on.
     */
    boolean Auto_Erase = false;
    boolean Manual_Erase = false;
    boolean flag_zoom = true;

    /**
     * One paint per finished manual stroke, kept at the same index as its path in
     * MyApplication.paths; onDraw pairs them by index.
     */
    public ArrayList<Paint> colors = new ArrayList<>();
    List<Map<Integer, List<Integer>>> segmentMaps = new ArrayList<>();
    /**
     * Paints of undone strokes, kept in step with MyApplication.undonePaths so that redo restores
     * each path with its own paint.
     */
    private ArrayList<Paint> colorPaths = new ArrayList<>();

    /**
     * The picture being shown and erased; auto erase and undo/redo replace it with new bitmaps.
     */
    Bitmap bmp;
    float debugX = 100;
    float debugY = 50;
    /**
     * Finger distance in the current pinch move; the pinch scale is this divided by startSpacing.
     */
    float currentSpacing;
    int bmpWidth;
    int bmpHeight;
    /**
     * 颜色的范围为20，自定义的
     */
    int colorThreshold = 20;
    int[] scratchInts = new int[8];

    // undo Redo
    int historyIndex=1;
    /**
     * Highest history number written by auto erase. historyIndex starts at 1 and names the file
     * that holds the current state; redo is possible while historyIndex is below historyMax.
     */
    int historyMax = 0;
    /**
     * Each animation Runnable is created once so that removeCallbacks can cancel a pending run
     * before it is posted again.
     */
    private Runnable mUpdateImagePositionTask;
    private Runnable mUpdateImageScale;

    /**
     * Cursor paints: cirle is the dot at the finger, cirle_auto_border the auto-mode ring,
     * cirle_offset the manual brush disc, and auto_erase_circle the auto-mode cross.
     */
    private Paint cirle;
    private Paint cirle_auto_border;
    private Paint cirle_offset;
    private Paint auto_erase_circle;

    /**
     * Screen size read at construction; setImageBitmap sizes the backing bitmap of drawCanvas from
     * it.
     */
    private final int widthPixels;
    private final int heightPixels;
    /**
     * The manual stroke in progress, in bitmap coordinates; on ACTION_UP it moves to
     * MyApplication.paths and a new Path takes its place.
     */
    private Path drawPath;
    /**
     * Stroke paint with a CLEAR transfer mode, so strokes remove pixels instead of adding colour.
     */
    public Paint drawPaint ;

    Bitmap bm ;

    private BlurMaskFilter mblur;

    /**
     * Radius of the finger dot in bitmap units; resizePontCircle_OffsetCircle sets it to 10
     * divided by viewScale.
     */
    float cursorRadius = 10;
    /**
     * Brush width chosen by the user in screen pixels; brushSize is this divided by viewScale.
     */
    int baseBrushSize = 30;

    int brushSize = 30;
    /**
     * Zoom factor used to convert on-screen sizes into bitmap units; it is 1 whenever currentScale
     * is 0, so the divisions never divide by zero.
     */
    float viewScale = 1;
    /**
     * Arm length of the auto-mode cross and radius of its ring, in bitmap units.
     */
    private int autoEraseRadius = 50;

    /**
     * These four accessors override ImageView's and keep the limits in this class's own fields,
     * which scaleBitmap reads; the base class's maximum size is not set by them.
     */
    @Override
    public int getMaxWidth() {
        return maxWidth;
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    @Override
    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    /**
     * Both stay 0 until set, and scaleBitmap returns its input unchanged while either is 0 or
     * less.
     */
    int maxWidth;
    int maxHeight;
    int pathCount = 0;
    int spareCount;
    /**
     * On-screen distance of the erase point above the finger; it defaults to 100 and
     * setOffsetDistanceSize changes it.
     */
    int cursorOffset = 100;
    /**
     * Erase point in bitmap coordinates: fingerX, and fingerY minus the scaled offset.
     */
    float posX;
    float posY;
    Rect rect;

    public EraserView(Context context) {
        // Delegates with no attributes, so both constructors run the same setup.
        this(context, null);
    }

    public EraserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        defaultScale = DEFAULT_SCALE_FIT_INSIDE;
        // Both tasks keep a reference to this view and change its matrix and animation fields
        // directly.
        mUpdateImagePositionTask = new UpdateImagePositionTask(this);
        mUpdateImageScale = new UpdateImageScaleTask(this);

        setFocusable(true);
        setFocusableInTouchMode(true);

        // The listener returns false, so touches are handled by onTouchEvent.
        setOnTouchListener(this);
        setBackgroundColor(Color.TRANSPARENT);

        // Screen dimensions are captured once; a later rotation does not update them.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        widthPixels = metrics.widthPixels;
        heightPixels = metrics.heightPixels;
        bm = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_8888);

        drawPath = new Path();
        // The stroke lists are static but their paints (colors) belong to this view: start empty.
        MyApplication.paths.clear();
        MyApplication.undonePaths.clear();
        // path init
        drawPaint = new Paint();
        // setUpDrawing, called below, builds drawPath and drawPaint again, so strokes use the
        // paint made there.
        drawPaint.setColor(Color.TRANSPARENT);

        drawPaint.setAntiAlias(true);
        drawPaint.setStrokeWidth(brushSize);
        drawPaint.setAlpha(0);
        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);
        // CLEAR turns a drawn stroke into transparent pixels; the blur mask softens the stroke's
        // edges.
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mblur = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);
        drawPaint.setMaskFilter(mblur);

        System.out.println("%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%%% :-- " + bmp);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Creates imagePaint, which onDraw uses for the bitmap, and runs setUpDrawing.
        initPaints();
        setUpDrawing();

        setDrawingCacheEnabled(true);

    }

    /**
     * Replaces ImageView's image handling without calling super: the bitmap is fitted to the max
     * box, stored as both bmp and the reset copy, the finger and erase point are centred on it,
     * and drawCanvas gets a fresh screen-sized backing bitmap. onDraw draws bmp itself.
     */
    @Override
    public void setImageBitmap(Bitmap bmp) {
        // The parameter shadows the bmp field; the field is assigned from the scaled result on the
        // next line.
        bmp = scaleBitmap(bmp);
        this.bmp = bmp;
        backupImageBitmap = bmp;

        bmpWidth = bmp.getWidth();
        bmpHeight = bmp.getHeight();

        // Integer division: a 401 px wide bitmap puts fingerX at 200.
        fingerX = bmpWidth / 2;
        fingerY = bmpHeight / 2 ;

        posX = fingerX;
        posY = fingerY - cursorOffset;


        // A new transparent backing bitmap for drawCanvas, the size of the screen rather than the
        // image.
        Bitmap blankBitmap = Bitmap.createBitmap(widthPixels, heightPixels, Bitmap.Config.ARGB_4444);
        drawCanvas = new Canvas(blankBitmap);
        drawCanvas.drawBitmap(bmp, matrix, imagePaint);

        invalidate();
    }

    /**
     * Fits the bitmap into maxWidth x maxHeight on a transparent background.
     * Returns the source unchanged if no size limits are set or it is null.
     */
    public Bitmap scaleBitmap(Bitmap src){

        Bitmap scaleBitmap = null;
        int srcWidth = 0;
        int srcHeight = 0;
        int newWidth = 0;
        int newHeight = 0;
        Bitmap newBitmap = null;
        float offsetX = 0;
        float offsetY = 0;

        Log.v(TAG, "MaxWidth and MaxHeight are " + maxWidth + "--" + maxHeight);
        if(maxWidth > 0 && maxHeight > 0)
        {
            if(src != null)
            {
                srcWidth = src.getWidth();
                srcHeight = src.getHeight();
                // First tries fitting the width; if the height then overflows, it fits the height
                // instead. In a 400x400 box, an 800x400 image uses scaleX = 0.5 and becomes
                // 400x200, while a 400x800 image with scaleX = 1 would be 400x800, overflows, and
                // uses scaleY = 0.5 to become 200x400.
                float scaleX = maxWidth / (1.0f * srcWidth);
                float scaleY = maxHeight / (1.0f * srcHeight);
                newWidth = (int) Math.floor(srcWidth * scaleX);
                newHeight = (int) Math.floor(srcHeight * scaleX);
                if(newWidth > maxWidth || newHeight > maxHeight)
                {
                    newWidth = (int) Math.floor(srcWidth * scaleY);
                    newHeight = (int) Math.floor(srcHeight * scaleY);
                }
                scaleBitmap = Bitmap.createScaledBitmap(src, newWidth, newHeight, true);

                // The result is always exactly maxWidth x maxHeight, so every fitted picture has
                // the box's size, with transparent margins.
                newBitmap = Bitmap.createBitmap(maxWidth, maxHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(newBitmap);

                Paint p = new Paint();
                p.setColor(Color.TRANSPARENT);
                p.setStyle(Paint.Style.FILL);
                canvas.drawRect(0,0, canvas.getWidth(), canvas.getHeight(), p);


                // When the scaled image is at least as wide, relative to its height, as the target
                // box, it fills the width and the spare room is vertical; otherwise the spare room
                // is horizontal. Half the spare room goes on each side, so a 400x200 image in a
                // 400x400 box is drawn 100 px from the top.
                if((1.0f * newWidth) / newHeight >= (1.0f * maxWidth) / maxHeight)
                {
                    offsetX = 0;
                    offsetY  = (maxHeight - newHeight) / 2.0f;
                }
                else
                {
                    offsetX = (maxWidth - newWidth) / 2.0f;
                    offsetY = 0;
                }
                canvas.drawBitmap(scaleBitmap, offsetX, offsetY, null);


                return newBitmap;
            }
        }


        // Reached when no box is set or src is null; the caller gets src back.
        return src;
    }


    /**
     * Snaps the image back into the container once a gesture or animation ends. It does nothing
     * while imgBitmap is null. The scale is raised to minScale about the container's centre, the
     * zoomed size is compared with the container on each axis, and a target translation is chosen.
     * UpdateImagePositionTask is then started to ease the image there.
     */
    private void checkImageConstraints() {
        if (imgBitmap == null) return;
        float[] matrixValues = new float[9];
        matrix.getValues(matrixValues);
        currentScale = matrixValues[Matrix.MSCALE_X]; // 當前圖片大小
        // Scaling by minScale / currentScale brings the matrix scale exactly to minScale.
        if(currentScale < minScale) { // 保持不要縮小到最原始的大小以下
            float scale = minScale / currentScale;
            matrix.postScale(scale, scale, containerWidth / 2, containerHeight / 2);
            invalidate();
        }

        matrix.getValues(matrixValues);
        currentScale = matrixValues[Matrix.MSCALE_X];
        curX = matrixValues[Matrix.MTRANS_X];
        curY = matrixValues[Matrix.MTRANS_Y];
        int zoomedWidth = (int) (imgBitmap.getWidth() * currentScale);
        int zoomedHeight = (int) (imgBitmap.getHeight() * currentScale);
        // Negative when the zoomed image is larger than the container; that value is the furthest
        // left or up the image may sit without showing a gap.
        int moveToX = containerWidth -  zoomedWidth;
        int moveToY = containerHeight - zoomedHeight;
        boolean mypanX = false;
        boolean mypanY = false;
        // A container 1000 wide with a zoomed width of 1500 gives moveToX = -500, so curX = 40
        // snaps to 0 and curX = -600 snaps to -500. A zoomed width of 800 instead centres the
        // image at targetX = 100.
        if (moveToX >= 0) {
            //圖片寬度小於控制項,居中
            targetX = moveToX / 2;
            mypanX = true;
        } else {
            if (curX > 0) { //preventing image x from moving too far right
                targetX = 0;
                mypanX = true;
            } else if (curX < moveToX) {
                // Pan to fill right edge
                targetX = moveToX;
                mypanX = true;
            }
        }

        if (moveToY >= 0) {
            //圖片高度小於控制項,居中圖片
            targetY = moveToY / 2;
            mypanY = true;
        } else {
            if (curY > 0) { //preventing image y from moving too far down
                targetY = 0;
                mypanY = true;
            } else if (curY < moveToY) {
                // Pan to fill bottom edge
                targetY = moveToY;
                mypanY = true;
            }
        }
        // An axis that needs no correction keeps its current translation, so the animation moves
        // only the axis that is out of bounds.
        if (mypanX || mypanY) {
            if (!mypanY) {
                targetY = curY;
            }
            if (!mypanX) {
                targetX = curX;
            }
            animating = true;
            // Cancels any pending run so that only one position animation is queued.
            mHandler.removeCallbacks(mUpdateImagePositionTask);
            mHandler.postDelayed(mUpdateImagePositionTask, 100);
        }
        System.out.println("Entered checkImageConstraints" );
    }
    /**
     * Double-tap listener that toggles between maxScale and minScale around the tap point;
     * UpdateImageScaleTask animates the change.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener  {
        final EraserView scaleImageView;

        MyGestureDetector(EraserView scaleImageView_) {
            scaleImageView = scaleImageView_;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning false from onDown does not claim the gesture at the down event.
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap during an animation is consumed but ignored, so the running targets are
            // left alone.
            if (scaleImageView.animating) return true;
            scaleImageView.scaleStep = 1.0f;
            scaleImageView.animating = true;
            float x = e.getX();//获取x坐标
            float y = e.getY();//获取y坐标
            //得到缩放中心点
            scaleImageView.pivotX = x;
            scaleImageView.pivotY = y;
            //判断当前大小和最大比例的大小的插值
            if (Math.abs(scaleImageView.currentScale - scaleImageView.maxScale) > 0.1) {
                scaleImageView.targetScale = scaleImageView.maxScale;
            } else {
                scaleImageView.targetScale = scaleImageView.minScale;
            }

            scaleImageView.scaleRatio = scaleImageView.targetScale / scaleImageView.currentScale;
            scaleImageView.mHandler.removeCallbacks(scaleImageView.mUpdateImageScale);
            scaleImageView.mHandler.post(scaleImageView.mUpdateImageScale);
            System.out.println("Entered MyGestureDetector" );

            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

    }

    /**
     * Returning false passes every event on to onTouchEvent.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }

    private void initPaints() {
        imagePaint = new Paint();
        setUpDrawing();
    }


    /**
     * Averages the first two pointers; the event must carry at least two pointers.
     */
    private void midPoint(PointF point, MotionEvent event) {
        float x = event.getX(0) + event.getX(1);
        float y = event.getY(0) + event.getY(1);
        point.set(x / 2, y / 2);
    }

    /**
     * Straight-line distance between the first two pointers: offsets of 30 and 40 give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        System.out.println("spacing x :---- " + x + "  spacing y :---- " + y);
        return (float) Math.sqrt(x * x + y * y);

    }


    /**
     * Each event first updates the finger and erase-point positions and rescales the cursor and
     * brush to the zoom. The event then drives pan and pinch while flag_zoom is set, the
     * colour-range eraser in auto mode, or stroke building in manual mode. Zoom mode always
     * consumes the event, so no erasing happens while it is on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)// zoom
    {
        // map the touch point into bitmap coordinates (vertical scale used for both axes)
        matrix.getValues(matrixValues);
        // Inverts the matrix: bitmap x = (view x - translation) / scale. With scale 2 and
        // translation 100, a touch at x = 300 maps to 100.
        fingerX = event.getX() * (1 / matrixValues[Matrix.MSCALE_Y]) - matrixValues[Matrix.MTRANS_X]/matrixValues[Matrix.MSCALE_Y];
        fingerY = event.getY() * (1 / matrixValues[Matrix.MSCALE_Y]) - matrixValues[Matrix.MTRANS_Y]/matrixValues[Matrix.MSCALE_Y];

        // currentScale stays 0 until a gesture or animation reads the matrix, and the cursor
        // sizing divides by viewScale.
        if (currentScale == 0) {
            viewScale = 1;
        } else {
            viewScale = currentScale;
        }

        // posY is provisional; ResizeDustanceOffset below replaces it using the zoom-scaled
        // offset.
        posX = fingerX;
        posY = fingerY - cursorOffset;
        System.out.println("touchX" + posX +"touchY"+posY);
        resizePontCircle_OffsetCircle();

        ResizeDustanceOffset();
        // Zoom mode handles pan and pinch only and returns true, so the erase branches are
        // skipped.
        if (flag_zoom)
        {
            // While an animation runs, events are swallowed so that a new gesture cannot fight the
            // animated matrix.
            if (!animating) {
                zooming = true;
                float[] matrixValuesNew = new float[9];

                // Masking strips the pointer index, so a second finger's down and up match their
                // cases.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        //first finger
                        if (!animating) {
                            // The drag is measured against this snapshot and this start point for
                            // its whole length.
                            savedMatrix.set(matrix);
                            dragStartPoint.set(event.getX(), event.getY());
                            touchMode = 1;
                        }
                        break;

                    case MotionEvent.ACTION_POINTER_DOWN:
                        //Second finger
                        startSpacing = spacing(event);
                        // Pinches starting with fingers under 10 px apart are ignored, since
                        // dividing by such a small start distance would make the scale jump.
                        if (startSpacing > 10f) {
                            savedMatrix.set(matrix);
                            midPoint(pinchMidPoint, event);
                            touchMode = 2;
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_POINTER_UP:

                        // Lifting any finger ends the gesture; touchMode 0 also stops the
                        // remaining finger from dragging with a stale start point.
                        touchMode = 0;
                        matrix.getValues(matrixValuesNew);
                        curX = matrixValuesNew[Matrix.MTRANS_X]; // new x point in matrix
                        curY = matrixValuesNew[Matrix.MTRANS_Y]; // new y point in matrix
                        currentScale = matrixValuesNew[Matrix.MSCALE_X];
                        if (!animating) {
                            // Snaps the image back inside the container once fingers lift, unless
                            // an animation is already moving it.
                            checkImageConstraints();
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (touchMode == 2 && !animating && (currentSpacing = spacing(event)) > 10f) { // если зум превышает порог
                            // Starting from the snapshot each move makes the scale relative to the
                            // start of the pinch, not to the previous move.
                            matrix.set(savedMatrix);
                            float scale = (currentSpacing / startSpacing); // коэфициент масштабирования, необходимый.
                            // Reads the scale of the snapshot, i.e. the scale at the start of the
                            // pinch.
                            matrix.getValues(matrixValuesNew);
                            currentScale = matrixValuesNew[Matrix.MSCALE_X];
                            System.out.println(" @@@@@@@@@ " + currentScale);
                            // Clamps the result to the range: a snapshot at 1.0 with a pinch ratio
                            // of 0.3 would give 0.3, so the matrix is scaled to exactly minScale =
                            // 0.4 instead.
                            if (currentScale * scale <= minScale) {
                                System.out.println("##### min" + scale * currentScale + "min" + minScale);
                                matrix.postScale(minScale / currentScale, minScale / currentScale, pinchMidPoint.x, pinchMidPoint.y);

                            } else if (currentScale * scale >= maxScale) {
                                System.out.println("##### max" + scale * currentScale + "max" + maxScale);

                                matrix.postScale(maxScale / currentScale, maxScale / currentScale, pinchMidPoint.x, pinchMidPoint.y);
                            } else {
                                System.out.println("##### scale" + scale);

                                matrix.postScale(scale, scale, pinchMidPoint.x, pinchMidPoint.y);
                                System.out.println();
                            }
                            matrix.getValues(matrixValuesNew);
                            curX = matrixValuesNew[Matrix.MTRANS_X]; // new x point in matrix
                            curY = matrixValuesNew[Matrix.MTRANS_Y]; // new y point in matrix
                            currentScale = matrixValuesNew[Matrix.MSCALE_X];
                        } else if (touchMode == 1) { // Drag
                            // Only a drag begun by ACTION_DOWN: after a pinch the snapshot is the
                            // pre-pinch matrix, which would undo the zoom.
                            matrix.set(savedMatrix);
                            // Translates by the total finger movement since ACTION_DOWN.
                            matrix.postTranslate(event.getX() - dragStartPoint.x, event.getY() - dragStartPoint.y);
                            matrix.getValues(matrixValuesNew);
                            curX = matrixValuesNew[Matrix.MTRANS_X]; // new x point in matrix
                            curY = matrixValuesNew[Matrix.MTRANS_Y]; // new y point in matrix
                            currentScale = matrixValuesNew[Matrix.MSCALE_X];
                            System.out.println(" curX :---- " + curX + " curY :---- " + curY);
                            System.out.println("Entered DRAG" );
                        }
                        break;
                }
            }
            return true;
        }

        else if(Auto_Erase)//erase
        {
            // Auto mode: down and move only redraw the crosshair at the erase point; lifting the
            // finger samples the pixel there and clears every pixel within colorThreshold of it on
            // each channel.
            cirle.setColor(context.getResources().getColor(R.color.bg_light_gray_op));

            drawCanvas.drawLine(posX-brushSize/2, posY, posX-2, posY, auto_erase_circle);
            drawCanvas.drawLine(posX+2, posY, posX+brushSize/2, posY, auto_erase_circle);
            drawCanvas.drawLine(posX,posY- brushSize/2,posX,posY-2, auto_erase_circle);
            drawCanvas.drawLine(posX,posY+2, posX, posY+brushSize/2, auto_erase_circle);
            auto_erase_circle.setColor(context.getResources().getColor(R.color.bg_light_gray_op));


            // The unmasked action is compared here, so multi-finger events do nothing in this
            // branch.
            if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction()==MotionEvent.ACTION_MOVE) {

                cirle.setColor(context.getResources().getColor(R.color.bg_light_gray_op));

                auto_erase_circle = new Paint();
                auto_erase_circle.setColor(context.getResources().getColor(R.color.bg_light_gray_op));
                auto_erase_circle.setStrokeWidth(3);

                drawCanvas.drawLine(posX-brushSize/2, posY, posX-2, posY, auto_erase_circle);
                drawCanvas.drawLine(posX+2, posY, posX+brushSize/2, posY, auto_erase_circle);
                drawCanvas.drawLine(posX,posY- brushSize/2,posX,posY-2, auto_erase_circle);
                drawCanvas.drawLine(posX,posY+2, posX, posY+brushSize/2, auto_erase_circle);
                invalidate();

            } else if (event.getAction() == MotionEvent.ACTION_UP) {

                if (posY >bmp.getHeight()) {
                    System.out.println("     ");
                }
                // getPixel throws for coordinates outside bmp; the empty catch makes a lift off
                // the picture do nothing.
                try {
                    int pixel = bmp.getPixel((int) posX, (int) posY);

                    int r, g, b;
                    // get rgb
                    r = Color.red(pixel);
                    g = Color.green(pixel);
                    b = Color.blue(pixel);
                    System.out.println("### r g b "+r+" "+g+" "+b);
                    // Window around the sampled colour: r = 200 with threshold 20 matches reds 180
                    // to 220 inclusive. Bounds outside 0 to 255 simply match nothing beyond the
                    // channel range.
                    redMin = r - colorThreshold;
                    redMax = r + colorThreshold;
                    greenMin = g - colorThreshold;
                    greenMax = g + colorThreshold;
                    blueMin = b - colorThreshold;
                    blueMax = b + colorThreshold;

                    // A sampled colour with red, green and blue all 0, which includes an already
                    // cleared transparent pixel, runs no pass and writes no history file.
                    if(r != 0 || g != 0 || b != 0)
                    {


                        // Returns a new bitmap and writes a history file; onDraw shows the new bmp
                        // on the next frame.
                        bmp = repleceIntervalColor(bmp, redMin, redMax, greenMin, greenMax, blueMin, blueMax, Color.TRANSPARENT);

                    }

                    drawCanvas.drawBitmap(bmp, 0, 0, drawPaint);

                    invalidate();
                } catch (Exception e) {}
            }
        }
        else if (Manual_Erase)
        {

            // Manual mode: the stroke follows the erase point, not the finger, so the finger does
            // not hide what is being erased.
            cirle.setColor(context.getResources().getColor(R.color.bg_light_gray_op));
            cirle_offset.setColor(context.getResources().getColor(R.color.bg_light_gray_op));
            drawCanvas.drawCircle(fingerX, fingerY, cursorRadius, cirle);
            drawCanvas.drawCircle(posX, posY, brushSize/2, cirle_offset);
            invalidate();


            // The action is not masked: a second finger's down and up carry a pointer index, fall
            // through to default, and are reported as not handled.
            switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    drawPath.moveTo(posX,posY);
                    break;
                case MotionEvent.ACTION_MOVE:

                    drawPath.lineTo(posX,posY);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    System.out.println("bleh");
                    break;
                case MotionEvent.ACTION_UP:

                    // A copy of drawPaint is kept, so later brush-size changes leave finished
                    // strokes at the width they were drawn with; it goes into colors at the same
                    // index its path takes in MyApplication.paths.
                    Paint paintS = new Paint();
                    paintS.set(drawPaint);
                    colors.add(paintS);
                    MyApplication.paths.add(drawPath);
                    // A new Path is needed because the finished one is now held in the list and
                    // must not be reset.
                    drawPath = new Path();
                    pathCount=MyApplication.paths.size();
                    drawPath.reset();
                    break;

                default:
                    return false;
            }
        }
        // Reached by both erase branches and when no mode is set; the event is consumed and the
        // view redrawn.
        invalidate();
        return true;

    }


    /**
     * In auto mode, returns to the picture given to setImageBitmap and restarts the history
     * counters. In manual mode, drops every finished stroke.
     */
    public void reDrawReset()
    {
        if (Auto_Erase)
        {
            // A folder that cannot be listed only shows a message and reset continues; an empty
            // folder stops the reset.
            File imageFilesDir = new File(Environment.getExternalStorageDirectory() + "/.Temp");
            File[] imageFiles = imageFilesDir.listFiles();
            if (imageFiles == null) {
                Toast.makeText(getContext(), "content nuu", Toast.LENGTH_SHORT).show();
            } else if (imageFiles.length == 0) {
                Toast.makeText(getContext(), "content length " + imageFiles.length, Toast.LENGTH_SHORT).show();
                return;
            }
            // Restores the bitmap kept when setImageBitmap was last called, not a file from the
            // history, once anything has been erased, and starts the history again.
            if (historyMax > 1)
            {
                bmp = backupImageBitmap;
                drawCanvas.drawBitmap(bmp, 0, 0, drawPaint);
                historyIndex = 1;
                historyMax = 0;
            }
        }
        else
        {
            // Undone strokes and their paints are kept, so redo can still append them after a
            // reset.
            if (MyApplication.paths.size() > 0) {
                MyApplication.paths.clear();
                colors.clear();
                invalidate();
            }
        }


    }

    /**
     * Steps forward one state: in auto mode by loading the next history file, in manual mode by
     * moving the last undone stroke back onto the drawn list.
     */
    public void reDrawRedo() {

        if (Auto_Erase) {
            File imageFilesDir = new File(Environment.getExternalStorageDirectory() + "/.Temp");
            File[] imageFiles = imageFilesDir.listFiles();
            if (imageFiles == null) {
                Toast.makeText(getContext(), "content nuu", Toast.LENGTH_SHORT).show();
            } else if (imageFiles.length == 0) {
                Toast.makeText(getContext(), "content length " + imageFiles.length, Toast.LENGTH_SHORT).show();
                return;
            }
            // Redo is possible only while historyIndex is below historyMax; a new erase sets
            // historyMax to the current index, which discards the redo states.
            if (historyIndex < historyMax)
            {
                // A history file that could not be written decodes to null: the picture stays.
                Bitmap redo = getRedoImage();
                if (redo != null) {
                    bmp = redo;
                }
                drawCanvas.drawBitmap(bmp, 0, 0, drawPaint);
            }
        } else {

            // A path and its paint move together, keeping MyApplication.paths and colors the same
            // length.
            if (MyApplication.undonePaths.size() > 0) {
                MyApplication.paths.add(MyApplication.undonePaths.remove(MyApplication.undonePaths.size() - 1));
                colors.add(colorPaths.remove(colorPaths.size() - 1));
                invalidate();
            }
        }
    }

    /**
     * Steps back one state. In auto mode, two erases leave files 1 (the original), 2 and 3 with
     * historyIndex 3; undo loads file 2, then file 1, then stops.
     */
    public void reDrawUndo()
    {
        System.out.println("paths.size"+ MyApplication.paths.size());
        if (Auto_Erase){

            File imageFilesDir = new File(Environment.getExternalStorageDirectory() + "/.Temp");
            File[] imageFiles = imageFilesDir.listFiles();
            if (imageFiles == null) {
                Toast.makeText(getContext(), "content nuu", Toast.LENGTH_SHORT).show();
            } else if (imageFiles.length == 0) {
                Toast.makeText(getContext(), "content length " + imageFiles.length, Toast.LENGTH_SHORT).show();
                return;
            }
            // Undo stops at historyIndex 1, the file that holds the picture from before the first
            // erase.
            if (historyIndex > 1)
            {
                Bitmap undo = getUndoImage();
                if (undo != null) {
                    bmp = undo;
                }
                drawCanvas.drawBitmap(bmp, 0, 0, drawPaint);
            }
        }

        else {
            if (MyApplication.paths.size() > 0) {

                // The last stroke and its paint move to the undone lists, keeping both pairs of
                // lists in step.
                MyApplication.undonePaths.add(MyApplication.paths.remove(MyApplication.paths.size() - 1));
                colorPaths.add(colors.remove(colors.size() - 1));
                invalidate();
            }

        }
    }

    /**
     * Draws bmp through the matrix, then concatenates the matrix so that the strokes and cursor
     * marks, stored in bitmap coordinates, line up with the picture. Nothing is drawn until bmp is
     * set.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (bmp == null || canvas == null) return;
        // ImageView draws its own drawable here, if one was set through the base class.
        super.onDraw(canvas);
        canvas.save();

        if (drawCanvas == null) {
            drawCanvas = new Canvas(bmp);
        }
        drawCanvas.drawColor(Color.TRANSPARENT);


        rect = canvas.getClipBounds();
        // The picture is drawn through the matrix, giving its pan and zoom.
        canvas.drawBitmap(bmp, matrix, imagePaint);


        // From here on, coordinates are in bitmap space, so stroke widths and cursor sizes are
        // scaled by the zoom as well.
        canvas.concat(matrix);
        // The loop runs over colors and indexes MyApplication.paths in parallel; the two lists
        // must have equal length, or the paths lookup throws.
        for (int i = 0; i < colors.size(); i++) {
            canvas.drawPath(MyApplication.paths.get(i), colors.get(i));
        }
        // The stroke still being drawn is shown with the live paint.
        canvas.drawPath(drawPath, drawPaint);

        // While Auto_Erase is set, each frame turns off manual mode and zoom, so
        // setFlag_zoom(true) alone does not last; the erase flag must be cleared too.
        if (Auto_Erase)
        {
            Manual_Erase = false;
            flag_zoom = false;

            // The cross arms run from 2 px beside the erase point out to autoEraseRadius, leaving
            // a small gap at the centre.
            canvas.drawLine(posX-(autoEraseRadius),posY, posX-2, posY, auto_erase_circle);
            canvas.drawLine(posX+2,posY, posX+(autoEraseRadius), posY, auto_erase_circle);
            canvas.drawLine(posX,posY-(autoEraseRadius),posX,posY-2, auto_erase_circle);
            canvas.drawLine(posX,posY+2, posX, posY+(autoEraseRadius), auto_erase_circle);
            canvas.drawCircle(posX, posY, autoEraseRadius, cirle_auto_border);

            canvas.drawCircle(fingerX, fingerY, cursorRadius, cirle); // center point

        }
       else if (Manual_Erase) {
            // Manual mode likewise turns off auto mode and zoom on every frame.
            Auto_Erase = false;
            flag_zoom = false;

            canvas.drawCircle(fingerX, fingerY, cursorRadius, cirle); // center point

            // offset point
            canvas.drawCircle(posX, posY, brushSize/2 , cirle_offset);


            drawCanvas.drawColor(context.getResources().getColor(R.color.bg_light_gray_op));
            invalidate();
        }

      canvas.restore();
    // Invalidating from onDraw schedules another frame, so the view keeps redrawing while it is
    // shown.
    invalidate();

}

    /**
     * Records the container size and, when imgBitmap is set, fits it into the container and makes
     * that fitted scale the new minScale.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        containerWidth = w;
        containerHeight = h;

        if (imgBitmap != null) {

            drawCanvas = new Canvas(imgBitmap);
            int bmpHeight = imgBitmap.getHeight();
            int bmpWidth = imgBitmap.getWidth();
            if (defaultScale == DEFAULT_SCALE_FIT_INSIDE) {
                float scale;
                int startX = 0;
                int startY = 0;
                // A wider-than-container bitmap is scaled to the width and centred vertically:
                // container 1000x1500 with a 2000x1000 bitmap gives scale 0.5, a drawn height of
                // 500 and startY = 500. Otherwise it is scaled to the height and centred
                // horizontally.
                if (bmpWidth > containerWidth) {
                    scale = containerWidth / (float) bmpWidth;
                    startY = (containerHeight - (int) (bmpHeight * scale)) / 2;
                    matrix.setScale(scale, scale);
                    matrix.postTranslate(0, startY);
                } else {
                    scale = containerHeight / (float) bmpHeight;
                    startX = (containerWidth - (int) (bmpWidth * scale)) / 2;
                    matrix.setScale(scale, scale);
                    matrix.postTranslate(startX, 0);
                }

                curX = startX;
                curY = startY;
                currentScale = scale;
                // Pinching and the clamp in checkImageConstraints then never shrink the image
                // below the fitted size.
                minScale = scale;
            } else {
                // Without fitting, the bitmap keeps scale 1 and is only centred on one axis.
                int startX = 0;
                int startY = 0;
                if (bmpWidth > containerWidth) {
                    //Image width larger than container
                    startY = (containerHeight - bmpHeight) / 2; //Y:Make the view display in the middle of the wrapping view
                    matrix.postTranslate(0, startY);
                } else {
                    startX = (containerWidth - bmpWidth) / 2;
                    matrix.postTranslate(startX, 0);
                }
                curX = startX;
                curY = startY;
                currentScale = 1;
                minScale = 1;
            }
            invalidate();
            System.out.println("Entered onSizeChanged" );
        }

    }

    /**
     * One frame of the scale animation. Each run multiplies the scale by a step toward targetScale
     * about the pivot, then posts itself again 15 ms later. Once within 5% of the target, or after
     * a step that would overshoot, it applies the exact remaining ratio and runs
     * checkImageConstraints.
     */
    class UpdateImageScaleTask implements Runnable {
        final EraserView scaleImageView;

        UpdateImageScaleTask(EraserView scaleImageView_) {
            scaleImageView = scaleImageView_;
        }

        @Override
        public void run() {

            // currentScale is tracked apart from the matrix, and must be non-zero for this ratio.
            float ratio = scaleImageView.targetScale / scaleImageView.currentScale;
            float diff = ratio - 1;
            float diffAbs = Math.abs(diff);
            if (diffAbs > 0.05) {
                // animating
                scaleImageView.animating = true;
                if (scaleImageView.targetScale > scaleImageView.currentScale) {
                    // Growing moves a fifth of the remaining ratio per frame: from 1 toward 8 the
                    // step is 1 + 7 x 0.2 = 2.4, giving 2.4 on the first frame.
                    scaleImageView.scaleStep = 1f + (diff * 0.2f);
                    scaleImageView.currentScale *= scaleImageView.scaleStep;
                    // A step that would pass the target is undone; a step of 1 then sends this
                    // frame to the snap branch below.
                    if (scaleImageView.currentScale > scaleImageView.targetScale) {
                        scaleImageView.currentScale /= scaleImageView.scaleStep;
                        scaleImageView.scaleStep = 1f;
                    }
                } else {
                    //预备缩小
                    float tmp = 1f - ratio;
                    // Shrinking removes half of the remaining gap per frame: from 8 toward 0.4 the
                    // ratio is 0.05, so the step is 1 - 0.95 x 0.5 = 0.525, giving 4.2.
                    scaleImageView.scaleStep = 1f - (tmp * 0.5f);
                    scaleImageView.currentScale *= scaleImageView.scaleStep;
                    if (scaleImageView.currentScale < scaleImageView.targetScale) {
                        scaleImageView.currentScale /= scaleImageView.scaleStep;
                        scaleImageView.scaleStep = 1f;
                    }
                }

                // A step of 1 means the target is reached or was overshot, so this frame snaps
                // instead of stepping.
                if (scaleImageView.scaleStep != 1f) {
                    scaleImageView.matrix.postScale(scaleImageView.scaleStep, scaleImageView.scaleStep, scaleImageView.pivotX, scaleImageView.pivotY);
                    scaleImageView.mHandler.postDelayed(scaleImageView.mUpdateImageScale, 15);
                    scaleImageView.invalidate();
                } else {
                    // snap to the target scale and stop
                    scaleImageView.animating = false;
                    scaleImageView.scaleStep = 1f;
                    // Applies the remaining ratio, so the matrix ends exactly at targetScale.
                    scaleImageView.matrix.postScale(scaleImageView.targetScale / scaleImageView.currentScale,
                                scaleImageView.targetScale / scaleImageView.currentScale
                            , scaleImageView.pivotX, scaleImageView.pivotY);
                        scaleImageView.currentScale = scaleImageView.targetScale;
                        scaleImageView.mHandler.removeCallbacks(scaleImageView.mUpdateImageScale);
                        scaleImageView.invalidate();
                        scaleImageView.checkImageConstraints();

                }
            }
            else
            {
                // snap to the target scale and stop
                scaleImageView.animating = false;
                scaleImageView.scaleStep = 1f;
                scaleImageView.matrix.postScale(scaleImageView.targetScale / scaleImageView.currentScale,
                        scaleImageView.targetScale / scaleImageView.currentScale
                        , scaleImageView.pivotX, scaleImageView.pivotY);
                scaleImageView.currentScale = scaleImageView.targetScale;
                scaleImageView.mHandler.removeCallbacks(scaleImageView.mUpdateImageScale);
                scaleImageView.invalidate();
                scaleImageView.checkImageConstraints();
            }
            System.out.println("Entered mUpdateImageScale" );
        }
    }


    /**
     * One frame of the pan animation: it moves 30% of the remaining distance every 25 ms, then
     * jumps exactly to targetX and targetY once both axes are within 5 px.
     */
    class UpdateImagePositionTask implements Runnable {
        final EraserView scaleImageView;

        UpdateImagePositionTask(EraserView scaleImageView_) {
            scaleImageView = scaleImageView_;
        }

        @Override
        public void run() {
            // Compares against curX and curY from the previous frame; they are re-read from the
            // matrix before moving.
            if (Math.abs(scaleImageView.targetX - scaleImageView.curX) >= 5 || Math.abs(scaleImageView.targetY - scaleImageView.curY) >= 5) {
                scaleImageView.animating = true;
                float[] matrixValue = new float[9];
                scaleImageView.matrix.getValues(matrixValue);
                scaleImageView.currentScale = matrixValue[Matrix.MSCALE_X];
                scaleImageView.curX = matrixValue[Matrix.MTRANS_X]; // new x point in matrix
                scaleImageView.curY = matrixValue[Matrix.MTRANS_Y]; // new y point in matrix
                // From 0 toward -500 the moves are -150, then -105, then -73.5, each 30% of what
                // is left.
                scaleImageView.matrix.postTranslate((scaleImageView.targetX - scaleImageView.curX) * 0.3f, (scaleImageView.targetY - scaleImageView.curY) * 0.3f);
                scaleImageView.mHandler.postDelayed(this, 25);
            } else {
                scaleImageView.animating = false;
                scaleImageView.mHandler.removeCallbacks(scaleImageView.mUpdateImagePositionTask);
                float[] matrixValues = new float[9];
                scaleImageView.matrix.getValues(matrixValues);
                scaleImageView.currentScale = matrixValues[Matrix.MSCALE_X];
                scaleImageView.curX = matrixValues[Matrix.MTRANS_X]; // new x point in matrix
                scaleImageView.curY = matrixValues[Matrix.MTRANS_Y]; // new y point in matrix
                // The final jump removes the last few pixels of error.
                scaleImageView.matrix.postTranslate(scaleImageView.targetX - scaleImageView.curX,
                        scaleImageView.targetY - scaleImageView.curY);
            }
            scaleImageView.invalidate();
            System.out.println("Entered mUpdateImagePositionTask" );
        }
    }

    //============================================================================================//
    //================================       Erase Process       =================================//
    //============================================================================================//

    public Bitmap repleceIntervalColor(Bitmap bitmap, int rMin, int rMax,
                                       int gMin, int gMax, int bMin, int bMax, int changeColor) {

        // Copies bitmap into a new bitmap in which every pixel whose red, green and blue each fall
        // inside the inclusive ranges becomes changeColor; alpha is not tested. Each call adds one
        // history step, saving the unmodified picture as file 1 on the first call. A null bitmap
        // returns null without touching the history.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // Only on the first erase of a history is the unmodified picture saved, as file 1, so undo
        // can return to it.
        if (historyIndex==1)
            saveBitmapAuto_erase(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));

        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                // Pixels are stored row-major: x = 3, y = 2 in a 10 px wide bitmap is at index 23.
                if (Color.red(pixels[i * w + j]) >= rMin
                        && Color.red(pixels[i * w + j]) <= rMax) {
                    if (Color.green(pixels[i * w + j]) >= gMin
                            && Color.green(pixels[i * w + j]) <= gMax) {
                        if (Color.blue(pixels[i * w + j]) >= bMin
                                && Color.blue(pixels[i * w + j]) <= bMax) {

                            pixels[i * w + j] = changeColor;
                        }

                    }
                }
            }
        }
        // historyMax follows the new index, so states beyond it from earlier undos can no longer
        // be redone.
        historyIndex++;
        historyMax = historyIndex;
        Bitmap modifiedBitmap = null;
        modifiedBitmap = Bitmap.createBitmap(pixels, w, h,
                Bitmap.Config.ARGB_8888);
        // The index is advanced before saving, so the result is written under the new number and
        // may overwrite an older file.
        saveBitmapAuto_erase(modifiedBitmap);
        return modifiedBitmap;
    }
    //============================================================================================//
    //================================       Erase Finish        =================================//
    //============================================================================================//
    public void resizePontCircle_OffsetCircle()
    {
        // Clears drawCanvas and converts the on-screen cursor and brush sizes into bitmap units;
        // the new width also goes into drawPaint for the next stroke and the copy taken when it
        // ends.
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        cursorRadius = 10 / viewScale;
        // Integer division: base 30 at viewScale 2 gives 15 bitmap px, which shows as 30 on
        // screen; at viewScale 4 it gives 7.
        brushSize = (int)(baseBrushSize / viewScale);
        drawPaint.setStrokeWidth(brushSize);
        drawCanvas.drawCircle(fingerX, fingerY, cursorRadius, cirle); // center point
        drawCanvas.drawCircle(posX, posY, brushSize, cirle_offset);

    }
    //============================================================================================//
    //================================       Erase undo         =================================//
    //============================================================================================//

    public Bitmap getPixelsBack() {
        // Copies bmp's pixels into a new bitmap and decrements historyIndex; once the index falls
        // below 0 it returns bmp itself. A null bmp returns null and leaves the index unchanged.
        if (bmp == null) {
            return null;
        }
        int w = bmp.getWidth();
        int h = bmp.getHeight();
        int[] pixels = new int[w * h];
        bmp.getPixels(pixels, 0, w, 0, 0, w, h);
        historyIndex--;
        if (historyIndex<0) {
            return bmp;
        }
        else{
            return (Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
        }
    }
    public Bitmap getUndoImage() {
        // Decrements historyIndex, then loads that history file. Returns null with a message when
        // the folder is missing or the index is already 0.
        File imageFilesDir = new File(Environment.getExternalStorageDirectory() + "/.Temp");
        if (imageFilesDir.exists() && historyIndex > 0) {
            --historyIndex;
            File undoImg = new File(imageFilesDir, String.format("%s_%d.png", "cut_out_temp", historyIndex));
            // decodeFile returns null if the file is missing or cannot be decoded.
            return BitmapFactory.decodeFile(undoImg.getAbsolutePath());
        }
        Toast.makeText(getContext(),"Its Original Image No need Undo",Toast.LENGTH_SHORT).show();
        return null;
    }

    public Bitmap getRedoImage() {
        // Increments historyIndex, then loads that file; the limit against historyMax is checked
        // by the caller, reDrawRedo.
        File imageFilesDir = new File(Environment.getExternalStorageDirectory() + "/.Temp");
        if (imageFilesDir.exists() && historyIndex > 0) {
            ++historyIndex;
            File undoImg = new File(imageFilesDir, String.format("%s_%d.png", "cut_out_temp", historyIndex));
            return BitmapFactory.decodeFile(undoImg.getAbsolutePath());
        }
        Toast.makeText(getContext(),"Its Original Image No need Undo",Toast.LENGTH_SHORT).show();
        return null;
    }
    //============================================================================================//
    //================================       Erase save         =================================//
    //============================================================================================//

    public void saveBitmapAuto_erase(Bitmap bmp)
    {
        // Writes bmp as a PNG named after the current historyIndex, replacing any file of that
        // number; failures to open or write are ignored. Recycled or null bitmaps are skipped.
        if (bmp != null && !bmp.isRecycled())
        {
            File imageFilesDir = new File(Environment.getExternalStorageDirectory() + "/.Temp");
            if(!imageFilesDir.exists()){
                imageFilesDir.mkdirs();
            }
            FileOutputStream fOut = null;
            try {

                // PNG is lossless, so the quality value of 100 has no effect on the output.
                fOut = new FileOutputStream(new File(imageFilesDir, String.format("%s_%d.png", "cut_out_temp", historyIndex)));
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            } catch (Exception e) {
            } finally {
                if (fOut != null) {
                    try {
                        fOut.close();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public boolean sendvalue()
    {
        // Tells callers whether a zoom-mode touch has been handled.
        return zooming;
    }
    //============================================================================================//
    //================================       Eraser Process      =================================//
    //============================================================================================//

    public void setBrushSize(int progress) {

        // Stores the screen-space size; the resize step then converts it into bitmap units, so
        // progress 40 at viewScale 2 gives brushSize 20.
        brushSize = progress;
        baseBrushSize = progress;
        // This call overwrites the brushSize just set with baseBrushSize / viewScale.
        resizePontCircle_OffsetCircle();
        drawPaint.setStrokeWidth(brushSize);

        drawCanvas.drawLine(posX-10, posY, posX-2, posY, auto_erase_circle);
        drawCanvas.drawLine(posX+2, posY, posX+10, posY, auto_erase_circle);
        drawCanvas.drawLine(posX,posY- 10,posX,posY-2, auto_erase_circle);
        drawCanvas.drawLine(posX,posY+2, posX, posY+10, auto_erase_circle);
        drawCanvas.drawCircle(posX, posY, brushSize/2, cirle_offset);
    }
    public void setOffsetDistanceSize(int cursorOffset) {

        // Moves the erase point to the new distance above the finger and redraws the marks on
        // drawCanvas.
        this.cursorOffset = cursorOffset;
        posX = fingerX;
        posY = fingerY - cursorOffset;
        // Replaces posY using the offset scaled by viewScale.
        ResizeDustanceOffset();

        drawCanvas.drawLine(posX-brushSize/2, posY, posX-2, posY, auto_erase_circle);
        drawCanvas.drawLine(posX+2, posY, posX+brushSize/2, posY, auto_erase_circle);
        drawCanvas.drawLine(posX,posY- brushSize/2,posX,posY-2, auto_erase_circle);
        drawCanvas.drawLine(posX,posY+2, posX, posY+brushSize/2, auto_erase_circle);
        drawCanvas.drawCircle(posX, posY, this.cursorOffset, cirle_offset);
    }
    /**
     * Animates the zoom back to a scale of 1 using the same scale task as a double tap, about the
     * last pivot; with no double tap yet, the pivot fields are 0 and the view's top-left corner is
     * used.
     */
    public void ResizeBitmap() {
        // The current scale is read from the matrix: before any zoom touch currentScale is
        // still 0, and the animation divides by it.
        matrix.getValues(matrixValues);
        currentScale = matrixValues[Matrix.MSCALE_X];
        scaleStep = 1f;
        if (Math.abs(currentScale) > scaleStep)
        {
            targetScale = scaleStep;
        }
        else
        {
            targetScale = scaleStep;
        }
        // Recorded for completeness; the task recomputes the ratio itself on every frame.
        scaleRatio = targetScale / currentScale;


        mHandler.removeCallbacks(mUpdateImageScale);
        // Cancels any running scale animation so that a single one restarts from the current
        // scale.
        mHandler.post(mUpdateImageScale);

    }
    //====================Offset dustance size process==========================
    public void ResizeDustanceOffset()
    {
        // Clears drawCanvas and puts the erase point the scaled offset above the finger: offset
        // 150 at viewScale 1.5 is 100 bitmap px, so fingerY 400 gives posY 300.
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        scaledCursorOffset = (int)(cursorOffset / viewScale);
        posY = fingerY - scaledCursorOffset;
        drawCanvas.drawCircle(posX, posY, cursorOffset , cirle_offset);
    }
    //===========================================================================

    public Bitmap getBitmap2() {
        // Renders the view into a new bitmap, writes it as sign.png at the root of external
        // storage, replacing any earlier file, and returns it. After a zoom-mode touch the render
        // is the zoomed image's size, with the image moved to the origin for the render; otherwise
        // it is bmp's size.
        if (zooming) {
            float[] values = new float[9];
            matrix.getValues(values);
            // Indices 2 and 5 are the x and y translation, and 0 and 4 the x and y scale: scale 2
            // on a 500x400 bmp gives an 1000x800 render.
            float globalX = values[2];
            float globalY = values[5];
            float width = values[0] * bmp.getWidth();
            float height = values[4] * bmp.getHeight();
            // render the image at the origin, then restore the translation
            matrix.postTranslate(-globalX, -globalY);
            System.out.println("Global x :" + globalX + "Global y :" + globalY + "@@@@@@Width:" + width + "@@@@@@Height:" + height
                    + "x---" + debugX + "y--" + debugY);
            invalidate();
            bitmp = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
            // draw runs onDraw, so cursor marks of an active erase mode appear in the render
            // unless their paints are transparent, as removeCircle makes them.
            draw(new Canvas(bitmp));
            matrix.postTranslate(globalX, globalY);
            // try-with-resources closes the stream even when compress fails; errors are only
            // printed.
            try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/sign.png"))) {
                bitmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Without zooming, the view renders at the bitmap's own size, the PNG is written from
            // that render, and the render is returned.
            bitmp = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmp));
            try (FileOutputStream out = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/sign.png"))) {
                bitmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmp;
    }

    /**
     * Rebuilds the dot, brush and cross paints with their own stroke and dash settings, then draws
     * the marks onto drawCanvas at the current positions.
     */
    public void setXandYPoints()
    {
        // center point circle
        cirle = new Paint();
        cirle.setAntiAlias(true);
        cirle.setColor(context.getResources().getColor(R.color.bg_light_gray_op));
        cirle.setStyle(Paint.Style.FILL_AND_STROKE);
        cirle.setStrokeWidth(5);
        // Dash pattern of 5 px on and 5 px off, starting at phase 0.
        float[] intervals = new float[]{5, 5, 5, 5};
        cirle.setPathEffect(new DashPathEffect(intervals, 0));


        // manual erase circle
        cirle_offset = new Paint();
        cirle_offset.setAntiAlias(true);
        cirle_offset.setColor(context.getResources().getColor(R.color.bg_light_gray_op));
        // Alpha 1 out of 255 makes the brush disc nearly invisible.
        cirle_offset.setAlpha(1);
        cirle_offset.setStyle(Paint.Style.FILL);
        cirle_offset.setStrokeJoin(Paint.Join.ROUND);
        cirle_offset.setStrokeCap(Paint.Cap.ROUND);

        // auto erase cross
        auto_erase_circle = new Paint();
        auto_erase_circle.setColor(context.getResources().getColor(R.color.bg_light_gray_op));
        auto_erase_circle.setStrokeWidth(3);

        // The brush disc is drawn with radius brushSize here, where onDraw uses brushSize / 2.
        drawCanvas.drawCircle(fingerX,fingerY,cursorRadius, cirle); // center
        drawCanvas.drawCircle(posX, posY, brushSize , cirle_offset);


        drawCanvas.drawLine(posX-brushSize/2, posY, posX-2, posY, auto_erase_circle);
        drawCanvas.drawLine(posX+2, posY, posX+brushSize/2, posY, auto_erase_circle);
        drawCanvas.drawLine(posX,posY- brushSize/2,posX,posY-2, auto_erase_circle);
        drawCanvas.drawLine(posX,posY+2, posX, posY+brushSize/2, auto_erase_circle);

    }


    /**
     * Creates all cursor paints, the stroke paint and a fresh stroke path; the constructor runs it
     * through initPaints and again directly.
     */
    public void setUpDrawing() {
        cirle = new Paint();
        cirle.setAntiAlias(true);
        cirle.setColor(context.getResources().getColor(R.color.bg_light_gray_op));
        cirle.setStyle(Paint.Style.FILL_AND_STROKE);
        cirle.setStrokeWidth(10);
        float[] intervals = new float[]{5, 5};
        // Dashes of 5 px on and 5 px off, starting 10 px into the pattern.
        cirle.setPathEffect(new DashPathEffect(intervals, 10));



        cirle_auto_border = new Paint();
        cirle_auto_border.setColor(context.getResources().getColor(R.color.bg_light_gray_op));
        cirle_auto_border.setAntiAlias(true);
        cirle_auto_border.setStyle(Paint.Style.STROKE);
        cirle_auto_border.setStrokeJoin(Paint.Join.ROUND);
        cirle_auto_border.setStrokeCap(Paint.Cap.ROUND);
        cirle_auto_border.setStrokeWidth(10);
        float[] intervalsA = new float[]{5, 5};
        cirle_auto_border.setPathEffect(new DashPathEffect(intervalsA, 10));

        cirle_offset = new Paint();
        cirle_offset.setColor(context.getResources().getColor(R.color.bg_light_gray_op));
        cirle_offset.setAntiAlias(true);
        cirle_offset.setStyle(Paint.Style.FILL_AND_STROKE);
        cirle_offset.setStrokeJoin(Paint.Join.ROUND);
        cirle_offset.setStrokeCap(Paint.Cap.ROUND);

        auto_erase_circle = new Paint();
        auto_erase_circle.setAntiAlias(true);
        auto_erase_circle.setColor(context.getResources().getColor(R.color.bg_light_gray_op));
        auto_erase_circle.setStrokeWidth(3);

        drawPath = new Path();
        drawPaint = new Paint();
        paint = new Paint();
        drawPaint.setColor(Color.TRANSPARENT);
        drawCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        drawPaint.setAntiAlias(true);
        // Renders the view in a software layer, so the CLEAR strokes clear pixels of that layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        drawPaint.setStrokeWidth(brushSize);

        drawPaint.setStyle(Paint.Style.STROKE);
        drawPaint.setStrokeJoin(Paint.Join.ROUND);
        drawPaint.setStrokeCap(Paint.Cap.ROUND);

        // CLEAR removes the pixels under a stroke; the NORMAL blur of radius 20 fades the stroke's
        // edges.
        drawPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        mblur = new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL);
        drawPaint.setMaskFilter(mblur);

    }

    public void sethresoldSize(int thresholdSize) {
        // Sets the per-channel window used by the next auto erase: 35 on a sampled green of 50
        // matches greens 15 to 85.
        colorThreshold = thresholdSize;
    }

    /**
     * Recolours the cursor paints, builds a fresh cross paint, and draws the cross on drawCanvas
     * at the erase point.
     */
    public void setimageInvisible() {

        auto_erase_circle.setColor(context.getResources().getColor(R.color.bg_light_gray_op));
        cirle.setColor(context.getResources().getColor(R.color.bg_light_gray_op));

        auto_erase_circle = new Paint();
        auto_erase_circle.setColor(context.getResources().getColor(R.color.bg_light_gray_op));
        auto_erase_circle.setStrokeWidth(3);

        drawCanvas.drawLine(posX-brushSize/2, posY, posX-2, posY, auto_erase_circle);
        drawCanvas.drawLine(posX+2, posY, posX+brushSize/2, posY, auto_erase_circle);
        drawCanvas.drawLine(posX,posY- brushSize/2,posX,posY-2, auto_erase_circle);
        drawCanvas.drawLine(posX,posY+2, posX, posY+brushSize/2, auto_erase_circle);
    }

    public boolean isAuto_Erase() {
        return Auto_Erase;
    }

    /**
     * The redraw runs onDraw, which switches off manual mode and zoom while this flag is set.
     */
    public void setAuto_Erase(boolean auto_Erase) {
        Auto_Erase = auto_Erase;
        invalidate();
    }

    public boolean isManual_Erase() {
        return Manual_Erase;
    }

    /**
     * The redraw runs onDraw, which switches off auto mode and zoom while this flag is set.
     */
    public void setManual_Erase(boolean manual_Erase) {
        Manual_Erase = manual_Erase;
        invalidate();
    }

    public boolean isFlag_zoom() {
        return flag_zoom;
    }

    /**
     * No redraw is requested; if an erase flag is still set, the next onDraw turns this off again.
     */
    public void setFlag_zoom(boolean flag_zoom) {
        this.flag_zoom = flag_zoom;
    }

    /**
     * Hides the cursor marks by making their paints transparent. cirle_auto_border gets a colour
     * back only when setUpDrawing recreates it; the other two are recoloured by some erase-mode
     * touches and by setXandYPoints.
     */
    public void removeCircle() {
        cirle_auto_border.setColor(Color.TRANSPARENT);
        cirle.setColor(Color.TRANSPARENT);
        cirle_offset.setColor(Color.TRANSPARENT);
    }

}
