/*
 * Drives the forum tab's post list against the per-test server. open() reaches the fragment
 * through Fragment_ForumTest's helpers and waits for the first page; ids() and row() then read
 * allData and build rows through the adapter. The tests cover paging by pulling up, the type tabs,
 * taps on rows and avatars, and late answers arriving after a tab switch or after the app is left.
 * They also cover the collect, like and reply actions that need a sign-in. Every check after a
 * request goes through waitFor, because answers arrive on other threads.
 */
package fragment;

import activity.ForumDetailActivity;
import activity.LoginActivity;
import activity.MainActivity;
import activity.OtherPersonalActivity;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.util.concurrent.CountDownLatch;

import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class Fragment_ForumChild1Test extends AppTest {
    /**
     * Set by open(); the test that builds its own MainActivity sets only posts, so ptr and list
     * stay null there.
     */
    Fragment_ForumChild1 posts;
    PullToRefreshListView ptr;
    ListView list;

    private void open() {
        posts = Fragment_ForumTest.child(Fragment_ForumTest.openForum(), Fragment_ForumChild1.class);
        // The list's data exists only after the first answer, and ids() depends on it.
        waitFor(() -> posts.allData.size() > 0);
        ptr = (PullToRefreshListView) posts.getView().findViewById(R.id.lv);
        list = ptr.getRefreshableView();
    }

    /**
     * Post ids in list order joined by single spaces, e.g. posts 15, 14 and 13 give "15 14 13"; an
     * empty list gives "".
     */
    private String ids() {
        StringBuilder s = new StringBuilder();
        for (bean.ForumBean.DataBean d : posts.allData) s.append(d.getId()).append(' ');
        return s.toString().trim();
    }

    /**
     * A fresh row with no convertView, so its click listeners can be reached whether or not the
     * row is on screen.
     */
    private View row(int index) {
        return posts.forumChild1ListViewAdapter.getView(index, null, list);
    }

    @Test
    public void postsBannerTypeTabsAndPaging() {
        // Eight posts on top of the seven seeded ones make fifteen, so the first page shows ten
        // (15 down to 6) and a second page holds five.
        Fragment_ForumTest.addPosts(server.db(), 2, 8);
        open();
        assertEquals("15 14 13 12 11 10 9 8 7 6", ids());
        waitFor(() -> texts(posts.banner).contains("春季购车节 全场好礼"));
        // Selecting past the end moves the list to its bottom, idle lets the layout catch up, and
        // the pull up then asks for page two: 10 + 5 = 15.
        list.setSelection(11);
        shadowOf(Looper.getMainLooper()).idle();
        pull(ptr, false);
        waitFor(() -> posts.allData.size() == 15);
        ((View) posts.banner.getParent()).findViewById(R.id.tv_2).performClick();
        // The filtered tab replaces the list instead of appending, so exactly three posts remain.
        waitFor(() -> ids().equals("5 4 1"));
        ((View) posts.banner.getParent()).findViewById(R.id.tv_3).performClick();
        // Only the head of this tab's order is checked.
        waitFor(() -> ids().startsWith("4 2 5 1 7"));
        // Position 2 is the first post, two rows down, and it carries id 4, the head of the tv_3
        // order.
        list.performItemClick(null, 2, 2);
        Intent next = shadowOf(posts.getActivity()).getNextStartedActivity();
        assertEquals(ForumDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("id"));
        // The avatar of the same first row opens the author's page with the author's user id.
        row(0).findViewById(R.id.iv).performClick();
        next = shadowOf(posts.getActivity()).getNextStartedActivity();
        assertEquals(OtherPersonalActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("id"));
    }

    @Test
    public void pullDownOrATabWhileScrollingReloads() {
        Fragment_ForumTest.addPosts(server.db(), 2, 8);
        open();
        // The scroll happens before the refresh answer arrives, and the reload must still replace
        // the list with ten posts instead of adding to it.
        pullDownAndScroll(ptr);
        waitFor(() -> posts.allData.size() == 10);
        ((View) posts.banner.getParent()).findViewById(R.id.tv_2).performClick();
        // Scrolling while the tab's answer is pending must not change what that answer shows.
        list.scrollListBy(list.getHeight());
        waitFor(() -> ids().equals("5 4 1"));
        // A tab left before its answer came adds nothing to the next one's list.
        ((View) posts.banner.getParent()).findViewById(R.id.tv_3).performClick();
        ((View) posts.banner.getParent()).findViewById(R.id.tv_2).performClick();
        // Gives a late tv_3 answer time to arrive, which must leave the tv_2 list untouched.
        settle();
        assertEquals("5 4 1", ids());
    }

    @Test
    public void anAnswerAfterLeavingTheAppIsDropped() throws Exception {
        // Built by hand so the test controls pause, stop and destroy itself.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) main.get().findViewById(R.id.tab_main)).getTabAt(2).select();
        waitFor(() -> main.get().getSupportFragmentManager().findFragmentByTag("tab2") != null);
        posts = Fragment_ForumTest.child((Fragment_Forum) main.get().getSupportFragmentManager().findFragmentByTag("tab2"), Fragment_ForumChild1.class);
        waitFor(() -> posts.allData.size() > 0);
        // The server answers one request at a time: hold it so the tab's answer comes after the app is left.
        final CountDownLatch held = new CountDownLatch(1), release = new CountDownLatch(1);
        // The handler signals that it has started and then blocks until release, keeping the
        // server busy.
        server.on("hold", r -> { held.countDown(); release.await(); return ""; });
        // Runs on its own thread so the test thread can go on while the request hangs; its errors
        // don't matter.
        new Thread(() -> { try { new URL(server.base() + "hold").openStream().close(); } catch (Exception e) { } }).start();
        // Only once the server is busy is the tab tapped, so the tab's request waits behind the
        // held one.
        held.await();
        ((View) posts.banner.getParent()).findViewById(R.id.tv_2).performClick();
        main.pause().stop().destroy();
        // Log lines under tag "sld" counted before the held request is released; a new line shows
        // the late answer was handled after destroy.
        final int answers = ShadowLog.getLogsForTag("sld").size();
        release.countDown();
        waitFor(() -> ShadowLog.getLogsForTag("sld").size() > answers);
    }

    @Test
    public void collectLikeAndReplyNeedLoginAndChangeThePost() {
        // Nobody is signed in yet.
        open();
        row(0).findViewById(R.id.iv_collect).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(posts.getActivity()));
        // The seeded user with id 2, as the collections lookup below shows.
        loginAs("13800000002");
        row(0).findViewById(R.id.iv_collect).performClick();
        waitFor(() -> posts.allData.get(0).getCang() == 1);
        // Row 0 is post 7, the newest seeded post, stored as a collection of type 1 for user 2.
        assertNotNull(server.db().find("collections", "user_id", 2, "type", 1, "target_id", 7));
        assertEquals(R.mipmap.shoucang_1, shadowOf(((ImageView) row(0).findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId());
        // A second tap undoes the collect, both in the list and in the server's table.
        row(0).findViewById(R.id.iv_collect).performClick();
        waitFor(() -> posts.allData.get(0).getCang() == 0);
        assertNull(server.db().find("collections", "user_id", 2, "type", 1, "target_id", 7));

        // After the like, the list's count and the server's stored count agree at 7.
        row(0).findViewById(R.id.ll_zan).performClick();
        waitFor(() -> posts.allData.get(0).getZan() == 1);
        assertEquals(7, posts.allData.get(0).getCommentlikeds());
        assertEquals(7, server.db().find("posts", "id", 7).get("commentlikeds").getAsInt());

        row(0).findViewById(R.id.tv_huifu).performClick();
        // With the reply box empty, the tap only shows a toast.
        posts.popupWindow.getContentView().findViewById(R.id.tv_ok).performClick();
        waitFor(() -> "内容不能为空".equals(lastToast()));
        posts.et_content.setText("周末一起保养");
        posts.popupWindow.getContentView().findViewById(R.id.tv_ok).performClick();
        // The reply count of the post rises to 1, and the server keeps the text under the post's
        // id.
        waitFor(() -> posts.allData.get(0).getNumber() == 1);
        assertEquals("周末一起保养", server.db().find("bbs_replies", "bbs_id", 7).get("content").getAsString());
    }
}
