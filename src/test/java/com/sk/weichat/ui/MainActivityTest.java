/*
 * Logs in against FakeBackend, builds MainActivity with a home URL and theme index 2 stored, and
 * walks the four bottom tabs in order. Each tab must show a fragment of the expected class tagged
 * "tab"+index, colour its label with the theme's primary colour, and leave every earlier tab's
 * fragment hidden rather than removed. The test also checks that setup resets the static
 * skinChanged flag and that the header shows the seeded nickname. Outstanding HTTP calls are
 * drained before the backend closes.
 */
package com.sk.weichat.ui;

import static com.sk.weichat.TestSupport.app;
import static com.sk.weichat.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.backend.FakeBackend;
import com.sk.weichat.fragment.DiscoverFragment;
import com.sk.weichat.fragment.GuangFragment;
import com.sk.weichat.fragment.HomeFragment;
import com.sk.weichat.fragment.MeFragment;
import com.sk.weichat.util.SpUtil;
import com.sk.weichat.util.ThemeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void loggedInUserOpensEveryTab() throws Exception {
        try (FakeBackend backend = new FakeBackend().start()) {
            TestSupport.login(backend);
            SpUtil.put(app(), "murl", "http://backend.example/home.html");
            SpUtil.put(app(), "theme_index", 2);
            // The flag is set before setup, so the assertion after it shows that creating the
            // activity clears it.
            MainActivity.skinChanged = true;
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            assertFalse(MainActivity.skinChanged);
            int green = ThemeHelper.themes.get(2).getPrimaryColor();
            int[] tabs = {R.id.tab_home, R.id.tab_square, R.id.tab_discover, R.id.tab_me};
            Class<?>[] types = {HomeFragment.class, GuangFragment.class, DiscoverFragment.class, MeFragment.class};
            for (int i = 0; i < tabs.length; i++) {
                main.findViewById(tabs[i]).performClick();
                // The one-element array lets the lambda count. The condition turns true on its
                // tenth evaluation whatever the screen state, which gives the tab switch rounds to
                // settle.
                int[] rounds = {0};
                await(() -> ++rounds[0] >= 10);
                Fragment shown = main.getSupportFragmentManager().findFragmentByTag("tab" + i);
                assertNotNull(shown);
                assertEquals(types[i], shown.getClass());
                assertTrue(shown.isVisible());
                assertNotNull(shown.getView());
                assertEquals(green, ((TextView) main.findViewById(tabs[i])).getCurrentTextColor());
                // Fragments of earlier tabs are still found by tag and are hidden, so switching
                // tabs hides fragments instead of removing them.
                for (int j = 0; j < i; j++) {
                    assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab" + j).isHidden());
                }
            }
            TextView nick = main.findViewById(R.id.nick_name_tv);
            assertEquals("测试用户", nick.getText().toString());
            // Waiting for the HTTP calls started by the tabs to end keeps their replies from
            // arriving after the backend has closed.
            SplashActivityTest.drain();
        }
    }
}
