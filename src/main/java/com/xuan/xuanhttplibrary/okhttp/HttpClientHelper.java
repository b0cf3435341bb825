/*
 * Builds form or query requests on one shared OkHttpClient and sends them asynchronously. get(),
 * post() or newRequest() (the same as post) returns a RequestBuilder. url and params fill it, and
 * build wraps it in a RequestCall. execute encodes the params, enqueues the call and passes every
 * outcome to the BaseCallback's dispatch or dispatchError. HttpUtils and OkHttpUtils inherit these
 * static entry points.
 */
package com.xuan.xuanhttplibrary.okhttp;

import com.xuan.xuanhttplibrary.okhttp.callback.BaseCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

// GET 参数放在查询串，POST 参数放在表单里；回调在主线程执行
public class HttpClientHelper {
    /**
     * A single client for all calls, so connection pools and dispatcher threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static OkHttpClient getClient() {
        return client;
    }

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    public static RequestBuilder newRequest() {
        return post();
    }

    public static class RequestBuilder {
        private final boolean post;
        /**
         * LinkedHashMap keeps insertion order in the encoded output; a repeated key keeps its
         * first position but takes the later value.
         */
        private final Map<String, String> params = new LinkedHashMap<>();
        private String url;

        RequestBuilder(boolean post) {
            this.post = post;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        // 值为 null 的参数不发送
        public RequestBuilder params(Map<String, String> params) {
            // May be called more than once; the maps are merged.
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getValue() != null) {
                    this.params.put(e.getKey(), e.getValue());
                }
            }
            return this;
        }

        public RequestCall build() {
            return new RequestCall(this);
        }

        // 两个选项对普通请求没有影响
        public RequestCall buildWithOptions(boolean option1, boolean option2) {
            return build();
        }
    }

    public static class RequestCall {
        private final RequestBuilder builder;

        RequestCall(RequestBuilder builder) {
            this.builder = builder;
        }

        public void execute(BaseCallback<?> callback) {
            // A missing or unparsable url fails through dispatchError with a null Call, and
            // nothing is sent.
            HttpUrl url = builder.url == null ? null : HttpUrl.parse(builder.url);
            if (url == null) {
                callback.dispatchError(null, new IOException("bad url: " + builder.url));
                return;
            }
            Request.Builder request = new Request.Builder();
            // POST puts the params in a urlencoded form body; GET appends them to any query
            // already in the url.
            if (builder.post) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : builder.params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                request.url(url).post(form.build());
            } else {
                HttpUrl.Builder query = url.newBuilder();
                for (Map.Entry<String, String> e : builder.params.entrySet()) {
                    query.addQueryParameter(e.getKey(), e.getValue());
                }
                request.url(query.build());
            }
            // OkHttp runs the call and these callbacks on its dispatcher threads; BaseCallback
            // moves the result to the main thread.
            client.newCall(request.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.dispatchError(call, e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // try-with-resources closes the response, releasing the connection; the body
                    // is read before the close.
                    try (Response r = response) {
                        // Only 2xx codes count as success. Any other code becomes an IOException
                        // naming the code and URL, for example HTTP 404.
                        if (r.isSuccessful()) {
                            callback.dispatch(call, r.body().string());
                        } else {
                            callback.dispatchError(call, new IOException("HTTP " + r.code() + " " + call.request().url()));
                        }
                    } catch (IOException e) {
                        callback.dispatchError(call, e);
                    }
                }
            });
        }
    }
}
