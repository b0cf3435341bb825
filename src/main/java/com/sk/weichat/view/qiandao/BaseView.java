/*
 * The constructor calls getLayoutId and initView before any subclass constructor body runs. Those
 * methods must therefore not rely on fields that the subclass sets in its own constructor.
 */
package com.sk.weichat.view.qiandao;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Overlay view: inflates getLayoutId() (not attached to parent), then calls initView().
 */
public abstract class BaseView {
    protected Context context;
    protected View rootView;
    protected ViewGroup parent;

    public BaseView(Context context, ViewGroup parent) {
        this.context = context;
        this.parent = parent;
        // With attachToRoot false, parent only supplies layout params; the caller must add
        // rootView itself.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        initView();
    }

    protected abstract int getLayoutId();

    public abstract void initView();

    protected View findView(int id) {
        return rootView.findViewById(id);
    }
}
