/*
 * Plain View with only the constructor needed to inflate it from XML; it adds no drawing or
 * behaviour.
 */
package com.sk.weichat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MergerStatus extends View {

    public MergerStatus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
