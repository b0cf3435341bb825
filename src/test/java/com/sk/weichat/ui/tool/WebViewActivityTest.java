/*
 * Checks that the web page screen loads the "url" extra and uses the "title" extra as its activity
 * title.
 */
package com.sk.weichat.ui.tool;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sk.weichat.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void loadsExtraUrlUnderExtraTitle() {
        Intent intent = new Intent(TestSupport.app(), WebViewActivity.class)
                .putExtra("url", "http://backend.example/hot1.html").putExtra("title", "热门活动");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The WebView is the direct first child of the content root, so it is found by position.
        WebView webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://backend.example/hot1.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("热门活动", activity.getTitle().toString());
    }
}
