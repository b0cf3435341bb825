/*
 * Checks the privacy-consent screen. It loads the policy URL from the stored config. Agreeing
 * saves the consent flag and closes the screen. Refusing leaves the flag unset and finishes the
 * other open activity as well, so the whole app closes.
 */
package com.sk.weichat.ui.other;

import static com.sk.weichat.TestSupport.app;
import static com.sk.weichat.ui.SplashActivityTest.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.sk.weichat.bean.ConfigBean;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.ui.tool.WebViewActivity;
import com.sk.weichat.util.PreferenceKeys;
import com.sk.weichat.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrivacyAgreeActivityTest {

    @Test
    public void agreeStoresChoiceAndReturns() {
        // The config is saved before the screen is built because the screen reads privacyPolicyUrl
        // when it is created.
        new CoreManager(app()).saveConfigBean(new Gson().fromJson("{\"privacyPolicyUrl\":\"http://backend.example/privacy.html\"}", ConfigBean.class));
        Activity activity = Robolectric.buildActivity(PrivacyAgreeActivity.class).setup().get();
        ViewGroup root = activity.findViewById(android.R.id.content);
        // The WebView is found by position, the first child of the first child of the content
        // root, since it has no id to look up.
        WebView page = (WebView) ((ViewGroup) root.getChildAt(0)).getChildAt(0);
        assertEquals("http://backend.example/privacy.html", shadowOf(page).getLastLoadedUrl());
        // The button is located by its visible label "同意".
        withText(root, "同意").performClick();
        assertTrue(SpUtil.getBoolean(app(), PreferenceKeys.PRIVACY_AGREE_STATUS, false));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void disagreeLeavesTheApp() {
        // Another activity is opened first so the test can show that refusing closes more than
        // just the consent screen.
        Activity other = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        Activity activity = Robolectric.buildActivity(PrivacyAgreeActivity.class).setup().get();
        withText(activity.findViewById(android.R.id.content), "不同意").performClick();
        assertFalse(SpUtil.getBoolean(app(), PreferenceKeys.PRIVACY_AGREE_STATUS, false));
        assertTrue(activity.isFinishing());
        // The unrelated WebViewActivity also finishing shows that refusal closes every open
        // activity, not only this screen.
        assertTrue(other.isFinishing());
    }
}
