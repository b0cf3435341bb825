/*
 * Checks the red-packet rain view against a fake backend. Its ranking shows the server's list. A
 * tap starts a rain layer of packets over the content. Catching every packet ends the rain with a
 * dialog showing the total score, and after reopening the ranking includes the test user with that
 * score. When the current time is outside the configured window, the entry on the Me tab shows a
 * closed panel with the opening hours instead.
 */
package com.sk.weichat.view.redpacket;

import static com.sk.weichat.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.weichat.R;
import com.sk.weichat.TestSupport;
import com.sk.weichat.backend.FakeBackend;
import com.sk.weichat.ui.MainActivity;
import com.sk.weichat.util.ClickUtil;
import com.sk.weichat.util.SpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.time.LocalTime;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RedPacketViewTest {

    // ClickUtil's debounce is static and the clock restarts with each test: wait until it lets a click through
    private static void clickable() {
        // The clock is advanced in 100 ms steps until ClickUtil lets a click through.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!ClickUtil.canClick(null)) {
            looper.idleFor(Duration.ofMillis(100));
        }
        looper.idleFor(Duration.ofMillis(600));
    }

    // Discover tab, txt_rain: the newest red-packet view over the tab
    private static View open(MainActivity main) {
        main.findViewById(R.id.tab_discover).performClick();
        clickable();
        main.findViewById(R.id.txt_rain).performClick();
        ViewGroup root = main.findViewById(R.id.rootView);
        return root.getChildAt(root.getChildCount() - 1);
    }

    // one main-looper task at a time: the falling packets' frames advance the clock, so idling would run the whole rain
    private static boolean untilTask(BooleanSupplier condition) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most 2000 steps. When no main-looper task is queued, the test sleeps 10 ms so that
        // background work, such as network answers, can post one.
        for (int i = 0; i < 2000 && !condition.getAsBoolean(); i++) {
            if (looper.getNextScheduledTaskTime().isZero()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * Lays the list out so its rows exist, then returns each row's text followed by a newline.
     */
    private static String rows(View view) {
        RecyclerView list = view.findViewById(R.id.recyRed);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            sb.append(((TextView) list.getChildAt(i)).getText()).append('\n');
        }
        return sb.toString();
    }

    @Test
    public void rainAddsTheCaughtScoreToTheRanking() throws Exception {
        try (FakeBackend backend = new FakeBackend().start()) {
            TestSupport.login(backend);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            View view = open(main);
            RecyclerView ranks = view.findViewById(R.id.recyRed);
            // The ranking arrives asynchronously; the fake backend supplies two entries.
            assertTrue(await(() -> ranks.getAdapter() != null && ranks.getAdapter().getItemCount() == 2));
            assertEquals("1. 小明  88积分\n2. 小红  36积分\n", rows(view));

            ViewGroup content = main.findViewById(android.R.id.content);
            int total = 0;
            // Up to five rounds are played until one ends with a non-zero total. A zero total
            // would give a row that does not show a caught score.
            for (int round = 0; round < 5 && total == 0; round++) {
                int before = content.getChildCount();
                // a double tap: both answers' packets fall in one rain with one end
                view.findViewById(R.id.redPacket).performClick();
                view.findViewById(R.id.redPacket).performClick();
                // The pause lets the answers to both taps arrive before the main-looper tasks are
                // stepped.
                Thread.sleep(500);
                assertTrue(untilTask(() -> content.getChildCount() == before + 1
                        && ((ViewGroup) content.getChildAt(before)).getChildCount() == 64));
                ViewGroup layer = (ViewGroup) content.getChildAt(before);
                // Clicking a packet removes it, so the first child is clicked until none is left.
                // After that the layer itself must be gone.
                while (layer.getChildCount() > 0) {
                    layer.getChildAt(0).performClick();
                }
                assertEquals(before, content.getChildCount());
                Dialog dialog = ShadowDialog.getLatestDialog();
                String text = ((TextView) dialog.findViewById(R.id.content_text)).getText().toString();
                assertTrue(text, text.matches("总共获取-?\\d+积分"));
                // Everything except digits and the minus sign is removed, so "总共获取-3积分" becomes
                // -3.
                total = Integer.parseInt(text.replaceAll("[^-\\d]", ""));
                dialog.findViewById(R.id.confirm_button).performClick();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                // Each round adds exactly one dialog, so one rain gives one result dialog despite
                // the double tap.
                assertEquals(round + 1, ShadowDialog.getShownDialogs().size());
            }
            String row = "测试用户  " + total + "积分";
            View reopened = open(main);
            assertTrue(await(() -> rows(reopened).contains(row)));
        }
    }

    @Test
    public void closedTimesShowTheOpeningHoursFromMe() throws Exception {
        try (FakeBackend backend = new FakeBackend().start()) {
            TestSupport.login(backend);
            // The window opens in two hours and closes in three, so the present time falls outside
            // it. Only HH:mm is kept.
            String from = LocalTime.now().plusHours(2).toString().substring(0, 5);
            String to = LocalTime.now().plusHours(3).toString().substring(0, 5);
            backend.setRedPacketTimes(from, to);
            // With gotguang at 1, the Me tab's red-packet entry is expected to be visible.
            SpUtil.put(TestSupport.app(), "gotguang", 1);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.tab_me).performClick();
            clickable();
            ViewGroup content = main.findViewById(android.R.id.content);
            int before = content.getChildCount();
            View entry = main.findViewById(R.id.my_honbrain);
            assertEquals(View.VISIBLE, entry.getVisibility());
            entry.performClick();
            ViewGroup root = main.findViewById(R.id.rootView);
            View view = root.getChildAt(root.getChildCount() - 1);
            // While closed, the packet button is hidden and the panel explains the hours instead.
            assertEquals(View.GONE, view.findViewById(R.id.redPacket).getVisibility());
            View panel = view.findViewById(R.id.rlRedpacket);
            assertTrue(await(() -> panel.getVisibility() == View.VISIBLE));
            assertEquals("红包雨未开放，请在开放时间再来", ((TextView) view.findViewById(R.id.tvRedContent)).getText().toString());
            view.findViewById(R.id.tvtime).performClick();
            ViewGroup times = view.findViewById(R.id.lltimes);
            assertEquals(View.VISIBLE, times.getVisibility());
            assertEquals("开始时间：" + from + " ---- 结束时间：" + to, ((TextView) times.getChildAt(0)).getText().toString());
            // No rain layer was added to the content.
            assertEquals(before, content.getChildCount());
            view.findViewById(R.id.next_step_btn).performClick();
            // The confirm button hides the closed-hours panel again.
            assertEquals(View.GONE, panel.getVisibility());
        }
    }
}
