/*
 * Drives the points-exchange screen through each withdrawal path against a fake backend. Amounts
 * are checked locally first: an empty amount and one larger than the cached balance are rejected
 * by toast. Alipay needs a non-empty pay password and a stored authorisation before any request is
 * made. A valid exchange confirms a ratio dialog, lowers the cached balance, clears the input and
 * adds a record. The WeChat path only stores the amount in a static field and closes the screen.
 */
package com.sk.weichat.ui.me;

import static com.sk.weichat.TestSupport.app;
import static com.sk.weichat.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.backend.FakeBackend;
import com.sk.weichat.ui.me.redpacket.alipay.AlipayHelper;
import com.sk.weichat.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ZhuanhActivityTest {

    @Test
    public void exchangeLowersTheBalanceAndIsListedInTheRecords() throws Exception {
        try (FakeBackend backend = new FakeBackend().start()) {
            TestSupport.closeProxy("http");
            TestSupport.login(backend);
            // The starting balance is 500; the screen shows it as "500.0", so it is parsed as a
            // number rather than copied as text.
            SpUtil.put(app(), "goldamount", "500");
            ZhuanhActivity activity = Robolectric.buildActivity(ZhuanhActivity.class).setup().get();
            EditText amount = activity.findViewById(R.id.tixianmoney);
            TextView balance = activity.findViewById(R.id.blance_weixin);
            assertEquals("500.0", balance.getText().toString());
            // No amount is entered, so the click is refused before any request.
            activity.findViewById(R.id.scan_withdraw).performClick();
            assertEquals("输入提现积分", ShadowToast.getTextOfLatestToast());
            amount.setText("600");
            activity.findViewById(R.id.scan_withdraw).performClick();
            // 600 exceeds the balance of 500, so the click is refused locally.
            assertEquals("当前积分不足", ShadowToast.getTextOfLatestToast());

            // Alipay: an empty pay password is refused; unauthorised, nothing is withdrawn (the balance below stays whole)
            amount.setText("100");
            activity.findViewById(R.id.withdraw_alipay).performClick();
            AlertDialog password = ShadowAlertDialog.getLatestAlertDialog();
            // The password field is still empty here. The dialog must stay open so the user can
            // type one.
            password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertEquals("请输入支付密码", ShadowToast.getTextOfLatestToast());
            assertTrue(password.isShowing());
            ((EditText) shadowOf(password).getView()).setText("123456");
            password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Even with a password, a missing Alipay authorisation stops the request, so the
            // balance stays at 500 for the next step.
            assertEquals("支付宝未授权", ShadowToast.getTextOfLatestToast());

            amount.setText("200");
            activity.findViewById(R.id.scan_withdraw).performClick();
            // The password AlertDialog is also a dialog, so the wait excludes AlertDialog to catch
            // only the ratio dialog that appears after the server answers.
            assertTrue(await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && !(ShadowDialog.getLatestDialog() instanceof AlertDialog)));
            Dialog ratio = ShadowDialog.getLatestDialog();
            // 200 points convert to 2.0 yuan here, a rate of 100 points per yuan.
            assertEquals("200积分可以兑换2.0元", ((TextView) ratio.findViewById(R.id.content_text)).getText().toString());
            ratio.findViewById(R.id.confirm_button).performClick();
            // 500 − 200 = 300. The balance text, the cleared input and the cached value must all
            // agree.
            assertTrue(await(() -> "300".contentEquals(balance.getText())));
            assertEquals("已提交，请等待服务器通知", ShadowToast.getTextOfLatestToast());
            assertEquals("", amount.getText().toString());
            assertEquals("300", SpUtil.getString(app(), "goldamount"));

            DuihRecordActivity records = Robolectric.buildActivity(DuihRecordActivity.class).setup().get();
            RecyclerView list = records.findViewById(R.id.recyclerView);
            // The record list loads asynchronously; it should hold exactly the one exchange made
            // above.
            assertTrue(await(() -> list.getAdapter().getItemCount() == 1));
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            assertEquals("200积分", ((TextView) list.getChildAt(0).findViewById(R.id.textview_money)).getText().toString());

            // Alipay, authorised: a wrong pay password is refused and withdraws nothing, the right one withdraws 100 of 300
            ActivityController<GlodPayBlance> points = Robolectric.buildActivity(GlodPayBlance.class).setup();
            TextView pointsBalance = points.get().findViewById(R.id.myblance);
            AlipayHelper.setAuthorizedForTest("auth-1");
            try {
                amount.setText("100");
                activity.findViewById(R.id.withdraw_alipay).performClick();
                password = ShadowAlertDialog.getLatestAlertDialog();
                ((EditText) shadowOf(password).getView()).setText("111111");
                password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // The backend rejects the wrong password. The toast arrives asynchronously, so it
                // is awaited.
                assertTrue(await(() -> "支付密码错误".equals(ShadowToast.getTextOfLatestToast())));
                activity.findViewById(R.id.withdraw_alipay).performClick();
                password = ShadowAlertDialog.getLatestAlertDialog();
                ((EditText) shadowOf(password).getView()).setText("123456");
                password.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // 300 − 100 = 200, shown as "￥200.00" on the other screen. The failed attempt
                // above withdrew nothing.
                assertTrue(await(() -> "￥200.00".contentEquals(pointsBalance.getText())));
            } finally {
                // The static authorisation is cleared even if an assertion fails, so later tests
                // start unauthorised.
                AlipayHelper.setAuthorizedForTest(null);
            }
            // The extra screen is destroyed so it stops listening before the test ends.
            points.pause().stop().destroy();

            // WeChat auth: the amount is kept as the final price and the screen closes
            amount.setText("50");
            activity.findViewById(R.id.tixian).performClick();
            // "50" is stored as "50.00", formatted to two decimals, in a static field read later
            // by other code.
            assertEquals("50.00", ZhuanhActivity.finalPrice);
            assertTrue(activity.isFinishing());
        }
    }
}
