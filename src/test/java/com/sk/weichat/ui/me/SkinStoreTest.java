/*
 * Checks that choosing a skin updates the saved theme and recolours the existing main screen
 * rather than stacking a second one. The path runs from the main screen through settings to the
 * skin grid. Clicking a cell saves the theme, finishes the grid and sends an intent back to the
 * main screen. The test then delivers that intent to the original controller and checks the Me
 * tab's background and tab text colour.
 */
package com.sk.weichat.ui.me;

import static com.sk.weichat.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.backend.FakeBackend;
import com.sk.weichat.ui.MainActivity;
import com.sk.weichat.ui.SplashActivityTest;
import com.sk.weichat.util.ThemeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SkinStoreTest {

    @Test
    public void pickedSkinRecolorsTheOneMainScreen() throws Exception {
        try (FakeBackend backend = new FakeBackend().start()) {
            TestSupport.login(backend);
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            MainActivity first = main.get();
            SettingActivity setting = TestSupport.openSettings(first);
            // The main screen is paused and stopped as it would be under the settings screen. Only
            // then can restart() later bring it back.
            main.pause().stop();
            setting.findViewById(R.id.skin_rl).performClick();
            SkinStore activity = TestSupport.follow(SkinStore.class);
            RecyclerView grid = activity.findViewById(R.id.rv_pager);
            // Without a measure and layout pass the RecyclerView creates no child views. A 480×800
            // size is large enough that every theme gets a cell, as the child count assertion
            // requires.
            grid.measure(0, 0);
            grid.layout(0, 0, 480, 800);
            assertEquals(ThemeHelper.themes.size(), grid.getAdapter().getItemCount());
            assertEquals(ThemeHelper.themes.size(), grid.getChildCount());
            for (int i = 0; i < grid.getChildCount(); i++) {
                View cell = grid.getChildAt(i);
                assertEquals(ThemeHelper.themes.get(i).getName(), ((TextView) cell.findViewById(R.id.tv_color_name)).getText().toString());
                // Only the first cell shows the check mark, which means the first theme is the
                // current one before any pick.
                assertEquals(i == 0 ? View.VISIBLE : View.GONE, cell.findViewById(R.id.check).getVisibility());
            }

            // The second cell is clicked; its theme name is expected to be "中国红".
            grid.getChildAt(1).performClick();
            assertEquals("中国红", ThemeHelper.getTheme(app()).getName());
            assertTrue(activity.isFinishing());
            // singleTask: the main screen under the settings gets the intent instead of a second one
            Intent back = shadowOf(activity).getNextStartedActivity();
            ActivityInfo info = app().getPackageManager().getActivityInfo(back.getComponent(), 0);
            // The launch mode is read from the manifest, because this test routes the intent to
            // the existing controller and that is only right for a singleTask activity.
            assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
            // newIntent goes to the same controller instead of building a new activity, mirroring
            // how singleTask reuses the task.
            main.newIntent(back).restart().resume();
            shadowOf(Looper.getMainLooper()).idle();
            MainActivity shown = main.get();
            // main.get() now returns a different instance, so the main screen was recreated in
            // response to the intent. The cleared skinChanged flag shows the change was consumed.
            assertNotSame(first, shown);
            assertFalse(MainActivity.skinChanged);
            shown.findViewById(R.id.tab_me).performClick();
            // The fragment switch may be posted, so the test waits until "tab3" is visible before
            // reading its views.
            TestSupport.await(() -> shown.getSupportFragmentManager().findFragmentByTag("tab3").isVisible());
            View me = shown.getSupportFragmentManager().findFragmentByTag("tab3").getView();
            // 0xFFE53935 is the colour expected for the picked theme on both the Me header
            // background and the selected tab's text.
            assertEquals(0xFFE53935, ((ColorDrawable) me.findViewById(R.id.rlInfoBackground).getBackground()).getColor());
            assertEquals(0xFFE53935, ((TextView) shown.findViewById(R.id.tab_me)).getCurrentTextColor());
            SplashActivityTest.drain();
        }
    }
}
