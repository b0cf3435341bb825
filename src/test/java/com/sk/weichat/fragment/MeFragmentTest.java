/*
 * Drives the "me" tab of MainActivity against a FakeBackend after a login. The test fetches the
 * menu-item JSON from the backend and stores it under "meitem", and stores theme index 2, so the
 * fragment builds its header, bottom items and tool bar from those preferences. Clicks on the
 * items, the add popup and the gold entry are checked through the Robolectric queue of started
 * activities, which next() reads. A second MainActivity is then built after a config is saved with
 * the wallet off and the more items hidden, and those views must follow the saved ConfigBean.
 */
package com.sk.weichat.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.backend.FakeBackend;
import com.sk.weichat.bean.ConfigBean;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.db.dao.FriendDao;
import com.sk.weichat.ui.MainActivity;
import com.sk.weichat.ui.base.CoreManager;
import com.sk.weichat.ui.circle.range.SendAudioActivity;
import com.sk.weichat.ui.me.GlodPayBlance;
import com.sk.weichat.ui.message.ChatActivity;
import com.sk.weichat.ui.other.BasicInfoActivity;
import com.sk.weichat.ui.tool.WebViewActivity;
import com.sk.weichat.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Test
    public void headerItemsMenuAndTheme() throws Exception {
        try (FakeBackend backend = new FakeBackend().start()) {
            TestSupport.login(backend);
            // The item list is fetched from the fake backend instead of being typed in, so the
            // preference holds exactly what the app's endpoint returns. It must be stored before
            // the activity is built for the fragment to read it.
            String meitems = new OkHttpClient().newCall(new Request.Builder()
                    .url("http://backend.example/api/Mymamager/index?inptag=cyhd").build()).execute().body().string();
            SpUtil.put(TestSupport.app(), "meitem", meitems);
            // Theme index 2 is stored before setup, so the tool bar background checked below
            // reflects that theme.
            SpUtil.put(TestSupport.app(), "theme_index", 2);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            View root = me(activity);

            assertEquals("测试用户", ((TextView) root.findViewById(R.id.nick_name_tv)).getText().toString());
            assertEquals("13800000000", ((TextView) root.findViewById(R.id.phone_number_tv)).getText().toString());
            // The cast to ColorDrawable means the fragment must give the tool bar a plain colour
            // background, not an image.
            assertEquals(0xFF43A047, ((ColorDrawable) root.findViewById(R.id.tool_bar).getBackground()).getColor());
            assertEquals(View.VISIBLE, root.findViewById(R.id.my_monry).getVisibility());
            assertEquals(View.VISIBLE, root.findViewById(R.id.ll_more).getVisibility());

            // isuse 0 hides the fourth entry; ptype 1 web page, 2 link, 3 chat or profile of userid
            ViewGroup items = root.findViewById(R.id.llBottom);
            assertEquals(3, items.getChildCount());
            // Each click is followed by next(), which removes the oldest started Intent, so these
            // checks rely on every click starting exactly one activity, in order.
            DiscoverFragmentTest.click(items.getChildAt(0));
            Intent web = next();
            assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
            assertEquals("http://backend.example/help.html", web.getStringExtra("url"));
            assertEquals("帮助中心", web.getStringExtra("title"));
            DiscoverFragmentTest.click(items.getChildAt(1));
            assertEquals("http://backend.example/site.html", next().getStringExtra("url"));
            assertEquals("在线客服", ((TextView) items.getChildAt(2).findViewById(R.id.tvItem)).getText().toString());
            // The third item points at user 10003. While no friend row exists for that id, the
            // click opens the profile screen with the id as the "userId" extra.
            DiscoverFragmentTest.click(items.getChildAt(2));
            Intent profile = next();
            assertEquals(BasicInfoActivity.class.getName(), profile.getComponent().getClassName());
            assertEquals("10003", profile.getStringExtra("userId"));
            Friend friend = new Friend();
            friend.setUserId("10003");
            friend.setNickName("客服");
            // Once 10003 is saved as a friend under owner 10001, the same item opens a chat
            // instead and passes the stored Friend as the "friend" extra.
            FriendDao.getInstance().saveFriend("10001", friend);
            DiscoverFragmentTest.click(items.getChildAt(2));
            Intent chat = next();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("客服", ((Friend) chat.getSerializableExtra("friend")).getNickName());

            root.findViewById(R.id.iv_title_add).performClick();
            // The popup is not part of the fragment's view tree, so it is fetched as the latest
            // popup recorded on the application shadow.
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(popup.isShowing());
            popup.getContentView().findViewById(R.id.btn_send_voice).performClick();
            // Choosing an entry dismisses the popup before the audio screen is started.
            assertFalse(popup.isShowing());
            assertEquals(SendAudioActivity.class.getName(), next().getComponent().getClassName());

            DiscoverFragmentTest.click(root.findViewById(R.id.my_gold));
            assertEquals(GlodPayBlance.class.getName(), next().getComponent().getClassName());

            // The flags are changed through one CoreManager and saved through another. A new
            // MainActivity is then built so that a fresh fragment reads the changed flags when it
            // creates its views.
            ConfigBean config = new CoreManager(TestSupport.app()).getConfig();
            config.enableWallet = false;
            config.hideMoreItems = true;
            new CoreManager(TestSupport.app()).saveConfigBean(config);
            root = me(Robolectric.buildActivity(MainActivity.class).setup().get());
            assertEquals(View.GONE, root.findViewById(R.id.my_monry).getVisibility());
            assertEquals(View.GONE, root.findViewById(R.id.ll_more).getVisibility());
        }
    }

    /**
     * Clicks the me tab and runs pending main-looper work so that the fragment transaction
     * commits. It returns the view of the fragment tagged "tab3", following the "tab"+index tags
     * checked in MainActivityTest.
     */
    private static View me(MainActivity activity) {
        activity.findViewById(R.id.tab_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag("tab3").getView();
    }

    /**
     * Removes and returns the oldest Intent started through the application, or null when none is
     * left, in which case the caller's getComponent() throws.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
