/*
 * Shows PlanDialogFragment in a bare FragmentActivity and checks its two panes against data from
 * FakeBackend. The panes are a list of plans and a detail pane, opened by clicking a row, with six
 * result rows, a collapsible bottom and a back button. The first test also checks that an
 * EventFreshPlanlist carrying the current qihao leaves the header alone while an empty event
 * reloads it, and that dismissing and showing again binds new views. The second test answers every
 * request with a 502 HTML page and expects the list to stay empty.
 */
package com.sk.weichat.fragment;

import static com.sk.weichat.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.sk.weichat.R;
import com.sk.weichat.backend.FakeBackend;
import com.sk.weichat.bean.event.EventFreshPlanlist;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import de.greenrobot.event.EventBus;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class PlanDialogFragmentTest {

    @Test
    public void listDetailCollapseBackAndFreshDraw() throws Exception {
        try (FakeBackend backend = new FakeBackend().start()) {
            FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
            PlanDialogFragment dialog = PlanDialogFragment.newInstance();
            dialog.show(activity.getSupportFragmentManager(), "plan");
            // The result is ignored here; this await only waits for the view to exist before it is
            // used.
            await(() -> dialog.getView() != null);
            View root = dialog.getView();
            RecyclerView list = root.findViewById(R.id.recycler);
            assertTrue(await(() -> list.getChildCount() > 0));
            // The adapter holds 3 plans, and row 0 is the first plan.
            assertEquals(3, list.getAdapter().getItemCount());
            assertEquals("智能计划专员1", text(list.getChildAt(0), R.id.tvName));
            assertEquals("02,04,06,08,10", text(list.getChildAt(0), R.id.tvNumber));

            // Clicking a row swaps the panes: the detail is shown and the list hidden. The detail
            // labels are built from the row's name and number, each with a fixed prefix.
            list.getChildAt(0).performClick();
            View content = root.findViewById(R.id.rlContent);
            assertTrue(await(() -> content.getVisibility() == View.VISIBLE));
            assertEquals(View.GONE, root.findViewById(R.id.llList).getVisibility());
            assertEquals("专家：智能计划专员1", text(root, R.id.tvDeUsername));
            assertEquals("预测号码：02,04,06,08,10", text(root, R.id.tvDeNumber));
            assertEquals("正确率：100%", text(root, R.id.winningProbability));
            assertEquals("第1期中：3次", text(root, R.id.firstNum));
            assertEquals("第2期中：2次", text(root, R.id.secondNum));

            RecyclerView rows = root.findViewById(R.id.recycler2);
            // The detail rows load after the pane opens, so their count is awaited instead of read
            // at once.
            assertTrue(await(() -> rows.getChildCount() == 6));
            assertEquals("等\n开", text(rows.getChildAt(0), R.id.tvStatus));
            View bottom = root.findViewById(R.id.llBottom);
            // The arrow toggles the bottom area, so a second click brings it back to visible.
            root.findViewById(R.id.llArrow).performClick();
            assertEquals(View.GONE, bottom.getVisibility());
            root.findViewById(R.id.llArrow).performClick();
            assertEquals(View.VISIBLE, bottom.getVisibility());

            TextView current = root.findViewById(R.id.tvDeJiqi);
            // The header is cleared first, so any reload shows up as new text in it.
            current.setText("");
            EventFreshPlanlist same = new EventFreshPlanlist();
            same.qihao = "20240101008";
            EventBus.getDefault().post(same);
            // The sleep and the flush give a request started by mistake time to finish and write
            // the header. The empty text afterwards shows that this event was ignored.
            Thread.sleep(1000);
            await(() -> true);
            assertEquals("", current.getText().toString());
            // An event with no qihao set forces a reload, which writes the current-period text
            // back.
            EventBus.getDefault().post(new EventFreshPlanlist());
            assertTrue(await(() -> current.getText().toString().equals("现第 2期")));

            // Back returns to the list pane without dismissing the dialog.
            root.findViewById(R.id.back).performClick();
            assertEquals(View.GONE, content.getVisibility());
            assertEquals(View.VISIBLE, root.findViewById(R.id.llList).getVisibility());

            // shown again, the new views get the list and the detail rows
            root.findViewById(R.id.ivDelete).performClick();
            // The delete icon dismisses the dialog, which drops its view. When it is shown again
            // both lists must fill new views, which is why later lookups go through
            // dialog.getView() and not root.
            assertTrue(await(() -> dialog.getView() == null));
            dialog.show(activity.getSupportFragmentManager(), "plan");
            assertTrue(await(() -> dialog.getView() != null));
            RecyclerView list2 = dialog.getView().findViewById(R.id.recycler);
            assertTrue(await(() -> list2.getChildCount() > 0));
            list2.getChildAt(0).performClick();
            RecyclerView rows2 = dialog.getView().findViewById(R.id.recycler2);
            assertTrue(await(() -> rows2.getChildCount() == 6));
        }
    }

    @Test
    public void errorPageIsNotParsed() throws Exception {
        // The backend is subclassed so that every request, whatever its path, gets a 502 with an
        // HTML body.
        try (FakeBackend backend = new FakeBackend() {
            @Override
            public synchronized MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setResponseCode(502).setBody("<html>Bad Gateway</html>");
            }
        }.start()) {
            FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
            PlanDialogFragment dialog = PlanDialogFragment.newInstance();
            dialog.show(activity.getSupportFragmentManager(), "plan");
            await(() -> dialog.getView() != null);
            // Two seconds plus a flush let the failed request finish. No rows afterwards means the
            // HTML body was not parsed as plan data.
            Thread.sleep(2000);
            await(() -> true);
            assertEquals(0, ((RecyclerView) dialog.getView().findViewById(R.id.recycler)).getChildCount());
        }
    }

    /**
     * Returns the text of the TextView with the given id under parent. It throws if that view is
     * missing or is not a TextView.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
