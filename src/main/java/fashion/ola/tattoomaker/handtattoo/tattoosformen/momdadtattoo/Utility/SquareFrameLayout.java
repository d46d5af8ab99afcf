/*
 * FrameLayout that sizes itself as a square whose side is the measured width.
 */
package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {

    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec as the height too bounds the children by a square. For example, a
        // width spec of EXACTLY 300 measures them against 300×300.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        final int width = getMeasuredWidth();
        // Corrects cases where super still measured a different height. For example, width 300
        // with an AT_MOST height of 280 is forced to 300×300.
        if (width != getMeasuredHeight()) {
            setMeasuredDimension(width, width);
        }
    }
}
