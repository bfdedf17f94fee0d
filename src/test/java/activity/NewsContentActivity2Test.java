/*
 * Drives NewsContentActivity2, the comment screen of one news item, against the test server's
 * tables. open starts the screen with an id extra, and the tests then click views in rows built by
 * news2ListViewAdapter or news2ListViewAdapter_hot. They read the results back from the screen's
 * hot and AllData lists and from the server rows those clicks changed. openLong seeds extra
 * comments so there is more than one page to fetch. pullUp moves the list to its end before
 * pulling, so the pull-up asks for the next page. tap is also used by NewsContentActivity3Test.
 */
package activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import support.AppTest;
import yuanbaotaoche.com.R;

import static activity.NewsContentActivity1Test.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsContentActivity2Test extends AppTest {
    private static NewsContentActivity2 open(String id) {
        final NewsContentActivity2 a = start(NewsContentActivity2.class, "id", id);
        // Returns only once news2ListViewAdapter is non-null, since every test reads adapter rows
        // or AllData straight after opening.
        waitFor(() -> a.news2ListViewAdapter != null);
        return a;
    }

    /** Taps the view of the row at this data index. */
    static void tap(ListAdapter adapter, int index, int view) {
        // A null convertView makes the adapter inflate and bind a fresh row for index, so the
        // click reaches the listener bound to that row's data without the row being on screen.
        adapter.getView(index, null, null).findViewById(view).performClick();
    }

    private static void pullUp(NewsContentActivity2 a) {
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lv);
        // Selecting the last row and idling the main looper lets the list lay out at its bottom
        // before the pull, so pull(ptr, false) starts from the end of the list.
        ptr.getRefreshableView().setSelection(ptr.getRefreshableView().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        pull(ptr, false);
    }

    /** Twelve comments on news 3, more than a page and than the screen holds. */
    private NewsContentActivity2 openLong() {
        // nextId keeps the new ids clear of the seeded comments. With 12 rows the first page shows
        // 10 and one pull-up fetches the remaining 2.
        for (int i = 0; i < 12; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("id", server.db().nextId("comments"));
            c.addProperty("news_id", 3);
            c.addProperty("user_id", 1);
            // The index in the content lets tests check order: the screen lists newest first, so
            // 评论11 heads the list and 评论0 is last after paging.
            c.addProperty("content", "评论" + i);
            c.addProperty("commentlikeds", 0);
            server.db().table("comments").add(c);
        }
        return open("3");
    }

    @Test
    public void hotAndAllCommentsLikeAndMore() {
        loginAs("13800000003");
        final NewsContentActivity2 a = open("1");
        assertEquals(1, a.hot.size());
        assertEquals("续航这么长，准备去试驾了。", a.hot.get(0).getNews().getContent());
        // Comment id 3 is first, so AllData is newest first and rows 0, 1 and 2 hold comments 3, 2
        // and 1.
        assertEquals(3, a.AllData.get(0).getId());
        assertEquals(3, a.AllData.size());
        // Row 1 is comment 2, so its like count going to 4 is checked on screen and in the
        // comments table.
        tap(a.news2ListViewAdapter, 1, R.id.ll_zan);
        waitFor(() -> a.AllData.get(1).getZan() == 1);
        assertEquals(4, a.AllData.get(1).getCommentlikeds());
        assertEquals(4, server.db().find("comments", "id", 2).get("commentlikeds").getAsInt());
        // The hot row is the comment whose like count goes from 12 to 13 here, the same one
        // NewsContentActivity3Test reads as comment 1.
        tap(a.news2ListViewAdapter_hot, 0, R.id.ll_zan);
        waitFor(() -> a.hot.get(0).getZan() == 1);
        assertEquals(13, a.hot.get(0).getNews().getCommentlikeds());
        // A second like on the same row brings a toast and leaves the count at 4, so a duplicate
        // like is not counted.
        tap(a.news2ListViewAdapter, 1, R.id.ll_zan);
        waitFor(() -> "您已经赞过了".equals(lastToast()));
        assertEquals(4, a.AllData.get(1).getCommentlikeds());
        // tv_more on row 2 (comment 1) starts NewsContentActivity3 with the id extra "1".
        tap(a.news2ListViewAdapter, 2, R.id.tv_more);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsContentActivity3.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void replyCountsUpOnItsRow() {
        JsonObject user = loginAs("13800000003");
        final NewsContentActivity2 a = open("1");
        // Row 2 is comment 1. Its reply count reaching 3 and the stored reply's comment_id and
        // user_id show the reply went to that comment as the signed-in user.
        tap(a.news2ListViewAdapter, 2, R.id.tv_huifu);
        send(a.popupWindow, "同去");
        waitFor(() -> a.AllData.get(2).getReply() == 3);
        JsonObject reply = server.db().find("news_replies", "content", "同去");
        assertEquals(1, reply.get("comment_id").getAsInt());
        assertEquals(user.get("id"), reply.get("user_id"));
        // The hot row is the same comment 1, so after this second reply the table holds 4 replies
        // for comment_id 1 while the hot row shows its own count of 3.
        tap(a.news2ListViewAdapter_hot, 0, R.id.tv_huifu);
        send(a.popupWindow, "加一");
        waitFor(() -> a.hot.get(0).getNews().getReply() == 3);
        assertEquals(4, server.db().where("news_replies", "comment_id", 1).size());
    }

    @Test
    public void newCommentShowsOnTopAndARefusedOneDoesNot() {
        final NewsContentActivity2 a = open("1");
        // Writing while signed out is refused with a toast and AllData keeps its 3 rows.
        a.findViewById(R.id.tv_write).performClick();
        send(a.popupWindow, "不登录也想说");
        waitFor(() -> "请先登录".equals(lastToast()));
        assertEquals(3, a.AllData.size());
        loginAs("13800000002");
        a.findViewById(R.id.tv_write).performClick();
        send(a.popupWindow, "新的评论");
        // After signing in, the same button posts again. The new comment goes to index 0 with the
        // signed-in user's name.
        waitFor(() -> a.AllData.size() == 4);
        assertEquals("新的评论", a.AllData.get(0).getContent());
        assertEquals("老李说车", a.AllData.get(0).getUser());
    }

    @Test
    public void pullUpPagesByCursorAndIsSafeWithNoComments() {
        // News 3 then has 12 comments: 10 on the first page and 2 more after one pull-up.
        final NewsContentActivity2 a = openLong();
        assertEquals(10, a.AllData.size());
        pullUp(a);
        waitFor(() -> a.AllData.size() == 12);
        assertEquals("评论0", a.AllData.get(11).getContent());
        // News 2 has no comments, so a pull-up there must leave AllData empty without failing.
        NewsContentActivity2 empty = open("2");
        pullUp(empty);
        assertTrue(empty.AllData.isEmpty());
    }

    /** Mended: the list view hears of the emptied list when a pull-down starts a reload. */
    @Test
    public void pullDownWhileScrollingReloads() {
        final NewsContentActivity2 a = openLong();
        // A pull-down while scrolling reloads from the first page: 10 rows, newest on top.
        pullDownAndScroll((PullToRefreshListView) a.findViewById(R.id.lv));
        waitFor(() -> a.AllData.size() == 10);
        assertEquals("评论11", a.AllData.get(0).getContent());
    }
}
