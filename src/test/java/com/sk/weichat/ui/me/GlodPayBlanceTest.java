/*
 * Checks the points-balance screen against a fake backend. It first shows the balance cached in
 * preferences, then replaces it with the server's value on resume and caches that value again.
 * Each entry view must open its own screen. A withdrawal made in the exchange screen has to
 * refresh this screen's balance with no direct call between the two activities. Destroying the
 * screen must unregister it from the default EventBus.
 */
package com.sk.weichat.ui.me;

import static com.sk.weichat.TestSupport.app;
import static com.sk.weichat.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.backend.FakeBackend;
import com.sk.weichat.ui.me.redpacket.ChangePayPasswordActivity;
import com.sk.weichat.ui.me.redpacket.WxPayAdd;
import com.sk.weichat.ui.me.redpacket.alipay.AlipayHelper;
import com.sk.weichat.ui.me.redpacket.scan.ScanRechargeActivity;
import com.sk.weichat.ui.me.redpacket.scan.ScanWithdrawActivity;
import com.sk.weichat.util.SpUtil;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class GlodPayBlanceTest {

    @Test
    public void balanceEntriesAndRefreshAfterWithdraw() throws Exception {
        try (FakeBackend backend = new FakeBackend().start()) {
            TestSupport.closeProxy("http");
            TestSupport.login(backend);
            // The cached value is seeded so the screen can be seen showing it before any server
            // answer arrives.
            SpUtil.put(app(), "goldamount", "123");
            ActivityController<GlodPayBlance> controller = Robolectric.buildActivity(GlodPayBlance.class).create();
            GlodPayBlance activity = controller.get();
            TextView balance = activity.findViewById(R.id.myblance);
            // Only create() has run at this point, so the text can only come from the cached
            // "123". That proves the cache is read before the network.
            assertEquals("￥123", balance.getText().toString());
            // start and resume trigger the balance request. The fake backend answers 500, which
            // replaces the text and overwrites the cached value.
            controller.start().resume();
            assertTrue(await(() -> "￥500".contentEquals(balance.getText())));
            assertEquals("500", SpUtil.getString(app(), "goldamount"));

            // ids and screens are parallel arrays: clicking ids[i] must start screens[i]. Adding
            // an entry means adding to both arrays at the same index.
            int[] ids = {R.id.chongzhi, R.id.quxian, R.id.scan_recharge, R.id.scan_withdraw, R.id.tvPayPassword, R.id.iv_title_right};
            Class<?>[] screens = {WxPayAdd.class, ZhuanhActivity.class, ScanRechargeActivity.class, ScanWithdrawActivity.class,
                    ChangePayPasswordActivity.class, DuihRecordActivity.class};
            for (int i = 0; i < ids.length; i++) {
                activity.findViewById(ids[i]).performClick();
                // getNextStartedActivity removes the intent it returns, so each pass sees only the
                // intent fired by its own click.
                assertEquals(screens[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            }

            // an authorised Alipay withdrawal in the exchange screen posts Withdraw_Success: the balance reloads
            AlipayHelper.setAuthorizedForTest("auth-1");
            // The authorisation flag is static. The finally block clears it so that it cannot leak
            // into later tests even when an assertion fails.
            try {
                ZhuanhActivity exchange = Robolectric.buildActivity(ZhuanhActivity.class).setup().get();
                ((EditText) exchange.findViewById(R.id.tixianmoney)).setText("100");
                exchange.findViewById(R.id.withdraw_alipay).performClick();
                AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
                ((EditText) shadowOf(dialog).getView()).setText("123456");
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // 500 minus the 100 withdrawn is 400, shown with two decimals. The text view
                // belongs to the first screen, which must pick up the change on its own.
                assertTrue(await(() -> "￥400.00".contentEquals(balance.getText())));
            } finally {
                AlipayHelper.setAuthorizedForTest(null);
            }
            controller.pause().stop().destroy();
            // Registration ends with the lifecycle; a screen still registered would keep receiving
            // events after destroy.
            assertFalse(EventBus.getDefault().isRegistered(activity));
        }
    }
}
