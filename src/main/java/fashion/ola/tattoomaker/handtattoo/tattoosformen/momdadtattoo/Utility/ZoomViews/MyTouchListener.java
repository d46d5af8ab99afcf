package fashion.ola.tattoomaker.handtattoo.tattoosformen.momdadtattoo.Utility.ZoomViews;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener that hands every event of the view it is set on to callback and consumes it.
 */
public abstract class MyTouchListener implements View.OnTouchListener {

    public abstract void callback(View v, MotionEvent motionEvent);

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        callback(v, motionEvent);
        // Returning true claims the whole gesture, so the view's own touch and click handling
        // never sees these events.
        return true;
    }
}
