/*
 * Checks the daily sign-in dialog opened from the Me tab against a fake backend. It covers the
 * first sign and the signed state on reopening the same day. It also covers the server refusing a
 * repeat sign, the record list and a retry after a dropped connection. The sign count and the last
 * sign date are kept in preferences and read each time the dialog opens, so seeding or clearing
 * them steers each case.
 */
package com.sk.weichat.view.qiandao;

import static com.sk.weichat.TestSupport.app;
import static com.sk.weichat.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.backend.FakeBackend;
import com.sk.weichat.ui.MainActivity;
import com.sk.weichat.ui.yeepay.QiandaoRecordActivity;
import com.sk.weichat.util.ClickUtil;
import com.sk.weichat.util.DateUtil;
import com.sk.weichat.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

@RunWith(RobolectricTestRunner.class)
public class SignBonusDialogTest {

    // ClickUtil's debounce is static and the clock restarts with each test: wait until it lets a click through
    private static void clickable() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // The main looper's clock is advanced in 100 ms steps until ClickUtil accepts a click.
        // Otherwise the next click would be swallowed.
        while (!ClickUtil.canClick(null)) {
            looper.idleFor(Duration.ofMillis(100));
        }
        looper.idleFor(Duration.ofMillis(600));
    }

    /**
     * Returns the sign button. It is looked up on the activity, so the dialog's views must be
     * reachable from there.
     */
    private static View openFromMe(MainActivity main) {
        main.findViewById(R.id.tab_me).performClick();
        // The tab click starts the debounce window, so the test waits before clicking the sign
        // entry.
        clickable();
        main.findViewById(R.id.my_qdao).performClick();
        return main.findViewById(R.id.btn_sign);
    }

    @Test
    public void signsOnceADayAndListsTheRecords() throws Exception {
        try (FakeBackend backend = new FakeBackend().start()) {
            TestSupport.login(backend);
            // Three earlier signs and an old date mean today is not yet signed.
            SpUtil.put(app(), "sign_count", 3);
            SpUtil.put(app(), "siginTime", "2024-01-01");
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View sign = openFromMe(main);
            TextView coin = main.findViewById(R.id.coin);
            assertTrue(((TextView) main.findViewById(R.id.day)).getText().toString().contains("3"));
            // The progress shows 3 of 5.
            assertEquals("3/5", ((TextView) main.findViewById(R.id.tv1)).getText().toString());

            sign.performClick();
            // One sign adds 5 coins. The count goes from 3 to 4 and the stored date becomes today.
            assertTrue(await(() -> "+5".contentEquals(coin.getText())));
            assertEquals(4, SpUtil.getInt(app(), "sign_count"));
            assertEquals(DateUtil.getCurrentDate(), SpUtil.getString(app(), "siginTime"));
            // After a successful sign the dialog goes away, so its button can no longer be found.
            assertTrue(await(() -> main.findViewById(R.id.btn_sign) == null));

            // reopened the same day: shown as signed
            TextView again = (TextView) openFromMe(main);
            assertEquals("已经签到", again.getText().toString());
            // With today's date stored, the button reads as signed and cannot be clicked.
            assertFalse(again.isClickable());
            assertEquals("4/5", ((TextView) main.findViewById(R.id.tv1)).getText().toString());
            // the server refuses a second sign the same day (local date lost, e.g. another device)
            SpUtil.put(app(), "siginTime", "");
            // Closing and reopening makes the dialog read the cleared date, so the button is
            // clickable again. The server still refuses the sign.
            main.findViewById(R.id.btn_close).performClick();
            openFromMe(main).performClick();
            assertTrue(await(() -> "今天已签到".equals(ShadowToast.getTextOfLatestToast())));
            // The refused sign leaves the local count at 4.
            assertEquals(4, SpUtil.getInt(app(), "sign_count"));

            main.findViewById(R.id.ivJl).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(QiandaoRecordActivity.class.getName(), next.getComponent().getClassName());
            QiandaoRecordActivity records = Robolectric.buildActivity(QiandaoRecordActivity.class, next).setup().get();
            RecyclerView list = records.findViewById(R.id.recyclerView);
            // The record list loads asynchronously and should hold the single +5 sign.
            assertTrue(await(() -> list.getAdapter().getItemCount() == 1));
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            assertEquals("+5", ((TextView) list.getChildAt(0).findViewById(R.id.textview_money)).getText().toString());
        }
    }

    @Test
    public void aSignLostToTheNetworkCanBeTriedAgain() throws Exception {
        try (FakeBackend backend = new FakeBackend().start()) {
            TestSupport.login(backend);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View sign = openFromMe(main);
            // The fake backend drops the connection after reading the sign request, so no response
            // reaches the app.
            backend.answer("/api/Signlist/apptosign", new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AFTER_REQUEST));
            sign.performClick();
            assertTrue(await(() -> "网络异常，请检查网络".equals(ShadowToast.getTextOfLatestToast())));
            // After a network failure the button must stay clickable so the sign can be retried.
            assertTrue(sign.isClickable());
        }
    }
}
