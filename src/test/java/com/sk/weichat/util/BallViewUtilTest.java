/*
 * Renders lottery-style ball rows into one LinearLayout and reads each child back as label plus
 * background colour. Each test compares the whole row as one string. The cases cover numbered
 * balls, rolling balls, size and parity labels, dragon/tiger history comparison and plan targets.
 * A separate check covers the random colour format.
 */
package com.sk.weichat.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sk.weichat.R;
import com.sk.weichat.bean.HistroyDataBean;
import com.sk.weichat.bean.JiHuaBean;
import com.xiaosu.view.text.VerticalRollingTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BallViewUtilTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * One row is reused in each test. Each show call is expected to replace the row's children,
     * since later assertions list only the new balls.
     */
    private final LinearLayout row = new LinearLayout(ctx);

    // Each ball as text + colour of view colourId (0: none), e.g. "大#FF0000".
    public static String balls(LinearLayout row, int colourId) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            View ball = row.getChildAt(i);
            View circle = ball.findViewById(R.id.tvCircle);
            // A circle that is not a TextView adds empty text. That is why the rolling rows below
            // show only colours.
            out.append(i > 0 ? " " : "").append(circle instanceof TextView ? ((TextView) circle).getText() : "");
            if (colourId != 0) {
                // The colour comes from the default colour of the GradientDrawable's
                // ColorStateList. It throws if the background is any other drawable type.
                int colour = ((GradientDrawable) ball.findViewById(colourId).getBackground()).getColor().getDefaultColor();
                // Masking drops alpha, so 0xFFD3BD00 becomes "#D3BD00".
                out.append(String.format("#%06X", colour & 0xFFFFFF));
            }
        }
        return out.toString();
    }

    @Test
    public void numberAndRollingBallsColouredByLastDigit() {
        BallViewUtil.showNumberBalls(ctx, row, "01,10,07,12", false);
        // Each number gets its own colour, for example 01 → #D3BD00 and 12 → #3273F9.
        assertEquals("01#D3BD00 10#1ABC0D 07#9A9A9A 12#3273F9", balls(row, R.id.tvCircle));

        BallViewUtil.showRollingNumberBalls(ctx, row, "05,09", false);
        assertEquals("#00B7B9 #7C1F1F", balls(row, R.id.btRoutext));
        // The rolling variant places a VerticalRollingTextView in tvCircle and draws the colour on
        // btRoutext.
        assertTrue(row.getChildAt(1).findViewById(R.id.tvCircle) instanceof VerticalRollingTextView);
        BallViewUtil.showRollingNumberBalls(ctx, row, "05,09", true);
        // Passing true instead of false leaves the colours unchanged.
        assertEquals("#00B7B9 #7C1F1F", balls(row, R.id.btRoutext));
    }

    @Test
    public void sizeAndParityLabelsFollowTheLastDigit() {
        String numbers = "10,01,05,06,09,12,17";
        // Type 1 gives size labels. From the expected row, 01, 05 and 12 are 小, while 10, 06, 09
        // and 17 are 大.
        BallViewUtil.showBallLabels(ctx, 1, row, numbers, true);
        assertEquals("大#FF0000 小#2AA7F6 小#2AA7F6 大#FF0000 大#FF0000 小#2AA7F6 大#FF0000", balls(row, R.id.tvCircle));
        // Type 2 gives parity labels: 10, 06 and 12 are 双; 01, 05, 09 and 17 are 单.
        BallViewUtil.showBallLabels(ctx, 2, row, numbers, false);
        assertEquals("双#FF0000 单#2AA7F6 单#2AA7F6 双#FF0000 单#2AA7F6 双#FF0000 单#2AA7F6", balls(row, R.id.tvCircle));
        // Type 0 shows the numbers themselves with their own colours.
        BallViewUtil.showBallLabels(ctx, 0, row, "04,06", true);
        assertEquals("04#E77200 06#8949A7", balls(row, R.id.tvCircle));
    }

    @Test
    public void historyBallsCompareEachOfTheFirstFivePlacesWithItsMirror() {
        // Place i is compared with place 9 − i. For example, 03 vs 06 gives 虎 because the first is
        // smaller, and 07 vs 04 gives 龙. Five pairs give five balls.
        BallViewUtil.showHistoryBalls(ctx, row, new Gson().fromJson("{predrawcode:'03,07,01,09,05,02,08,10,04,06'}",
                HistroyDataBean.DataBean.ListBean.class), false);
        assertEquals("虎#2AA7F6 龙#FF0000 虎#2AA7F6 龙#FF0000 龙#FF0000", balls(row, R.id.tvCircle));
        assertEquals("龙虎", BallViewUtil.getTigerDragonName(0) + BallViewUtil.getTigerDragonName(1));
        // Index 10 adds nothing to the joined string, so only indices 0 to 9 have names.
        assertEquals("冠军第十名", BallViewUtil.getRankName(0) + BallViewUtil.getRankName(9) + BallViewUtil.getRankName(10));
    }

    @Test
    public void planTargetAndRandomColour() {
        JiHuaBean.DataBean plan = new JiHuaBean.DataBean();
        plan.setPlan_target(2);
        plan.setDouble_rate(3);
        BallViewUtil.showPlanTarget(ctx, row, plan);
        // Target 2 with rate 3 renders "千 8", and target 0 with rate 9 renders "5832". Text only
        // is checked, since colourId 0 skips colours.
        assertEquals("千 8", balls(row, 0));
        plan.setPlan_target(0);
        plan.setDouble_rate(9);
        BallViewUtil.showPlanTarget(ctx, row, plan);
        assertEquals("5832", balls(row, 0));

        // 300 samples make it likely that a short, long or lowercase result would show up.
        for (int i = 0; i < 300; i++) {
            assertTrue(BallViewUtil.randomHexColor().matches("#[0-9A-F]{6}"));
        }
    }
}
