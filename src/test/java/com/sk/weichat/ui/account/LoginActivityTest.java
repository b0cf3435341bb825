/*
 * Tests LoginActivity against a FakeBackend that is started before and drained and closed after
 * each test. A seeded phone and password must log in and reach MainActivity, blank fields and a
 * wrong password must be refused with toasts, and logging out from settings must lead to
 * LoginHistoryActivity with the phone filled in. submit fills the two fields and presses the login
 * button. Results are read from CoreManager, LoginSaveHelper's login state, toasts and the queue
 * of started activities, with state 2 after a login, 1 after a log-out and 0 with no login.
 */
package com.sk.weichat.ui.account;

import static com.sk.weichat.TestSupport.app;
import static com.sk.weichat.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.backend.FakeBackend;
import com.sk.weichat.bean.User;
import com.sk.weichat.helper.LoginSaveHelper;
import com.sk.weichat.ui.MainActivity;
import com.sk.weichat.ui.SplashActivity;
import com.sk.weichat.ui.SplashActivityTest;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.ui.me.SettingActivity;
import com.xuan.xuanhttplibrary.okhttp.HttpClientHelper;

import okhttp3.FormBody;
import okhttp3.Request;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private FakeBackend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new FakeBackend().start();
    }

    @After
    public void stopBackend() throws Exception {
        SplashActivityTest.drain();
        backend.close();
    }

    /**
     * The values are set exactly as given. A phone of a single space is refused like an empty one,
     * so the activity's own check must ignore whitespace.
     */
    private static void submit(Activity activity, String phone, String password) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void seededUserLogsInAndOpensMain() throws Exception {
        // Without permissions the splash waits at its permission gate: only MessageLogin can finish it.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The cover URL is set on user 10001 through the backend before login. Finding it in the
        // saved self shows that login stores the profile the server returns.
        String cover = "http://api.example/upload/cover.png";
        HttpClientHelper.getClient().newCall(new Request.Builder().url("http://api.example/user/update").post(new FormBody.Builder()
                .add("access_token", backend.tokenFor("10001")).add("msgBackGroundUrl", cover).build()).build()).execute().close();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, "13800000000", "123456");
        CoreManager core = new CoreManager(app());
        assertTrue(await(() -> core.getSelf() != null));
        User self = core.getSelf();
        assertEquals("10001", self.getUserId());
        assertEquals("测试用户", self.getNickName());
        assertEquals(cover, self.getMsgBackGroundUrl());
        // The token issued for this user starts with "t10001-".
        assertTrue(core.getSelfStatus().accessToken.startsWith("t10001-"));
        assertEquals(2, LoginSaveHelper.getLoginState(app(), core));
        // Both the waiting splash and the login screen finish once login succeeds.
        assertTrue(splash.isFinishing());
        assertTrue(login.isFinishing());
        Intent next = shadowOf((Application) app()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusesEmptyFieldsAndWrongPassword() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        submit(login, " ", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        submit(login, "13800000000", "");
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        int[] rounds = {0};
        // Thirty rounds give a late reply time to add a toast. Exactly two toasts show that the
        // blank-field checks sent no request.
        await(() -> ++rounds[0] >= 30);
        assertEquals(2, ShadowToast.shownToastCount());

        // A wrong password brings a third toast from the server reply, no saved self, login state
        // 0 and no started screen.
        submit(login, "13800000000", "654321");
        assertTrue(await(() -> ShadowToast.shownToastCount() == 3));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(new CoreManager(app()).getSelf());
        assertEquals(0, LoginSaveHelper.getLoginState(app(), new CoreManager(app())));
        assertFalse(login.isFinishing());
        assertNull(shadowOf((Application) app()).peekNextStartedActivity());
    }

    @Test
    public void logOutFromSettingsOpensTheHistoryLogin() {
        TestSupport.login(backend);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingActivity setting = TestSupport.openSettings(main);
        // Exiting finishes both MainActivity and the settings screen.
        setting.findViewById(R.id.exit_rl).performClick();
        assertTrue(main.isFinishing());
        assertTrue(setting.isFinishing());
        // state 1 (logged out) is what sends the next start of the splash here too
        assertEquals(1, LoginSaveHelper.getLoginState(app(), new CoreManager(app())));
        // The history login screen shows the phone of the user who logged out.
        Activity history = TestSupport.follow(LoginHistoryActivity.class);
        assertEquals("13800000000", ((EditText) history.findViewById(R.id.et_phone)).getText().toString());
    }
}
