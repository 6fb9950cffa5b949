// Stand-in for the outside library com.rtugeek.android.colorseekbar (no registry serves it),
// written from its callers (ui/TextEditFragment): a hue bar; a touch picks the colour under it.
package com.rtugeek.android.colorseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ColorSeekBar extends View {
    public interface OnColorChangeListener {
        void onColorChangeListener(int colorBarPosition, int alphaBarPosition, int color);
    }

    private static final int[] HUES = {Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    private final Paint paint = new Paint();
    private int maxPosition = 100;
    private int color = Color.RED;
    private OnColorChangeListener listener;

    public ColorSeekBar(Context context) {
        super(context);
    }

    public ColorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxPosition(int max) {
        maxPosition = max;
    }

    public int getColor() {
        return color;
    }

    public void setOnColorChangeListener(OnColorChangeListener l) {
        listener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        paint.setShader(new LinearGradient(0, 0, w, 0, HUES, null, Shader.TileMode.CLAMP));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getWidth() == 0) {
            return false;
        }
        float fraction = Math.min(1f, Math.max(0f, event.getX() / getWidth()));
        // The gradient runs through the hues in order, so the colour at x is the hue at that fraction.
        color = Color.HSVToColor(new float[]{fraction * 360f % 360f, 1f, 1f});
        if (listener != null) {
            // There is no alpha bar: its position is always 0.
            listener.onColorChangeListener(Math.round(fraction * maxPosition), 0, color);
        }
        invalidate();
        return true;
    }
}
