/*
 * Drives NewsContentActivity3, which shows one comment in the header views ending in 1 and its
 * replies in Alldata. It is always opened with id "1". The tests check the header, like both the
 * header and a reply, and post replies to the comment and to a reply. Clicks, text reads and sends
 * use helpers shared with the other news tests.
 */
package activity;

import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import support.AppTest;
import yuanbaotaoche.com.R;

import static activity.NewsContentActivity1Test.icon;
import static activity.NewsContentActivity1Test.send;
import static activity.NewsContentActivity1Test.text;
import static activity.NewsContentActivity2Test.tap;
import static org.junit.Assert.assertEquals;

public class NewsContentActivity3Test extends AppTest {
    private static NewsContentActivity3 open() {
        final NewsContentActivity3 a = start(NewsContentActivity3.class, "id", "1");
        // The tests read rows right after opening, so this returns only once news3ListViewAdapter
        // is set.
        waitFor(() -> a.news3ListViewAdapter != null);
        return a;
    }

    @Test
    public void commentAndRepliesShowAndTakeLikes() {
        loginAs("13800000003");
        final NewsContentActivity3 a = open();
        assertEquals("老李说车", text(a, R.id.tv_name1));
        assertEquals("续航这么长，准备去试驾了。", text(a, R.id.tv_content1));
        assertEquals("12", text(a, R.id.tv_zan1));
        assertEquals(2, a.Alldata.size());
        TextView content = (TextView) a.news3ListViewAdapter.getView(0, null, null).findViewById(R.id.tv_content);
        // A reply to another user shows a "回复 name：" prefix before its content, so row 0 shows
        // whom it answers.
        assertEquals("回复 车友小王：算我一个。", content.getText().toString());
        // Liking reply row 1 raises it from 2 to 3 on screen and in news_replies row 1. Liking the
        // header below raises 12 to 13 and switches the icon to zan_1.
        tap(a.news3ListViewAdapter, 1, R.id.ll_zan);
        waitFor(() -> a.Alldata.get(1).getZan() == 1);
        assertEquals(3, a.Alldata.get(1).getCommentlikeds());
        assertEquals(3, server.db().find("news_replies", "id", 1).get("commentlikeds").getAsInt());
        a.ll_zan.performClick();
        waitFor(() -> "13".equals(text(a, R.id.tv_zan1)));
        assertEquals(R.mipmap.zan_1, icon(a.iv_zan));
        assertEquals(13, server.db().find("comments", "id", 1).get("commentlikeds").getAsInt());
    }

    @Test
    public void repliesToTheCommentAndToAReplyShowOnTop() {
        final NewsContentActivity3 a = open();
        a.findViewById(R.id.tv_huifu1).performClick();
        send(a.popupWindow, "我也想去");
        // A send while signed out opens LoginActivity. The popup stays, so after loginAs the same
        // popup can send again.
        assertEquals(LoginActivity.class.getName(), nextScreen(a));
        loginAs("13800000002");
        send(a.popupWindow, "周六见");
        waitFor(() -> a.Alldata.size() == 3);
        assertEquals("周六见", a.Alldata.get(0).getContent());
        // A reply to the comment itself carries an empty prefix. A reply to reply row 1 gets the
        // prefix and a to_user_id of 3 in the stored row.
        assertEquals("", a.Alldata.get(0).getUsers());
        tap(a.news3ListViewAdapter, 1, R.id.tv_huifu);
        send(a.popupWindow, "带上我");
        waitFor(() -> a.Alldata.size() == 4);
        assertEquals("回复 阿杰爱自驾：", a.Alldata.get(0).getUsers());
        assertEquals(3, server.db().find("news_replies", "content", "带上我").get("to_user_id").getAsInt());
    }

    /** Mended: the list view hears of the emptied list when a pull-down starts a reload. */
    @Test
    public void pullDownWhileScrollingReloads() {
        // Twelve copies of reply 1 give more than one page, so the reload's first page of 10 can
        // be checked, starting with id 111.
        copyRow("news_replies", 1, 12);
        final NewsContentActivity3 a = open();
        pullDownAndScroll((PullToRefreshListView) a.findViewById(R.id.lv));
        waitFor(() -> a.Alldata.size() == 10);
        assertEquals(111, a.Alldata.get(0).getId());
    }
}
