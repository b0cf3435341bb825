/*
 * Exposes HttpClientHelper's static request builders under another class name.
 */
package com.xuan.xuanhttplibrary.okhttp;

public class HttpUtils extends HttpClientHelper {
}
