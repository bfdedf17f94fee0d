/*
 * Runs the car details screen against the test server. tabList selects one of five tabs and waits
 * until that tab's fragment list has data, and opened clicks a view and checks which screen was
 * started. A final test covers the subsidy screen with and without a subsidy.
 */
package activity;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.VideoView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import support.AppTest;

import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.CarScreens.rows;

public class CarDetailsActivityTest extends AppTest {

    /**
     * Polls until the fragment for the chosen tab is attached and its list has more than one row,
     * then returns that list.
     */
    private static ListView tabList(CarDetailsActivity a, int tab) {
        ((TabLayout) a.findViewById(R.id.tab)).getTabAt(tab).select();
        final Fragment[] f = new Fragment[1];
        waitFor(() -> {
            for (Fragment x : a.getSupportFragmentManager().getFragments()) {
                // The array maps a tab index to a fragment class name by position, so tab 4 looks
                // for Fragment_Media.
                if (x.getClass().getSimpleName().equals(new String[]{"Fragment_Comprehensive", "Fragment_Param", "Fragment_Cheap_Car", "Fragment_Article", "Fragment_Media"}[tab]) && x.getView() != null) {
                    f[0] = x;
                }
            }
            // While the fragment is not yet found or has no adapter, the check answers false and
            // the wait goes on.
            ListAdapter adapter = f[0] == null ? null : ((PullToRefreshListView) f[0].getView().findViewById(R.id.lv)).getRefreshableView().getAdapter();
            return adapter != null && adapter.getCount() > 1;
        });
        return ((PullToRefreshListView) f[0].getView().findViewById(R.id.lv)).getRefreshableView();
    }

    /**
     * Each call takes the next started intent from the shadow's queue, so every check sees only
     * the screen that its own click opened.
     */
    private static Intent opened(CarDetailsActivity a, View clicked, Class<?> screen) {
        clicked.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void overviewAndTheEntriesOfTheCarType() {
        CarDetailsActivity a = start(CarDetailsActivity.class, "id", "1", "name", "奥迪A4L");
        TabLayout tab = (TabLayout) a.findViewById(R.id.tab);
        assertEquals(5, tab.getTabCount());
        assertEquals("视频", tab.getTabAt(4).getText());
        assertTrue(texts(a.findViewById(R.id.tb_toolbar)).contains("奥迪A4L"));
        ListView lv = tabList(a, 0);
        // rows flattens the list's texts in order: the overview block first, then two model rows,
        // each with its name, price and guide price.
        assertEquals("[6张图片, 30.58-40.18万, 中型车, 轿车, 贷款, 补贴, 试驾, 2024款 舒适型, 30.58万, 指导价 31.58万, 2024款 豪华型, 40.18万, 指导价 41.18万]", rows(lv).toString());
        // Adapter position 1 holds the overview block with the picture and the loan, subsidy and
        // test-drive buttons.
        View head = lv.getAdapter().getView(1, null, lv);
        assertEquals("1", opened(a, head.findViewById(R.id.iv), CarPicsActivity.class).getStringExtra("id"));
        assertEquals("1", opened(a, head.findViewById(R.id.rb2), SubsidyActivity.class).getStringExtra("id"));
        assertEquals("1", opened(a, head.findViewById(R.id.rb3), TestDriveActivity.class).getStringExtra("id"));
        assertEquals("http://m.carshop.example/loan", opened(a, head.findViewById(R.id.rb1), MyWebViewActivity.class).getStringExtra("url"));
        // tv_cheap and tv_yuyue belong to the activity's own layout, so they are found on the
        // activity, not in the list.
        assertEquals("1", opened(a, a.findViewById(R.id.tv_cheap), CheapPriceActivity.class).getStringExtra("id"));
        assertEquals("1", opened(a, a.findViewById(R.id.tv_yuyue), YuYueCheLiangActivity.class).getStringExtra("id"));
    }

    @Test
    public void paramsOffersArticlesAndVideos() {
        CarDetailsActivity a = start(CarDetailsActivity.class, "id", "6", "name", "比亚迪汉");
        assertEquals("[发动机, 电动机 245马力, 变速箱, 单速变速箱, 车身结构, 4门5座三厢车, 综合油耗, 0L]", rows(tabList(a, 1)).toString());
        assertEquals("[比亚迪汉 送家充桩, 广州比亚迪天河店  截止2025-12-31, 16.58万]", rows(tabList(a, 2)).toString());
        ListView articles = tabList(a, 3);
        assertEquals("新能源汽车购置税减免延续至2027年", rows(articles).get(0));
        // Position 2 is the first article row; it opens article 1.
        articles.performItemClick(null, 2, 2);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewsContentActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        ListView videos = tabList(a, 4);
        assertEquals("[比亚迪汉 续航实测, 10:05]", rows(videos).toString());
        videos.performItemClick(null, 1, 1);
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        // The started intent is not launched on its own, so the video screen is built directly
        // with the id it carried.
        VideoActivity v = start(VideoActivity.class, "id", next.getStringExtra("id"));
        VideoView vv = (VideoView) v.findViewById(R.id.vv);
        // The video URI must be the server base plus the video path, and the view must have been
        // told to start.
        assertEquals(Uri.parse(server.base() + "video/4.mp4").toString(), shadowOf(vv).getVideoURIString());
        assertEquals(ShadowVideoView.START, shadowOf(vv).getCurrentVideoState());
    }

    /** Mended: the videos' list view hears of the emptied list when a pull-down starts a reload. */
    @Test
    public void videosPullDownWhileScrolling() {
        copyRow("videos", 4, 12);
        final ListView videos = tabList(start(CarDetailsActivity.class, "id", "6", "name", "比亚迪汉"), 4);
        // Waits for the first page: one leading row plus ten videos.
        waitFor(() -> videos.getAdapter().getCount() == 1 + 10);
        pullDownAndScroll((PullToRefreshListView) videos.getParent());
        // After the pull-down and scroll, the reload must again settle on a full first page.
        waitFor(() -> videos.getAdapter().getCount() == 1 + 10);
    }

    @Test
    public void subsidyOrNone() {
        final SubsidyActivity a = start(SubsidyActivity.class, "id", "1");
        // Subsidy text arrives asynchronously, so the test waits for it. Car 9 has none and shows
        // the placeholder instead.
        waitFor(() -> texts(a.findViewById(android.R.id.content)).contains("置换补贴8000元"));
        final SubsidyActivity none = start(SubsidyActivity.class, "id", "9");
        waitFor(() -> texts(none.findViewById(android.R.id.content)).contains("暂无补贴"));
    }
}
