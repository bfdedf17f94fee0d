/*
 * Checks the collections screen, whose ViewPager holds four tabs (forum, cars, goods, stores),
 * each a fragment with its own pull-to-refresh list. The tab helper pages to a tab, waits until
 * that fragment shows the expected texts, clicks its first row and returns the intent that
 * started. The post helper sends a form straight to the test server, so a collection can be made
 * outside the app. The tests cover each tab's content and target, that a newly collected post is
 * listed first, and that a pull-down mid-scroll reloads the ten-item pages.
 */
package activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.MyApplication;
import res.MyRes;
import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyCollectActivityTest extends AppTest {

    /** Shows tab i and waits until its list holds the texts; answers the intent a tap on its first row starts. */
    private static Intent tab(final MyCollectActivity a, int i, final String... texts) {
        ((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(i);
        // FragmentPagerAdapter tags its page fragments this way, so the fragment for page i can be
        // found without a reference to the adapter.
        final String tag = "android:switcher:" + R.id.vp + ":" + i;
        waitFor(() -> {
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
            // Right after paging, the fragment or its view may not exist yet, so both are checked
            // before their texts are read.
            return f != null && f.getView() != null && texts(f.getView()).containsAll(java.util.Arrays.asList(texts));
        });
        View view = a.getSupportFragmentManager().findFragmentByTag(tag).getView();
        ListView lv = ((PullToRefreshListView) view.findViewById(R.id.lv)).getRefreshableView();
        // Position 1 is the first collection; 0 is the loading row.
        lv.performItemClick(null, 1, 0);
        return shadowOf(a).getNextStartedActivity();
    }

    private static PullToRefreshListView ptr(MyCollectActivity a, String tag) {
        return (PullToRefreshListView) a.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.lv);
    }

    /**
     * The connection sends a POST because a body is written; callers must URL-encode the values in
     * form themselves.
     */
    static void post(String base, String endpoint, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + endpoint).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        // Reading the response completes the request, and HttpURLConnection throws here on an
        // error status, so a failed post fails the test.
        c.getInputStream().close();
    }

    @Test
    public void fourTabsShowTheCollectionsAndOpenThem() {
        loginAs("13800000001");
        MyCollectActivity a = start(MyCollectActivity.class);
        assertTrue(texts(a.findViewById(R.id.tab)).containsAll(java.util.Arrays.asList("论坛", "车型", "商品", "店铺")));
        Intent post = tab(a, 0, "川西自驾七日游攻略", "自驾游");
        assertEquals(ForumDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("4", post.getStringExtra("id"));
        Intent car = tab(a, 1, "比亚迪汉");
        assertEquals(CarDetailsActivity.class.getName(), car.getComponent().getClassName());
        assertEquals("6", car.getStringExtra("id"));
        assertEquals("比亚迪汉", car.getStringExtra("name"));
        Intent goods = tab(a, 2, "全合成机油 4L", "￥328.00", "行车记录仪");
        assertEquals("http://m.carshop.example/parts/4", goods.getStringExtra("url"));
        // A tap on a store row starts no activity, so no intent is queued and null comes back.
        assertEquals(null, tab(a, 3, "北京奥迪望京4S店", "北京市朝阳区望京街10号"));
    }

    @Test
    public void aPostCollectedInTheForumShowsFirst() throws Exception {
        loginAs("13800000001");
        post(server.base(), "web_collect_forum", "id=2&token=" + MyApplication.getSharedPreferences().getString(MyRes.Token, ""));
        MyCollectActivity a = start(MyCollectActivity.class);
        // Post 2 must be the first row clicked, so the newest collection is listed before the
        // older one.
        Intent post = tab(a, 0, "汉的智能驾驶体验分享", "川西自驾七日游攻略");
        assertEquals("2", post.getStringExtra("id"));
    }

    @Test
    public void pullDownWhileScrollingReloadsTheGoodsAndStores() {
        loginAs("13800000001");
        // Twenty collections for user 1, all on target 1: ten of type 2 and ten of type 4, filling
        // one ten-item page on each of the two tabs the loop below visits.
        for (int i = 0; i < 20; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("user_id", 1);
            c.addProperty("type", i < 10 ? 2 : 4);
            c.addProperty("target_id", 1);
            server.db().table("collections").add(c);
        }
        final MyCollectActivity a = start(MyCollectActivity.class);
        for (int i = 2; i < 4; i++) {
            ((ViewPager) a.findViewById(R.id.vp)).setCurrentItem(i);
            final String tag = "android:switcher:" + R.id.vp + ":" + i;
            // Eleven items are ten rows plus the loading row; the same count after the pull shows
            // the page was replaced, not extended.
            waitFor(() -> ptr(a, tag).getRefreshableView().getAdapter().getCount() == 11);
            pullDownAndScroll(ptr(a, tag));
            waitFor(() -> ptr(a, tag).getRefreshableView().getAdapter().getCount() == 11);
        }
    }
}
