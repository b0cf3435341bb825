/*
 * Turns a response body into a callback on the main thread. dispatch uses reflection to check
 * whether the subclass overrides onResponse(T), which erases to onResponse(Object). If it does,
 * the raw text is cast to T; otherwise Gson parses the body as an ObjectResult with clazz as its
 * type argument. Parse failures and dispatchError both end in onError.
 */
package com.xuan.xuanhttplibrary.okhttp.callback;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xuan.xuanhttplibrary.okhttp.result.ObjectResult;

import java.lang.reflect.Type;

import okhttp3.Call;

// 覆盖 onResponse(Object) 的回调收到原始文本，其余收到解析后的 ObjectResult<T>
public abstract class BaseCallback<T> {
    /**
     * Type argument for ObjectResult; Void.class means parse with no type argument.
     */
    private final Class<?> clazz;

    public BaseCallback(Class<?> clazz) {
        this.clazz = clazz;
    }

    public void onResponse(ObjectResult<T> result) {
    }

    public void onResponse(T response) {
    }

    public abstract void onError(Call call, Exception e);

    // 在网络线程调用：解析响应体，再到主线程回调
    @SuppressWarnings("unchecked")
    public void dispatch(Call call, String body) {
        Runnable task;
        if (takesText()) {
            task = () -> onResponse((T) body);
        } else {
            try {
                // Example: User.class gives the type ObjectResult<User>, and Void.class gives the
                // raw ObjectResult.
                Type type = clazz == Void.class ? ObjectResult.class : TypeToken.getParameterized(ObjectResult.class, clazz).getType();
                ObjectResult<T> result = new Gson().fromJson(body, type);
                task = () -> onResponse(result);
            } catch (RuntimeException e) {
                // Gson's JsonSyntaxException is a RuntimeException, so malformed JSON reaches
                // onError instead of escaping on the network thread.
                task = () -> onError(call, e);
            }
        }
        // Every callback is posted to the main looper and runs in post order on the UI thread.
        new Handler(Looper.getMainLooper()).post(task);
    }

    public void dispatchError(Call call, Exception e) {
        new Handler(Looper.getMainLooper()).post(() -> onError(call, e));
    }

    private boolean takesText() {
        try {
            // getMethod also finds inherited public methods. A subclass that overrides
            // onResponse(T) declares the Object-typed form itself, possibly as a bridge method, so
            // the declaring class differs from BaseCallback.
            return getClass().getMethod("onResponse", Object.class).getDeclaringClass() != BaseCallback.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
