package com.sk.weichat.ui.me;

import static com.sk.weichat.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.weichat.R;
import com.sk.weichat.ui.MainActivity;
import com.sk.weichat.util.ThemeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkinStoreTest {

    @Test
    public void pickedSkinIsSavedAndMainReopens() {
        SkinStore activity = Robolectric.buildActivity(SkinStore.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.rv_pager);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        assertEquals(ThemeHelper.themes.size(), grid.getAdapter().getItemCount());
        assertEquals(ThemeHelper.themes.size(), grid.getChildCount());
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            assertEquals(ThemeHelper.themes.get(i).getName(), ((TextView) cell.findViewById(R.id.tv_color_name)).getText().toString());
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, cell.findViewById(R.id.check).getVisibility());
        }
        try {
            grid.getChildAt(2).performClick();
            assertSame(ThemeHelper.themes.get(2), ThemeHelper.getTheme(app()));
            assertTrue(MainActivity.skinChanged);
            assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertTrue(activity.isFinishing());
        } finally {
            MainActivity.skinChanged = false;
        }
    }
}
