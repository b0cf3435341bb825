/*
 * Replaces the background set in XML with a GradientDrawable, keeping its colour if it was a plain
 * colour and using grey otherwise.
 */
package com.sk.weichat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView on a round solid background (a circle when square, a pill when wide).
 */
public class RoundTextView extends TextView {
    private final GradientDrawable background = new GradientDrawable();

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        background.setColor(getBackground() instanceof ColorDrawable ? ((ColorDrawable) getBackground()).getColor() : Color.GRAY);
        setBackground(background);
    }

    public void setBackgroungColor(int color) {
        // Changes only the fill; the corner radius stays as onSizeChanged set it.
        background.setColor(color);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The radius is half the shorter side. A 40x40 view gets 20, a circle; a 120x40 view also
        // gets 20, a pill.
        background.setCornerRadius(Math.min(w, h) / 2f);
    }
}
