/*
 * Shows short toasts. Every variant ends in showToast(Context, String), which does nothing when
 * context is null. The showError family supplies fixed messages.
 */
package com.sk.weichat.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void showToast(Context context, String text) {
        if (context != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, int resId) {
        // The check also sits here because context.getString would throw before the inner check
        // ran.
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }

    public static void showText(Context context, String text) {
        showToast(context, text);
    }

    public static void show(Context context, String text) {
        showToast(context, text);
    }

    public static void showError(Context context) {
        showToast(context, "操作失败，请重试");
    }

    public static void showLoadError(Context context) {
        showToast(context, "加载失败");
    }

    public static void showNetworkError(Context context) {
        showToast(context, "网络异常，请检查网络");
    }
}
