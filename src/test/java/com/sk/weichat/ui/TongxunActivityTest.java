/*
 * Seeds friends for two owners, then opens TongxunActivity from the settings screen of
 * MainActivity. Its list must show only the logged-in owner's friends, each labelled by its remark
 * name when one is set and by its nickname otherwise. Clicking a row must open ChatActivity with
 * that row's Friend as a serializable extra. Outstanding HTTP calls are drained before the backend
 * closes.
 */
package com.sk.weichat.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.backend.FakeBackend;
import com.sk.weichat.bean.Friend;
import com.sk.weichat.db.dao.FriendDao;
import com.sk.weichat.ui.message.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TongxunActivityTest {

    /**
     * Builds an unsaved Friend. The remark may be null, and the list then shows the nickname.
     */
    private static Friend friend(String id, String nick, String remark) {
        Friend f = new Friend();
        f.setUserId(id);
        f.setNickName(nick);
        f.setRemarkName(remark);
        return f;
    }

    @Test
    public void listsTheUsersFriendsAndOpensTheChat() throws Exception {
        try (FakeBackend backend = new FakeBackend().start()) {
            TestSupport.login(backend);
            FriendDao.getInstance().saveFriend("10001", friend("20001", "小明", null));
            FriendDao.getInstance().saveFriend("10001", friend("20002", "小红", "同事小红"));
            // A friend saved under owner 10002 must not appear, which is why the count is 2.
            FriendDao.getInstance().saveFriend("10002", friend("20003", "别人的好友", null));
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            TestSupport.openSettings(main).findViewById(R.id.tongxun_rl).performClick();
            TongxunActivity activity = TestSupport.follow(TongxunActivity.class);
            // The fragment's root view is cast directly to a ListView.
            ListView list = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.fragment).getView();
            assertEquals(2, list.getAdapter().getCount());
            assertEquals("小明", list.getAdapter().getItem(0));
            assertEquals("同事小红", list.getAdapter().getItem(1));

            // performItemClick needs a row view, so one is created from the adapter for position
            // 1, the remark-named friend 20002.
            list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
            Intent chat = shadowOf(activity).getNextStartedActivity();
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals("20002", ((Friend) chat.getSerializableExtra("friend")).getUserId());
            SplashActivityTest.drain();
        }
    }
}
