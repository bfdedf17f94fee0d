/*
 * Tests for the page of one forum reply. The header shows the reply with its author and likes, and
 * the rows are its sub-replies, each labelled with the user it answers. Replies go through a
 * popup: ll_huifu aims it at the header reply, a row's tv_huifu aims it at that row, and the
 * stored sub-replies carry reply_id and to_user_id to match. open reassigns a and list, so calling
 * it again reloads the page.
 */
package activity;

import android.os.Looper;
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
import static org.robolectric.Shadows.shadowOf;

public class ForumDetailMoreActivityTest extends AppTest {
    ForumDetailMoreActivity a;
    ListView list;

    private void open(String id) {
        a = start(ForumDetailMoreActivity.class, "id", id);
        // comment is filled from the first answer, so its presence marks the end of loading.
        waitFor(() -> a.comment != null);
        list = ((PullToRefreshListView) a.findViewById(R.id.lv)).getRefreshableView();
    }

    private View row(int i) {
        return a.forumDetailMoreListViewAdapter.getView(i, null, list);
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private void reply(String content) {
        a.et_content.setText(content);
        a.popupWindow.getContentView().findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void showsTheReplyAndItsRepliesAndLikesThem() {
        loginAs("13800000002");
        open("2");
        // Position 1 is the header for reply 2.
        View head = list.getAdapter().getView(1, null, list);
        assertEquals("颜色选的什么？", text(head, R.id.tv_content1));
        assertEquals("阿杰爱自驾", text(head, R.id.tv_name1));
        assertEquals("1", text(head, R.id.tv_zan1));
        assertEquals(1, a.Alldata.size());
        // Each sub-reply's text is prefixed with the name of the user it answers.
        assertEquals("回复阿杰爱自驾：选的星空蓝。", text(row(0), R.id.tv_content));
        row(0).findViewById(R.id.ll_zan).performClick();
        waitFor(() -> a.Alldata.get(0).getZan() == 1);
        assertEquals(2, a.Alldata.get(0).getCommentlikeds());
        // Sub-reply 5's like count goes from 1 to 2 on the server as well.
        assertEquals(2, server.db().find("bbs_subreplies", "id", 5).get("commentlikeds").getAsInt());
        a.ll_zan.performClick();
        waitFor(() -> shadowOf(a.iv_zan.getDrawable()).getCreatedFromResId() == R.mipmap.zan_1);
        assertNotNull(server.db().find("likes", "kind", "invitation", "user_id", 2, "target_id", 2));
        // A second like of the header reply is refused with a toast.
        a.ll_zan.performClick();
        waitFor(() -> "已经赞过了".equals(lastToast()));
    }

    @Test
    public void replyToTheHeaderGoesToThatReply() {
        loginAs("13800000002");
        open("2");
        a.ll_huifu.performClick();
        reply("蓝色好看");
        waitFor(() -> a.Alldata.size() == 2);
        assertEquals("回复阿杰爱自驾：", a.Alldata.get(0).getUsers());
        JsonObject sub = server.db().find("bbs_subreplies", "content", "蓝色好看");
        assertEquals(2, sub.get("invitation_id").getAsInt());
        assertEquals(3, sub.get("to_user_id").getAsInt());
        // A sub-reply aimed at the header stores reply_id 0; one aimed at a row stores that row's
        // id, as the next test shows.
        assertEquals(0, sub.get("reply_id").getAsInt());
    }

    @Test
    public void replyToARowGoesToThatRow() {
        loginAs("13800000002");
        open("2");
        row(0).findViewById(R.id.tv_huifu).performClick();
        reply(" ");
        waitFor(() -> "内容不能为空".equals(lastToast()));
        reply("谢谢");
        waitFor(() -> a.Alldata.size() == 2);
        // The new sub-reply is prepended and answers the row's author, user 1.
        assertEquals("回复车友小王：", a.Alldata.get(0).getUsers());
        JsonObject sub = server.db().find("bbs_subreplies", "content", "谢谢");
        assertEquals(5, sub.get("reply_id").getAsInt());
        assertEquals(1, sub.get("to_user_id").getAsInt());
        // Reopening reloads from the server. The answered row, now at index 1, counts one reply.
        open("2");
        assertEquals(1, a.Alldata.get(1).getReplynum());
    }

    @Test
    public void pullUpWithNoRepliesAndTheFirstReply() {
        loginAs("13800000001");
        // Reply 4 has no sub-replies.
        open("4");
        assertEquals(0, a.Alldata.size());
        pull(a.findViewById(R.id.lv), false);
        // Nothing should change, so there is no condition to wait on; the main looper is idled for
        // 300 ms of wall-clock time instead.
        long end = System.currentTimeMillis() + 300;
        while (System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, a.Alldata.size());
        a.ll_huifu.performClick();
        reply("城区很好用");
        waitFor(() -> a.Alldata.size() == 1);
        // The first sub-reply goes to reply 4's author, user 3.
        assertEquals(3, server.db().find("bbs_subreplies", "content", "城区很好用").get("to_user_id").getAsInt());
    }

    @Test
    public void pullDownThenScrollBeforeTheAnswerReloadsTheReplies() {
        // Extra copies of sub-reply 5 give more than one page.
        copyRow("bbs_subreplies", 5, 12);
        open("2");
        waitFor(() -> a.Alldata.size() >= 10);
        // Records the count shown, so the reload after the pull-down must restore exactly that
        // number.
        int shown = a.Alldata.size();
        pullDownAndScroll((PullToRefreshListView) a.findViewById(R.id.lv));
        waitFor(() -> a.Alldata.size() == shown);
    }

    @Test
    public void likingNeedsLogin() {
        open("2");
        a.ll_zan.performClick();
        // Liking without login sends the user to log in.
        assertEquals(LoginActivity.class.getName(), nextScreen(a));
    }
}
