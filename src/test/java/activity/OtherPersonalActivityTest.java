/*
 * Drives OtherPersonalActivity, another user's profile opened by id, while signed in as user 1.
 * Tabs tv1, tv2 and tv3 fill the list from posts (allBbs), follows (allBbs_g) and fans (allBbs_f).
 * tv_like toggles following, and the result is checked against rows in the follows table. list is
 * PersonalActivityTest's helper that unwraps the inner ListView.
 */
package activity;

import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static activity.PersonalActivityTest.list;

public class OtherPersonalActivityTest extends AppTest {

    private static String text(OtherPersonalActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void followAndUnfollowChangeLabelAndCounts() {
        loginAs("13800000001");
        final OtherPersonalActivity a = start(OtherPersonalActivity.class, "id", "3");
        waitFor(() -> a.allBbs.size() == 2);
        assertEquals("阿杰爱自驾", text(a, R.id.tv_name));
        assertEquals("川西自驾七日游攻略", a.allBbs.get(0).getTitle());
        // User 3 starts out not followed by user 1 and with no fans.
        assertEquals("未关注", text(a, R.id.tv_like));
        assertEquals("粉丝 : 0", text(a, R.id.tv3));

        // Following shows the followed label and a toast, and creates a follows row from user 1 to
        // user 3. The fans tab then shows a count of 1 with user 1 as the fan.
        a.findViewById(R.id.tv_like).performClick();
        waitFor(() -> "已关注".equals(text(a, R.id.tv_like)));
        assertEquals("关注成功", lastToast());
        assertNotNull(server.db().find("follows", "user_id", 1, "to_user_id", 3));
        a.findViewById(R.id.tv3).performClick();
        waitFor(() -> "粉丝 : 1".equals(text(a, R.id.tv3)) && a.allBbs_f.size() == 1);
        assertEquals("车友小王", a.allBbs_f.get(0).getConcern_people());

        // Unfollowing deletes that row. The follows tab then lists user 3's own two follows, and
        // the fan count is back to 0.
        a.findViewById(R.id.tv_like).performClick();
        waitFor(() -> "未关注".equals(text(a, R.id.tv_like)));
        assertNull(server.db().find("follows", "user_id", 1, "to_user_id", 3));
        a.findViewById(R.id.tv2).performClick();
        waitFor(() -> "粉丝 : 0".equals(text(a, R.id.tv3)) && a.allBbs_g.size() == 2);
        assertEquals("老李说车", a.allBbs_g.get(0).getToconcern_people());
    }

    @Test
    public void ownPageHidesTheFollowButton() {
        loginAs("13800000001");
        final OtherPersonalActivity a = start(OtherPersonalActivity.class, "id", "1");
        waitFor(() -> a.allBbs.size() == 2);
        // Opening one's own id hides the follow button with INVISIBLE, which keeps its space in
        // the layout.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_like).getVisibility());
        assertTrue(texts(a.getWindow().getDecorView()).contains("车友小王"));
    }

    @Test
    public void tabSwitchAndPullDownWhileScrollingReloadTheList() {
        loginAs("13800000001");
        // Copies of post 3 give user 3 enough posts to fill a first page of 10.
        copyRow("posts", 3, 10);
        final OtherPersonalActivity a = start(OtherPersonalActivity.class, "id", "3");
        waitFor(() -> a.allBbs.size() == 10);
        a.findViewById(R.id.tv2).performClick();
        // Scrolling right after the tab switch makes the data swap happen while the list is
        // scrolled.
        list(a).scrollListBy(list(a).getHeight());
        // The adapter count is the data rows plus two header rows: 2 follows give 4 and 10 posts
        // give 12.
        waitFor(() -> a.allBbs_g.size() == 2 && list(a).getAdapter().getCount() == 4);
        a.findViewById(R.id.tv1).performClick();
        waitFor(() -> a.allBbs.size() == 10);
        pullDownAndScroll((PullToRefreshListView) a.findViewById(R.id.lv));
        waitFor(() -> a.allBbs.size() == 10 && list(a).getAdapter().getCount() == 12);
    }
}
