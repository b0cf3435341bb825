/*
 * Draws the ring in onDraw from two ints. setMaxProgress and setCurProgress each store their value
 * and call invalidate, so any change repaints the whole ring.
 */
package com.sk.weichat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring progress: a grey track with a red arc of curProgress / maxProgress, clockwise from the top.
 */
public class CircleProgress extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int maxProgress = 100;
    private int curProgress;

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 3 dp converted to pixels.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public void setCurProgress(int curProgress) {
        this.curProgress = curProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke width because the stroke is centred on the oval's edge; this
        // keeps it inside the view.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(oval, paint);
        // A max of 0 or below draws only the track and avoids dividing by zero.
        if (maxProgress > 0) {
            paint.setColor(0xFFE53935);
            // Progress above max is capped at a full circle. Example: 30 of 120 sweeps 90 degrees
            // from -90, the top.
            canvas.drawArc(oval, -90, 360f * Math.min(curProgress, maxProgress) / maxProgress, false, paint);
        }
    }
}
