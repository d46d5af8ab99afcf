// Stand-in for the flask colour picker's ColorPickerView: a grid of colour swatches, `density`
// hues across and a few shades of each down, plus a grey row; a tap selects the swatch under the
// finger. WHEEL_TYPE.FLOWER draws the swatches as round dots.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class ColorPickerView extends View {
    // Saturation and value of each row of hues: light tints down to dark shades.
    private static final float[][] SHADES = {{0.35f, 1f}, {0.7f, 1f}, {1f, 1f}, {1f, 0.7f}, {1f, 0.45f}};

    /**
     * Only FLOWER is defined in this stub, while the library's wheel type enum also has CIRCLE.
     */
    public enum WHEEL_TYPE {
        FLOWER
    }

    private final int[] colors;
    private final int columns;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected;
    private OnColorSelectedListener listener;

    public ColorPickerView(Context context, int density) {
        super(context);
        columns = Math.max(2, density);
        int rows = SHADES.length + 1;
        colors = new int[columns * rows];
        for (int r = 0; r < SHADES.length; r++) {
            for (int c = 0; c < columns; c++) {
                colors[r * columns + c] = Color.HSVToColor(new float[]{360f * c / columns, SHADES[r][0], SHADES[r][1]});
            }
        }
        for (int c = 0; c < columns; c++) {
            int v = 255 - 255 * c / (columns - 1);
            colors[SHADES.length * columns + c] = Color.rgb(v, v, v);
        }
        ring.setStyle(Paint.Style.STROKE);
        ring.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        ring.setColor(Color.DKGRAY);
    }

    public void setOnColorSelectedListener(OnColorSelectedListener listener) {
        this.listener = listener;
    }

    public int getSelectedColor() {
        return colors[selected];
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (width == 0) {
            width = (int) (300 * getResources().getDisplayMetrics().density);
        }
        setMeasuredDimension(width, width / columns * (colors.length / columns));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getWidth() / columns;
        for (int i = 0; i < colors.length; i++) {
            float cx = (i % columns + 0.5f) * cell;
            float cy = (i / columns + 0.5f) * cell;
            paint.setColor(colors[i]);
            canvas.drawCircle(cx, cy, cell * 0.4f, paint);
            if (i == selected) {
                canvas.drawCircle(cx, cy, cell * 0.46f, ring);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            float cell = (float) getWidth() / columns;
            int c = Math.min(columns - 1, Math.max(0, (int) (event.getX() / cell)));
            int r = Math.min(colors.length / columns - 1, Math.max(0, (int) (event.getY() / cell)));
            selected = r * columns + c;
            invalidate();
            if (listener != null) {
                listener.onColorSelected(colors[selected]);
            }
        }
        return true;
    }
}
