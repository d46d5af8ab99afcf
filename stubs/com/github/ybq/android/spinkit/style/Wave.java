// Stand-in for SpinKit's Wave: an animated drawable of five bars whose heights rise and fall in
// turn; setColor tints the bars (Splash's progress spinner).
package com.github.ybq.android.spinkit.style;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public class Wave extends Drawable implements Animatable {
    private static final int BARS = 5;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private float phase;

    public Wave() {
        paint.setColor(0xffffffff);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            phase = (float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        int size = Math.min(b.width(), b.height());
        float left = b.centerX() - size / 2f;
        float top = b.centerY() - size / 2f;
        float barWidth = size / (BARS * 2f - 1);
        for (int i = 0; i < BARS; i++) {
            // Each bar lags the one before it, so the peak travels across like a wave.
            float t = (phase - i * 0.1f + 1f) % 1f;
            float scale = t < 0.2f ? 0.4f + 3f * t : t < 0.4f ? 1f - 3f * (t - 0.2f) : 0.4f;
            float h = size * scale;
            float x = left + i * 2 * barWidth;
            canvas.drawRect(x, top + (size - h) / 2f, x + barWidth, top + (size + h) / 2f, paint);
        }
    }

    @Override
    public void start() {
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
