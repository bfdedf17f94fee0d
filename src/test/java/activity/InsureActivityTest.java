/*
 * Checks the insurance list for the logged-in user against the test server's loans table. It reads
 * rows through LoanActivityTest's list, row and text helpers, where position 0 is the loading row.
 * Tapping a row's progress link starts the detail screen with that entry's id, and the test builds
 * the detail screen from that same intent to check its timeline. Other tests check that another
 * user's entries stay hidden and that pulling down while scrolling reloads a ten-row page.
 */
package activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import support.AppTest;
import yuanbaotaoche.com.R;

import static activity.LoanActivityTest.list;
import static activity.LoanActivityTest.row;
import static activity.LoanActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InsureActivityTest extends AppTest {
    @Test
    public void insuranceListsTheUsersApplicationsAndOneInReviewShowsItsProgress() {
        loginAs("13800000001");
        final InsureActivity a = start(InsureActivity.class);
        waitFor(() -> a.allLoan.size() == 2);
        assertEquals("我的保险", ((TextView) a.findViewById(R.id.title)).getText().toString());
        View done = row(a, 1);
        assertEquals("审核通过", text(done, R.id.tv_jindu1));
        // The approved entry has no progress link to open, so its tv_1 is hidden.
        assertEquals(View.GONE, done.findViewById(R.id.tv_1).getVisibility());
        View open = row(a, 2);
        assertEquals("人保车险", text(open, R.id.tv_name));
        open.findViewById(R.id.tv_1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("3", next.getStringExtra("id"));

        final InsureContentActivity c = Robolectric.buildActivity(InsureContentActivity.class, next).setup().get();
        // Three adapter items: the loading row at 0, the summary row at 1 and a single timeline
        // step at 2.
        waitFor(() -> list(c).getAdapter() != null && list(c).getAdapter().getCount() == 3);
        assertTrue(texts(row(c, 1)).containsAll(Arrays.asList("人保车险", "正在审核", "王先生")));
        assertEquals("提交申请", text(row(c, 2), R.id.tv_title));
    }

    @Test
    public void anotherUsersInsuranceIsNotShown() {
        loginAs("13800000002");
        final InsureActivity a = start(InsureActivity.class);
        waitFor(() -> list(a).getAdapter() != null);
        assertEquals(0, a.allLoan.size());
    }

    @Test
    public void pullDownWhileScrollingReloadsTheList() {
        loginAs("13800000001");
        copyRow("loans", 3, 10);
        final InsureActivity a = start(InsureActivity.class);
        waitFor(() -> a.allLoan.size() == 10);
        pullDownAndScroll((PullToRefreshListView) a.findViewById(R.id.lv));
        // Eleven adapter items are the ten entries plus the loading row, and allLoan is still ten,
        // so the pull-down replaced the page instead of appending to it.
        waitFor(() -> a.allLoan.size() == 10 && list(a).getAdapter().getCount() == 11);
        assertEquals(2, a.allLoan.get(0).getId());
    }
}
