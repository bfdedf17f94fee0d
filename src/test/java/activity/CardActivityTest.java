/*
 * Exercises a forum board screen: tabs and paging of its posts, collecting the board, collecting,
 * liking and answering single posts, and the write button. open waits for the board's collected
 * state, cang, to arrive.
 */
package activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import fragment.Fragment_ForumTest;
import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CardActivityTest extends AppTest {
    private static CardActivity open(String id, String name) {
        final CardActivity a = start(CardActivity.class, "id", id, "name", name);
        waitFor(() -> a.cang != null);
        return a;
    }

    /**
     * The resource id that the collect icon's drawable was made from; it tells the collected icon
     * from the plain one.
     */
    private static int icon(CardActivity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void boardPostsInTabsAndPagesAndTheBoardIsCollected() {
        loginAs("13800000001");
        Fragment_ForumTest.addPosts(server.db(), 1, 11);
        final CardActivity a = open("1", "奥迪A4L论坛");
        assertEquals("奥迪A4L论坛", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        // The first page holds ten posts, newest first, starting at id 18.
        assertEquals(10, a.allData.size());
        assertEquals(18, a.allData.get(0).getId());
        // This user has already collected board 1, so the icon starts in its collected form.
        assertEquals(R.mipmap.sclt_11, icon(a));
        PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lv);
        ListView list = lv.getRefreshableView();
        list.setSelection(11);
        shadowOf(Looper.getMainLooper()).idle();
        pull(lv, false);
        waitFor(() -> a.allData.size() == 12);
        // Paging up adds the last two posts, 12 in all, ending with id 1.
        assertEquals(1, a.allData.get(11).getId());
        // Adapter position 1 is the row with the tab buttons tv_1 and tv_2.
        View head = list.getAdapter().getView(1, null, list);
        head.findViewById(R.id.tv_2).performClick();
        waitFor(() -> a.allData.size() == 1 && a.allData.get(0).getId() == 1);
        // A tab left before its answer came adds nothing to the next one's list.
        head.findViewById(R.id.tv_1).performClick();
        head.findViewById(R.id.tv_2).performClick();
        // settle lets any late answer arrive before the count is checked.
        settle();
        assertEquals(1, a.allData.size());
        // Position 2 is the first post row, post 1, which opens its detail screen.
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ForumDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));

        a.findViewById(R.id.ll_collect).performClick();
        // The first tap un-collects the board and removes its collection row; the second adds it
        // back.
        waitFor(() -> "0".equals(a.cang));
        assertEquals(R.mipmap.sclt, icon(a));
        assertNull(server.db().find("collections", "user_id", 1, "type", 5, "target_id", 1));
        a.findViewById(R.id.ll_collect).performClick();
        waitFor(() -> "1".equals(a.cang));
        assertNotNull(server.db().find("collections", "user_id", 1, "type", 5, "target_id", 1));
    }

    @Test
    public void postsAreCollectedLikedAndAnsweredAndTheWriteIconOpensTheEditor() {
        loginAs("13800000003");
        final CardActivity a = open("3", "比亚迪汉论坛");
        ListView list = ((PullToRefreshListView) a.findViewById(R.id.lv)).getRefreshableView();
        // A row built by getView works on the first post, id 2, of board 3; clicking its collect
        // icon records a post collection of type 1.
        a.forumChild1ListViewAdapter.getView(0, null, list).findViewById(R.id.iv_collect).performClick();
        waitFor(() -> a.allData.get(0).getCang() == 1);
        assertNotNull(server.db().find("collections", "user_id", 3, "type", 1, "target_id", 2));
        a.forumChild1ListViewAdapter.getView(0, null, list).findViewById(R.id.ll_zan).performClick();
        // The like count rises from 15 to 16, and a like row is stored for this user.
        waitFor(() -> a.allData.get(0).getCommentlikeds() == 16);
        assertNotNull(server.db().find("likes", "kind", "bbs", "user_id", 3, "target_id", 2));
        a.forumChild1ListViewAdapter.getView(0, null, list).findViewById(R.id.tv_huifu).performClick();
        a.popupWindow.getContentView().findViewById(R.id.tv_ok).performClick();
        // An empty reply is refused with a toast; after text is entered, the post's reply count
        // reaches 2.
        waitFor(() -> "内容不能为空".equals(lastToast()));
        a.et_content.setText("城区也好用");
        a.popupWindow.getContentView().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> a.allData.get(0).getNumber() == 2);
        assertEquals(2, server.db().where("bbs_replies", "bbs_id", 2).size());

        a.findViewById(R.id.iv_write).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PostArticleActivity.class.getName(), next.getComponent().getClassName());
        // The write icon opens the editor with the board's id.
        assertEquals("3", next.getStringExtra("id"));
    }

    @Test
    public void pullDownOrATabWhileScrollingReloads() {
        Fragment_ForumTest.addPosts(server.db(), 1, 11);
        final CardActivity a = open("1", "奥迪A4L论坛");
        PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lv);
        ListView list = lv.getRefreshableView();
        pullDownAndScroll(lv);
        // After the pull-down during a scroll, a full first page of ten comes back. Switching tab
        // while scrolling must still end on that tab's single post.
        waitFor(() -> a.allData.size() == 10);
        a.findViewById(R.id.tv_2).performClick();
        list.scrollListBy(list.getHeight());
        waitFor(() -> a.allData.size() == 1 && a.allData.get(0).getId() == 1);
    }

    @Test
    public void collectingTheBoardNeedsLogin() {
        CardActivity a = open("1", "奥迪A4L论坛");
        assertEquals(R.mipmap.sclt, icon(a));
        a.findViewById(R.id.ll_collect).performClick();
        // Signed out, the collect button opens the login screen, and the board keeps its single
        // existing collection row.
        assertEquals(LoginActivity.class.getName(), nextScreen(a));
        assertEquals(1, server.db().where("collections", "type", 5, "target_id", 1).size());
    }
}
