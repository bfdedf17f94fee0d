/*
 * Checks the loan list screen and provides the list, row and text helpers that the other list
 * tests import. The row helper asks the adapter to build a fresh view for a position, so it does
 * not depend on what is laid out on screen. The tests cover one user's single loan and its detail
 * timeline, paging with pull-up and pull-down over twelve added loans, and the login redirect.
 */
package activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoanActivityTest extends AppTest {
    /**
     * Every screen passed here must have a PullToRefreshListView with id lv; the helper returns
     * the ListView inside it.
     */
    static ListView list(BaseActivity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.lv)).getRefreshableView();
    }

    /** The row at this list position (0 is the pull-to-refresh loading row). */
    static View row(BaseActivity a, int position) {
        ListView lv = list(a);
        // A null convert view makes the adapter inflate a new row, so rows off screen can be read
        // too.
        return lv.getAdapter().getView(position, null, lv);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void loansListTheUsersApplicationsAndOneShowsItsProgress() {
        loginAs("13800000001");
        final LoanActivity a = start(LoanActivity.class);
        waitFor(() -> a.allLoan.size() == 1);
        View row = row(a, 1);
        assertEquals("招商银行", text(row, R.id.tv_name));
        assertEquals("正在审核", text(row, R.id.tv_jindu1));
        assertEquals("贷款金额 ：200000", text(row, R.id.tv_money));
        row.findViewById(R.id.tv_1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("id"));

        final LoanContentActivity c = Robolectric.buildActivity(LoanContentActivity.class, next).setup().get();
        // Four items: the loading row, the summary row and two timeline steps.
        waitFor(() -> list(c).getAdapter() != null && list(c).getAdapter().getCount() == 4);
        assertTrue(texts(row(c, 1)).containsAll(Arrays.asList("招商银行", "正在审核", "贷款金额 ：200000", "王先生", "2025-03-10 14:00")));
        assertEquals("提交申请", text(row(c, 2), R.id.tv_title));
        assertEquals("银行审核中", text(row(c, 3), R.id.tv_title));
    }

    @Test
    public void pullUpAddsTheNextPageAndPullDownReloadsTheFirst() {
        loginAs("13800000002");
        // Twelve copies of loan 1 with ids 100 to 111, all given to user 2, so the list spans a
        // first page of ten and a second page of two.
        for (int i = 0; i < 12; i++) {
            JsonObject l = server.db().find("loans", "id", 1).deepCopy();
            l.addProperty("id", 100 + i);
            l.addProperty("user_id", 2);
            server.db().table("loans").add(l);
        }
        final LoanActivity a = start(LoanActivity.class);
        waitFor(() -> a.allLoan.size() == 10);
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lv);
        // Selecting position 10 moves to the end of the list; the wait makes sure the list cannot
        // scroll down further before the pull-up starts.
        list(a).setSelection(10);
        waitFor(() -> !list(a).canScrollVertically(1));
        pull(ptr, false);
        // The second page adds the remaining two loans: 10 + 2 = 12.
        waitFor(() -> a.allLoan.size() == 12);
        pull(ptr, true);
        waitFor(() -> a.allLoan.size() == 10);
        // The pull-down dropped the second page and reloaded the first ten, which starts again at
        // id 100.
        assertEquals(100, a.allLoan.get(0).getId());
    }

    @Test
    public void loansNeedLogin() {
        LoanActivity a = start(LoanActivity.class);
        assertEquals(LoginActivity.class.getName(), nextScreen(a));
    }
}
