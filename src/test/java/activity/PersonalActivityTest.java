/*
 * Drives the signed-in user's own PersonalActivity, opened with a type extra: 1 shows posts and 2
 * shows follows. The tests cover tab switching, paging and toggling follows. list unwraps the
 * PullToRefreshListView, and like finds a data row's follow label among the visible children. Both
 * helpers are shared with OtherPersonalActivityTest. The list's first two positions are headers,
 * so data row i sits at list position i + 2, which is the position the performItemClick calls
 * pass.
 */
package activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PersonalActivityTest extends AppTest {

    static ListView list(android.app.Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.lv)).getRefreshableView();
    }

    /** The follow label of data row i (the list's rows 0 and 1 are headers). */
    static TextView like(ListView lv, int i) {
        // getChildAt counts only laid-out children, so the first visible position is subtracted.
        // For example, data row 0 with nothing scrolled is child 2. The row must be on screen.
        return (TextView) lv.getChildAt(i + 2 - lv.getFirstVisiblePosition()).findViewById(R.id.tv_like);
    }

    @Test
    public void postsTabPagesAndOpensAPost() {
        JsonObject me = loginAs("13800000001");
        // Ten posts with ids 100 to 109 plus the user's 2 seeded posts make 12 in all, as the
        // header count shows. The first page holds 10 and one pull-up fetches the other 2.
        for (int i = 0; i < 10; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("id", 100 + i);
            p.add("user_id", me.get("id"));
            p.addProperty("forum_id", 1);
            p.addProperty("title", "帖子" + i);
            server.db().table("posts").add(p);
        }
        final PersonalActivity a = start(PersonalActivity.class, "type", "1");
        waitFor(() -> a.allBbs.size() == 10);
        assertTrue(texts(a.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("车友小王", "帖子 : 12", "关注 : 1", "粉丝 : 2", "帖子9")));
        ListView lv = list(a);
        lv.setSelection(lv.getCount() - 1);
        // The pull starts only once the list cannot scroll further down, so it pulls from the
        // bottom.
        waitFor(() -> !list(a).canScrollVertically(1));
        pull(a.findViewById(R.id.lv), false);
        waitFor(() -> a.allBbs.size() == 12);
        assertEquals("A4L提车一个月作业", a.allBbs.get(11).getTitle());
        // Position 13 is data row 11, the oldest post, which opens ForumDetailActivity with id
        // "1".
        lv.performItemClick(null, 13, 0);
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(ForumDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1", post.getStringExtra("id"));
    }

    @Test
    public void followsTabUnfollowsAndFollowsAgain() {
        loginAs("13800000001");
        final PersonalActivity a = start(PersonalActivity.class, "type", "2");
        // A last visible position of 2 means both headers and the single follow row are laid out,
        // so like(list(a), 0) can find its child.
        waitFor(() -> a.allBbs_g.size() == 1 && list(a).getLastVisiblePosition() == 2);
        assertTrue(texts((View) like(list(a), 0).getParent()).containsAll(java.util.Arrays.asList("老李说车", "关注 ：1粉丝 ：2", "已关注")));
        like(list(a), 0).performClick();
        waitFor(() -> "未关注".equals(like(list(a), 0).getText().toString()));
        // Unfollowing deletes the follows row from user 1 to user 2, and following again recreates
        // it. The label tracks each change.
        assertNull(server.db().find("follows", "user_id", 1, "to_user_id", 2));
        like(list(a), 0).performClick();
        waitFor(() -> "已关注".equals(like(list(a), 0).getText().toString()));
        assertNotNull(server.db().find("follows", "user_id", 1, "to_user_id", 2));
        list(a).performItemClick(null, 2, 0);
        Intent other = shadowOf(a).getNextStartedActivity();
        assertEquals(OtherPersonalActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("2", other.getStringExtra("id"));
    }

    @Test
    public void fansTabListsFansAndOpensOne() {
        loginAs("13800000001");
        final PersonalActivity a = start(PersonalActivity.class, "type", "1");
        waitFor(() -> a.allBbs.size() == 2);
        a.findViewById(R.id.tv3).performClick();
        // Switching to fans clears allBbs. A last visible position of 3 means both fan rows are
        // laid out.
        waitFor(() -> a.allBbs_f.size() == 2 && list(a).getLastVisiblePosition() == 3);
        assertTrue(a.allBbs.isEmpty());
        assertEquals("阿杰爱自驾", a.allBbs_f.get(0).getConcern_people());
        // The first fan is not followed back and the second is, so each row's label follows its
        // own data.
        assertEquals("未关注", like(list(a), 0).getText().toString());
        assertEquals("已关注", like(list(a), 1).getText().toString());
        list(a).performItemClick(null, 2, 0);
        assertEquals("3", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void refusedToggleKeepsTheLabel() {
        JsonObject me = loginAs("13800000001");
        final PersonalActivity a = start(PersonalActivity.class, "type", "2");
        waitFor(() -> list(a).getLastVisiblePosition() == 2);
        server.db().login(me); // signed in elsewhere: this token no longer works
        // The toggle's request is refused, so the label and the follows row stay as they were: the
        // label changes only after the server accepts.
        like(list(a), 0).performClick();
        waitFor(() -> "请先登录".equals(lastToast()));
        assertEquals("已关注", like(list(a), 0).getText().toString());
        assertNotNull(server.db().find("follows", "user_id", 1, "to_user_id", 2));
    }

    @Test
    public void tabSwitchAndPullDownWhileScrollingReloadTheList() {
        loginAs("13800000001");
        copyRow("posts", 1, 10);
        final PersonalActivity a = start(PersonalActivity.class, "type", "1");
        waitFor(() -> a.allBbs.size() == 10);
        a.findViewById(R.id.tv2).performClick();
        list(a).scrollListBy(list(a).getHeight());
        // The adapter count is data rows plus two headers: 1 follow gives 3 and 10 posts give 12.
        waitFor(() -> a.allBbs_g.size() == 1 && list(a).getAdapter().getCount() == 3);
        a.findViewById(R.id.tv1).performClick();
        waitFor(() -> a.allBbs.size() == 10);
        pullDownAndScroll((PullToRefreshListView) a.findViewById(R.id.lv));
        waitFor(() -> a.allBbs.size() == 10 && list(a).getAdapter().getCount() == 12);
    }
}
