/*
 * Subclass fields that have initializers are reset after initViews runs, because field
 * initializers run after the super constructor. container has none, so its value survives.
 */
package com.sk.weichat.view.qiandao;

import android.content.Context;
import android.view.ViewGroup;

/**
 * BaseView under the names the sign-in dialog uses: container (= parent) and initViews().
 */
public abstract class SignInView extends BaseView {
    protected ViewGroup container;

    public SignInView(Context context, ViewGroup container) {
        super(context, container);
    }

    // runs inside the BaseView constructor, so container is set here rather than in ours
    @Override
    public void initView() {
        container = parent;
        initViews();
    }

    public abstract void initViews();
}
