/*
 * Launches SplashActivity against a FakeBackend that is started before and drained and closed
 * after each test, and checks which screen the splash opens next in each state. The states are an
 * empty store, the login states, guide images, a disabled member or app version, the privacy gate,
 * the permission gate and config failures. Results are read from the application's queue of
 * started activities, the latest shown Dialog, toasts and stored preferences. next() waits for an
 * entry in the queue and removes it, while assertNothingStarted lets thirty rounds pass and then
 * requires the queue to be empty. Every screen started must therefore be consumed exactly once.
 */
package com.sk.weichat.ui;

import static com.sk.weichat.TestSupport.app;
import static com.sk.weichat.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.backend.FakeBackend;
import com.sk.weichat.bean.ConfigBean;
import com.sk.weichat.bean.User;
import com.sk.weichat.helper.LoginSaveHelper;
import com.sk.weichat.ui.account.LoginActivity;
import com.sk.weichat.ui.account.LoginHistoryActivity;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.ui.other.PrivacyAgreeActivity;
import com.sk.weichat.util.PreferenceKeys;
import com.sk.weichat.util.SpUtil;
import com.sk.weichat.view.PermissionExplainDialog;
import com.sk.weichat.view.TipDialog;
import com.xuan.xuanhttplibrary.okhttp.HttpClientHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Built on the application context, so it reads the self and config that the splash saves.
     */
    private final CoreManager core = new CoreManager(app());
    private FakeBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new FakeBackend().start();
    }

    @After
    public void stopBackend() throws Exception {
        // Draining before close keeps calls from one test from reaching a closed server or
        // answering during the next test.
        drain();
        backend.close();
    }

    // Lets the requests still running answer within this test.
    public static void drain() {
        // Waits until the shared HttpClientHelper client has no running calls, then awaits once
        // more so that work posted by their replies gets handled.
        await(() -> HttpClientHelper.getClient().dispatcher().runningCallsCount() == 0);
        await(() -> true);
    }

    private static ActivityController<SplashActivity> launch() {
        return Robolectric.buildActivity(SplashActivity.class).setup();
    }

    private static Intent next() {
        Application a = (Application) app();
        // Peeking waits without consuming the entry, which is removed only once it exists. The
        // message names the failure when nothing is started.
        assertTrue("no screen started", await(() -> shadowOf(a).peekNextStartedActivity() != null));
        return shadowOf(a).getNextStartedActivity();
    }

    private static String nextScreen() {
        return next().getComponent().getClassName();
    }

    private static void assertNothingStarted() {
        int[] rounds = {0};
        // The condition turns true on its thirtieth evaluation, which gives a late start time to
        // happen before the queue is checked.
        await(() -> ++rounds[0] >= 30);
        assertNull(shadowOf((Application) app()).peekNextStartedActivity());
    }

    private static Dialog shownDialog(Class<?> type) {
        // Requiring the exact class and isShowing keeps an older or dismissed dialog from
        // satisfying the wait.
        assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().getClass() == type
                && ShadowDialog.getLatestDialog().isShowing()));
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search for the first TextView whose text equals text, checking the view itself
     * before its children; returns null if none matches. contentEquals compares against the
     * CharSequence, so styled text matches too.
     */
    public static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void emptyStoreLoadsAdminDataAndConfigThenOpensLogin() throws Exception {
        TestSupport.closeProxy("http");
        TestSupport.grantStartPermissions();
        launch();
        // The login screen may open before the admin data has arrived, so the stored values are
        // awaited after it.
        assertEquals(LoginActivity.class.getName(), nextScreen());
        assertTrue(await(() -> SpUtil.getString(app(), "fxitem") != null && SpUtil.getString(app(), "meitem") != null
                && SpUtil.getString(app(), "mainurl") != null));
        assertEquals("http://backend.example/", SpUtil.getString(app(), "allurl"));
        assertEquals("http://backend.example/home.html", SpUtil.getString(app(), "murl"));
        assertTrue(SpUtil.getString(app(), "fxitem").contains("热门活动"));
        assertTrue(SpUtil.getString(app(), "meitem").contains("帮助中心"));
        // The login URL comes from the config that the splash saved during start-up.
        assertEquals("https://api.example/user/login", core.readConfigBean().userLoginUrl);
    }

    @Test
    public void routesByLoginState() {
        TestSupport.grantStartPermissions();
        // With a logged-in self, the splash opens MainActivity and stores the member id "7" for
        // that user.
        TestSupport.login(backend);
        launch();
        assertEquals(MainActivity.class.getName(), nextScreen());
        assertEquals("7", SpUtil.getString(app(), "memberId"));

        // Login state 1 sends the splash to the history login screen.
        LoginSaveHelper.saveLoginState(app(), 1);
        launch();
        assertEquals(LoginHistoryActivity.class.getName(), nextScreen());

        // Login state 2 alone leads to main, as shown above, but with login_conflict set it also
        // leads to the history login.
        LoginSaveHelper.saveLoginState(app(), 2);
        SpUtil.put(app(), "login_conflict", true);
        launch();
        assertEquals(LoginHistoryActivity.class.getName(), nextScreen());
    }

    @Test
    public void skipDuringGuideImagesOpensTheNextScreenOnce() {
        TestSupport.grantStartPermissions();
        TestSupport.login(backend);
        SplashActivity splash = launch().get();
        ImageView guide = splash.findViewById(R.id.welcome_iv);
        assertTrue(await(() -> guide.getDrawable() != null));
        // Skip is pressed after the first guide image has loaded. The four seconds idled
        // afterwards let any pending timer run, and no second screen may start.
        splash.findViewById(R.id.btn_skip_img).performClick();
        assertEquals(MainActivity.class.getName(), nextScreen());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNothingStarted();
    }

    @Test
    public void guideImagesWithoutDataGoOn() {
        TestSupport.grantStartPermissions();
        TestSupport.login(backend);
        // An empty body and a body with a status but no data must both count as no guide images,
        // so the splash goes on to main.
        backend.answer("/api/Ydpic/index", new MockResponse());
        launch();
        assertEquals(MainActivity.class.getName(), nextScreen());
        backend.answer("/api/Ydpic/index", new MockResponse().setBody("{\"status\":200}"));
        launch();
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void disabledMemberIsToldAndSplashFinishes() {
        TestSupport.grantStartPermissions();
        User user = new User();
        user.setUserId("10002");
        // User 10002 is stored with state 2. The splash must show the disabled toast, finish, and
        // store no memberId.
        core.saveSelf(user, backend.tokenFor("10002"));
        LoginSaveHelper.saveLoginState(app(), 2);
        Activity splash = launch().get();
        assertTrue(await(splash::isFinishing));
        assertEquals("已被禁用，限制使用", ShadowToast.getTextOfLatestToast());
        assertNull(SpUtil.getString(app(), "memberId"));
    }

    @Test
    public void disabledVersionShowsDialogAndOpensDownload() {
        TestSupport.grantStartPermissions();
        // With androidDisable set to 9.9.9, the splash shows a TipDialog and starts nothing until
        // it is confirmed. Confirming opens the download page with a VIEW intent and finishes the
        // splash.
        backend.setAndroidDisable("9.9.9");
        Activity splash = launch().get();
        Dialog dialog = shownDialog(TipDialog.class);
        assertNothingStarted();
        withText(dialog.getWindow().getDecorView(), "确定").performClick();
        Intent download = next();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://backend.example/download.html", download.getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyGateOpensAgreementThenGoesOnAfterAgreeing() {
        TestSupport.grantStartPermissions();
        // With a privacy policy URL set, the agreement screen opens first. Once the agreed flag is
        // stored, taking the same splash through restart and resume lets it go on to login.
        backend.setPrivacyPolicyUrl("http://backend.example/privacy.html");
        ActivityController<SplashActivity> splash = launch();
        assertEquals(PrivacyAgreeActivity.class.getName(), nextScreen());
        SpUtil.put(app(), PreferenceKeys.PRIVACY_AGREE_STATUS, true);
        splash.pause().stop().restart().start().resume();
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void permissionGateExplainsAndWaitsForGrant() {
        // No permissions are granted in this test, so the splash still saves the config but stops
        // at the explain dialog.
        SplashActivity splash = launch().get();
        Dialog explain = shownDialog(PermissionExplainDialog.class);
        assertTrue(await(() -> core.readConfigBean() != null));
        assertNothingStarted();
        withText(explain.getWindow().getDecorView(), "确定").performClick();
        // Robolectric records the permission request as a started activity with
        // ACTION_REQUEST_PERMISSIONS, and next() consumes it here.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next().getAction());
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Five permissions are requested, and the results passed back below match that array.
        assertEquals(5, asked.length);

        // When every permission is denied, a TipDialog is shown and nothing is started.
        int[] denied = new int[asked.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(0, asked, denied);
        shownDialog(TipDialog.class);
        assertNothingStarted();

        TestSupport.grantStartPermissions();
        // A new int array is all zeros, which is PERMISSION_GRANTED, so after the grant the splash
        // goes on to login.
        splash.onRequestPermissionsResult(0, asked, new int[asked.length]);
        assertEquals(LoginActivity.class.getName(), nextScreen());
    }

    @Test
    public void configFailureFallsBackToSavedThenDefaultConfig() throws Exception {
        TestSupport.closeProxy("https");
        TestSupport.grantStartPermissions();
        launch();
        // Even so, the first launch reaches login and leaves a saved config with the login URL set
        // and enableTitleBack false.
        assertEquals(LoginActivity.class.getName(), nextScreen());
        ConfigBean saved = core.readConfigBean();
        assertEquals("https://api.example/user/login", saved.userLoginUrl);
        assertFalse(saved.enableTitleBack);

        // A saved config holding only androidDisable makes the next launch stop at the
        // disabled-version dialog, which shows that the saved copy is used when the request fails.
        core.saveConfigBean(new Gson().fromJson("{\"androidDisable\":\"9.9.9\"}", ConfigBean.class));
        launch();
        shownDialog(TipDialog.class);
        assertNothingStarted();
    }
}
