/*
 * Checks the screen whose tv1 tab lists the user's own forum posts and whose tv2 tab lists the
 * posts the user replied to, both loaded into allBbs. Each tab click replaces allBbs with that
 * tab's first page, and a list click opens the post detail with the post id. Further tests cover
 * the login redirect when nobody is logged in, and that switching tabs or pulling down mid-scroll
 * reloads the list rather than adding to it.
 */
package activity;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JoinActivityTest extends AppTest {

    @Test
    public void twoTabsListMyPostsAndRepliedPosts() {
        loginAs("13800000001");
        final JoinActivity a = start(JoinActivity.class);
        waitFor(() -> a.allBbs.size() == 2);
        assertEquals("高尔夫轮毂升级求推荐", a.allBbs.get(0).getTitle());
        a.findViewById(R.id.tv2).performClick();
        waitFor(() -> a.allBbs.size() == 2 && a.allBbs.get(0).getId() == 4);
        assertEquals(1, a.allBbs.get(1).getId());
        waitFor(() -> texts(a.getWindow().getDecorView()).contains("川西自驾七日游攻略"));
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv)).getRefreshableView();
        // Position 1 is the first post because position 0 is the loading row; on this tab that is
        // post 4.
        lv.performItemClick(null, 1, 0);
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(ForumDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("4", post.getStringExtra("id"));
        a.findViewById(R.id.tv1).performClick();
        waitFor(() -> a.allBbs.size() == 2 && a.allBbs.get(0).getId() == 6);
        // A tab left before its answer came adds nothing to the next one's list.
        a.findViewById(R.id.tv2).performClick();
        a.findViewById(R.id.tv1).performClick();
        settle();
        assertEquals(2, a.allBbs.size());
        assertEquals(6, a.allBbs.get(0).getId());
    }

    @Test
    public void loggedOutOpensLogin() {
        JoinActivity a = start(JoinActivity.class);
        assertEquals(LoginActivity.class.getName(), nextScreen(a));
        assertTrue(a.allBbs.isEmpty());
    }

    @Test
    public void tabSwitchAndPullDownWhileScrollingReloadTheList() {
        loginAs("13800000001");
        copyRow("posts", 1, 10);
        final JoinActivity a = start(JoinActivity.class);
        waitFor(() -> a.allBbs.size() == 10);
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lv);
        a.findViewById(R.id.tv2).performClick();
        // Scrolls while the tv2 answer is still pending; the list must still end up holding
        // exactly tv2's two posts.
        ptr.getRefreshableView().scrollListBy(ptr.getRefreshableView().getHeight());
        waitFor(() -> a.allBbs.size() == 2 && a.allBbs.get(0).getId() == 4);
        a.findViewById(R.id.tv1).performClick();
        waitFor(() -> a.allBbs.size() == 10);
        pullDownAndScroll(ptr);
        // Eleven adapter items are the ten posts plus the loading row, so the pull-down replaced
        // the page.
        waitFor(() -> a.allBbs.size() == 10 && ptr.getRefreshableView().getAdapter().getCount() == 11);
    }
}
