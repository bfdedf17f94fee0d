/*
 * Checks the article screen. The open helper starts it with an id extra and waits until
 * newsContent1Bean has loaded. text and icon read a label and the resource id an image was made
 * from, and send types into the comment popup and taps its send button. The first test covers the
 * page URL, the counts, the two latest comments, the commenter profile link, the full comment list
 * and sharing, and how the comment blocks hide on other articles. The others check that liking and
 * commenting need login, that a like updates the icon, label and server count, and that a blank
 * comment is refused with the popup left open.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;

import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NewsContentActivity1Test extends AppTest {
    private static NewsContentActivity1 open(String id) {
        final NewsContentActivity1 a = start(NewsContentActivity1.class, "id", id);
        waitFor(() -> a.newsContent1Bean != null);
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int icon(View image) {
        // getCreatedFromResId gives the resource the drawable was built from, so the icon can be
        // compared with an R.mipmap id.
        return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
    }

    /** Writes the text in the open popup and sends it. */
    static void send(PopupWindow popup, String content) {
        ((EditText) popup.getContentView().findViewById(R.id.et_content)).setText(content);
        popup.getContentView().findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void articlePageCountsAndLatestCommentsShow() {
        NewsContentActivity1 a = open("1");
        assertEquals(server.base() + "news_page?id=1", shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadedUrl());
        assertEquals("3", text(a, R.id.tv_pinglun));
        assertEquals("36", text(a, R.id.tv_zan));
        assertEquals("车友小王", text(a, R.id.tv_name1));
        assertEquals("价格有没有优惠？", text(a, R.id.tv_content1));
        assertEquals("阿杰爱自驾", text(a, R.id.tv_name2));
        a.findViewById(R.id.iv_2).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(OtherPersonalActivity.class.getName(), next.getComponent().getClassName());
        // The second comment's avatar opens that commenter's profile, here user id 3.
        assertEquals("3", next.getStringExtra("id"));
        a.findViewById(R.id.tv_more).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsContentActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        a.findViewById(R.id.iv_share).performClick();
        // Sharing starts a chooser; the real share intent is its EXTRA_INTENT, and its text must
        // carry the article link.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(server.base() + "news_page?id=1"));

        a = open("7");
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll2).getVisibility());
        a = open("2");
        assertEquals(View.GONE, a.findViewById(R.id.ll1).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_more).getVisibility());
    }

    @Test
    public void likeTurnsTheIconAndNeedsLogin() {
        NewsContentActivity1 a = open("2");
        a.findViewById(R.id.iv_zan).performClick();
        // Before login the tap only opens the login screen.
        assertEquals(LoginActivity.class.getName(), nextScreen(a));
        loginAs("13800000001");
        final NewsContentActivity1 b = open("2");
        b.findViewById(R.id.iv_zan).performClick();
        // The like moves the label to 19 without reloading the page, and the server row holds the
        // same count.
        waitFor(() -> "19".equals(text(b, R.id.tv_zan)));
        assertEquals(R.mipmap.zan_big, icon(b.findViewById(R.id.iv_zan)));
        assertEquals(19, server.db().find("news", "id", 2).get("likeds").getAsInt());
        // A fresh load reports the like as set (1), so the like is stored on the server for this
        // user.
        assertEquals(1, open("2").newsContent1Bean.getZan());
    }

    @Test
    public void commentIsSentAndAnEmptyOneRefused() {
        NewsContentActivity1 a = open("2");
        a.findViewById(R.id.tv_write).performClick();
        send(a.popupWindow, "期待试驾");
        // Sending while logged out opens login instead of posting.
        assertEquals(LoginActivity.class.getName(), nextScreen(a));
        JsonObject user = loginAs("13800000003");
        a = open("2");
        a.findViewById(R.id.tv_write).performClick();
        send(a.popupWindow, "  ");
        waitFor(() -> "评论内容不能为空".equals(lastToast()));
        assertTrue(a.popupWindow.isShowing());
        // Whitespace-only content counts as empty: the toast shows, the popup stays open, and no
        // comment for news 2 exists.
        assertEquals(0, server.db().where("comments", "news_id", 2).size());
        send(a.popupWindow, "期待试驾");
        waitFor(() -> "评论成功".equals(lastToast()));
        assertFalse(a.popupWindow.isShowing());
        JsonObject c = server.db().find("comments", "news_id", 2);
        assertEquals("期待试驾", c.get("content").getAsString());
        // The stored comment belongs to the user returned by loginAs, so the comment was sent with
        // that user's login.
        assertEquals(user.get("id"), c.get("user_id"));
    }
}
