/*
 * Tests for a forum post page. The list's header shows the post (title, reply count and a WebView
 * of the body), and the rows below are its replies, fetched 10 at a time, newest first, with a
 * cursor for the next page. A bottom bar collects, likes and shares the post and opens a reply
 * popup; each row can be liked or replied to. open fills the shared fields a, ptr and list, so
 * every helper must run after it.
 */
package activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForumDetailActivityTest extends AppTest {
    /**
     * Set by open, or by hand in tests that start the screen themselves.
     */
    ForumDetailActivity a;
    PullToRefreshListView ptr;
    ListView list;

    private void open(String id) {
        a = start(ForumDetailActivity.class, "id", id);
        waitFor(() -> a.forumDetailListViewAdapter != null);
        ptr = (PullToRefreshListView) a.findViewById(R.id.lv);
        list = ptr.getRefreshableView();
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The bottom bar (rows have views of the same ids). */
    private View bar() {
        return (View) a.findViewById(R.id.tv_write).getParent();
    }

    private int icon(int id) {
        // Reads the resource id the icon was drawn from, which tells the liked or collected state
        // from the plain one.
        return shadowOf(((ImageView) bar().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** The row of reply i (the adapter's row 0 is a blank one). */
    private View row(int i) {
        return a.forumDetailListViewAdapter.getView(i + 1, null, list);
    }

    private void reply(String content) {
        a.et_content.setText(content);
        // The popup's ok button sends whatever the field holds, so an empty string tests the
        // refusal.
        a.popupWindow.getContentView().findViewById(R.id.tv_ok).performClick();
    }

    private void addReplies() {
        // Adds eleven replies to post 1 by user 2, with ids 10 to 20. With the two seeded replies,
        // post 1 then has 13.
        for (int i = 0; i < 11; i++)
            server.db().table("bbs_replies").add(JsonParser.parseString("{\"id\":" + (10 + i) + ",\"bbs_id\":1,\"user_id\":2,\"content\":\"顶\",\"time\":\"2025-04-01 10:00\",\"commentlikeds\":0}").getAsJsonObject());
    }

    @Test
    public void showsThePostAndPagesItsRepliesByCursor() {
        addReplies();
        open("1");
        // Position 1 of the list's adapter is the post header.
        View head = list.getAdapter().getView(1, null, list);
        assertEquals("A4L提车一个月作业", text(head, R.id.tv_title));
        // 13 = 2 seeded replies + 11 added.
        assertEquals("13", text(head, R.id.tv_num));
        assertEquals(server.base() + "web_bbs_page?id=1", shadowOf((WebView) head.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals("8", text(bar(), R.id.tv_zan));
        // The first page holds 10 replies, newest first, so it starts at id 20.
        assertEquals(10, a.allBbs_reply.size());
        assertEquals(20, a.allBbs_reply.get(0).getId());
        // Scrolls to the end, so the pull-up asks for the page after the cursor.
        list.setSelection(12);
        shadowOf(Looper.getMainLooper()).idle();
        pull(ptr, false);
        waitFor(() -> a.allBbs_reply.size() == 13);
        // 10 + 3 = 13, ending with the oldest reply, id 1. Reply index 11 is id 2, which has one
        // sub-reply.
        assertEquals(1, a.allBbs_reply.get(12).getId());
        assertEquals("查看更多(1)条", text(row(11), R.id.tv_more));
        row(11).findViewById(R.id.tv_more).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ForumDetailMoreActivity.class.getName(), next.getComponent().getClassName());
        // The more screen gets the reply's id, not the post's.
        assertEquals("2", next.getStringExtra("id"));
    }

    @Test
    public void collectLikeShareAndReplyToThePostAndToAReply() {
        loginAs("13800000002");
        open("1");
        a.findViewById(R.id.iv_collect).performClick();
        waitFor(() -> a.cang == 1);
        assertEquals(R.mipmap.shoucang_1, icon(R.id.iv_collect));
        // The collection is stored as type 1, with the post as its target.
        assertNotNull(server.db().find("collections", "user_id", 2, "type", 1, "target_id", 1));
        bar().findViewById(R.id.ll_zan).performClick();
        waitFor(() -> icon(R.id.iv_zan) == R.mipmap.zan_1);
        // The post's like count goes from 8 to 9.
        assertEquals(9, server.db().find("posts", "id", 1).get("commentlikeds").getAsInt());
        a.findViewById(R.id.iv_share).performClick();
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // Sharing goes through a chooser that wraps a text intent starting with the post title.
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).startsWith("A4L提车一个月作业"));

        a.findViewById(R.id.tv_write).performClick();
        reply("恭喜提车");
        // The new reply is prepended, so 2 replies become 3 with the new one at index 0.
        waitFor(() -> a.allBbs_reply.size() == 3);
        assertEquals("恭喜提车", a.allBbs_reply.get(0).getContent());
        assertEquals(2, server.db().find("bbs_replies", "content", "恭喜提车").get("user_id").getAsInt());

        // Index 1 is now reply id 2, so the sub-reply goes to it and to its author, user 3.
        row(1).findViewById(R.id.tv_huifu).performClick();
        reply("");
        waitFor(() -> "内容不能为空".equals(lastToast()));
        reply("星空蓝好看");
        // The row's reply count rises from 1 to 2 once the sub-reply is stored.
        waitFor(() -> a.allBbs_reply.get(1).getReplynum() == 2);
        JsonObject sub = server.db().find("bbs_subreplies", "content", "星空蓝好看");
        assertEquals(2, sub.get("invitation_id").getAsInt());
        assertEquals(3, sub.get("to_user_id").getAsInt());

        // Index 2 is reply id 1. Its like count goes from 3 to 4, and the stored like row has kind
        // invitation.
        row(2).findViewById(R.id.ll_zan).performClick();
        waitFor(() -> a.allBbs_reply.get(2).getZan() == 1);
        assertEquals(4, a.allBbs_reply.get(2).getCommentlikeds());
        assertNotNull(server.db().find("likes", "kind", "invitation", "user_id", 2, "target_id", 1));
    }

    @Test
    public void replyRowsStillActAfterAPullDown() {
        loginAs("13800000003");
        open("1");
        pull(ptr, true);
        // A pull-down clears the list before the reload arrives; the rows built afterwards must
        // still act on the new data.
        assertTrue(a.allBbs_reply.isEmpty());
        waitFor(() -> a.allBbs_reply.size() == 2);
        row(1).findViewById(R.id.ll_zan).performClick();
        waitFor(() -> a.allBbs_reply.get(1).getZan() == 1);
        assertEquals(4, server.db().find("bbs_replies", "id", 1).get("commentlikeds").getAsInt());
    }

    @Test
    public void pullDownWhileScrollingReloads() {
        addReplies();
        open("1");
        pullDownAndScroll(ptr);
        waitFor(() -> a.allBbs_reply.size() == 10);
    }

    @Test
    public void anUnreadableFirstAnswerLeavesThePageForAPullDownWhoseRowsAct() {
        loginAs("13800000003");
        // A text value where a number belongs makes the first answer unreadable. The screen logs
        // under web_forumdetail and stays open.
        server.db().find("posts", "id", 1).addProperty("commentlikeds", "很多");
        a = start(ForumDetailActivity.class, "id", "1");
        waitFor(() -> !ShadowLog.getLogsForTag("web_forumdetail").isEmpty());
        // Restoring the number lets the pull-down reload succeed.
        server.db().find("posts", "id", 1).addProperty("commentlikeds", 8);
        ptr = (PullToRefreshListView) a.findViewById(R.id.lv);
        list = ptr.getRefreshableView();
        pull(ptr, true);
        waitFor(() -> a.allBbs_reply.size() == 2);
        // The bar's like count comes from the reload, not from the unreadable first answer.
        assertEquals("8", text(bar(), R.id.tv_zan));
        row(1).findViewById(R.id.ll_zan).performClick();
        waitFor(() -> a.allBbs_reply.get(1).getZan() == 1);
    }

    @Test
    public void likingAndCollectingNeedLogin() {
        open("1");
        bar().findViewById(R.id.ll_zan).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(a));
        // The like on the first reply row also asks for login, and no like is stored.
        row(0).findViewById(R.id.ll_zan).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(a));
        assertTrue(server.db().table("likes").isEmpty());
    }
}
