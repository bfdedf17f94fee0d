/*
 * Checks the message list. User 2 replies to post 6 through the server's reply endpoint. User 1
 * then opens the messages and sees that reply first, titled with the replier's name and the post
 * title. The list must also hold an order notice, no title may start with the name the loop
 * rejects, and tapping the first row opens post 6. Without login the screen redirects and loads
 * nothing.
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

public class MyMessageActivityTest extends AppTest {

    @Test
    public void showsAReplyAnotherUserMade() throws Exception {
        String token = loginAs("13800000002").get("token").getAsString();
        // The content is URL-encoded because it travels in a form body, and the token makes the
        // reply come from user 2.
        MyCollectActivityTest.post(server.base(), "web_add_bbsreply", "id=6&user_uid=1&content=" + java.net.URLEncoder.encode("推荐原厂款式", "UTF-8") + "&token=" + token);
        loginAs("13800000001");
        final MyMessageActivity a = start(MyMessageActivity.class);
        waitFor(() -> a.allData.size() > 0);
        assertEquals("老李说车 回复了你的帖子《高尔夫轮毂升级求推荐》", a.allData.get(0).getTitle());
        assertEquals("推荐原厂款式", a.allData.get(0).getContent());
        waitFor(() -> texts(a.getWindow().getDecorView()).contains("推荐原厂款式"));
        // notice becomes true if any message is an order reminder; the same loop rejects every
        // title with the unwanted prefix.
        boolean notice = false;
        for (int i = 0; i < a.allData.size(); i++) {
            notice |= "订单提醒".equals(a.allData.get(i).getTitle());
            assertTrue(!a.allData.get(i).getTitle().startsWith("车友小王"));
        }
        assertTrue(notice);
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv)).getRefreshableView();
        lv.performItemClick(null, 1, 0);
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(ForumDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("6", post.getStringExtra("id"));
    }

    @Test
    public void loggedOutOpensLogin() {
        MyMessageActivity a = start(MyMessageActivity.class);
        assertEquals(LoginActivity.class.getName(), nextScreen(a));
        assertTrue(a.allData.isEmpty());
    }
}
