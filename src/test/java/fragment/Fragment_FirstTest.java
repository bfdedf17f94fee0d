/*
 * Checks the first tab of the main screen. It is a news feed with a banner and two category tab
 * rows above a pull-to-refresh list, loaded from the test server into AllData. open starts
 * MainActivity, finds the fragment by tag "tab0" and waits for the first page of ten. The tests
 * cover opening news, the banner and search, category switching with both tab rows in step,
 * paging, reloads during a scroll, rebuilding the view, and likes that need a login.
 */
package fragment;

import activity.LoginActivity;
import activity.MainActivity;
import activity.MyWebViewActivity;
import activity.NewsContentActivity1;
import activity.SearchActivity;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class Fragment_FirstTest extends AppTest {
    /**
     * The four fields are set by open, which every test calls first.
     */
    MainActivity main;
    Fragment_First first;
    PullToRefreshListView ptr;
    ListView list;

    private void open() {
        main = start(MainActivity.class);
        first = (Fragment_First) main.getSupportFragmentManager().findFragmentByTag("tab0");
        // The first page holds ten news items.
        waitFor(() -> first.AllData.size() == 10);
        ptr = (PullToRefreshListView) first.getView().findViewById(R.id.lv);
        // Rows are read and clicked on the inner ListView, whose positions include the header
        // rows.
        list = ptr.getRefreshableView();
    }

    private String titleAt(int index) {
        return first.AllData.get(index).getTitle();
    }

    private String news(int id) {
        return server.db().find("news", "id", id).get("title").getAsString();
    }

    @Test
    public void feedShowsBannerAndNewsAndOpensThem() {
        open();
        waitFor(() -> texts(first.getView()).contains("春季购车节 全场好礼"));
        assertEquals(news(12), titleAt(0));
        // Newest first: news 12 heads the list and news 3 closes the first page.
        assertEquals(news(3), titleAt(9));
        // Child indexes count only drawn rows, so the position is offset by the first visible one.
        ImageView picture = (ImageView) list.getChildAt(3 - list.getFirstVisiblePosition()).findViewById(R.id.image);
        waitFor(() -> picture.getDrawable() != null);
        // Positions 0 to 2 are header rows, so position 3 is the first news item, news 12.
        list.performItemClick(null, 3, 3);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsContentActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("12", next.getStringExtra("id"));
        ((ViewGroup) first.banner.getChildAt(0)).getChildAt(0).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.carshop.example/activity/1", next.getStringExtra("url"));
        first.getView().findViewById(R.id.iv_search).performClick();
        assertEquals(SearchActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void categoryTabLoadsItsNewsOnceAndBothRowsFollow() {
        open();
        TabLayout tabmain = (TabLayout) first.getView().findViewById(R.id.tabmain);
        // Selecting in first.tab must also move tabmain to the same index, and the reverse is
        // checked below.
        first.tab.getTabAt(2).select();
        waitFor(() -> first.AllData.size() >= 2);
        // settle lets late replies land, so the exact count can be checked and not just a minimum.
        settle();
        assertEquals(2, first.AllData.size());
        assertEquals(news(4), titleAt(0));
        assertEquals(2, tabmain.getSelectedTabPosition());
        tabmain.getTabAt(4).select();
        waitFor(() -> first.AllData.size() >= 2 && titleAt(0).equals(news(8)));
        settle();
        assertEquals(2, first.AllData.size());
        assertEquals(4, first.tab.getSelectedTabPosition());
        // A category left before its answer came adds nothing to the next one's list.
        first.tab.getTabAt(2).select();
        first.tab.getTabAt(0).select();
        waitFor(() -> first.AllData.size() >= 10);
        settle();
        assertEquals(10, first.AllData.size());
        assertEquals(news(12), titleAt(0));
    }

    @Test
    public void tapOnTheHeaderRowsOpensNothing() {
        open();
        // Positions 1 and 2 are header rows, so clicks there start nothing.
        list.performItemClick(null, 1, 1);
        list.performItemClick(null, 2, 2);
        assertNull(nextScreen(main));
    }

    @Test
    public void pullDownReloadsAndPullUpAddsTheNextPage() {
        open();
        // A copy of news 12 with id 13 becomes the newest item.
        JsonObject fresh = server.db().find("news", "id", 12).deepCopy();
        fresh.addProperty("id", 13);
        fresh.addProperty("title", "新车快讯");
        server.db().table("news").add(fresh);
        pull(ptr, true);
        // The reload replaces the list: still ten rows, now headed by the new item.
        waitFor(() -> first.AllData.size() == 10 && titleAt(0).equals("新车快讯"));
        // Selecting past the end and running the looper puts the list at its bottom before the
        // pull-up.
        list.setSelection(12);
        shadowOf(Looper.getMainLooper()).idle();
        pull(ptr, false);
        waitFor(() -> first.AllData.size() == 13);
        // With thirteen news items, the second page adds three, ending with news 1.
        assertEquals(news(1), titleAt(12));
    }

    /** Mended: the list view hears of the emptied list when a pull-down or a category starts a reload. */
    @Test
    public void pullDownOrCategoryWhileScrollingReloads() {
        open();
        // After the pull-down reload during a scroll, the list is back to ten.
        pullDownAndScroll(ptr);
        waitFor(() -> first.AllData.size() == 10);
        list.setSelection(0);
        first.tab.getTabAt(2).select();
        // Scrolling just after the category switch must not upset the list while it is emptied and
        // refilled with category 2's two items.
        list.scrollListBy(list.getHeight());
        waitFor(() -> first.AllData.size() == 2);
        assertEquals(news(4), titleAt(0));
    }

    /** Mended: a view made again starts, as its tabs do, at the first page of 全部. */
    @Test
    public void viewMadeAgainLoadsTheFirstPageOfAll() {
        open();
        first.tab.getTabAt(4).select();
        waitFor(() -> first.AllData.size() == 2 && titleAt(0).equals(news(8)));
        // Detach and attach rebuild the fragment's view while the fragment itself stays, with
        // category 4 shown before.
        main.getSupportFragmentManager().beginTransaction().detach(first).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(first).commitNow();
        waitFor(() -> first.AllData.size() == 10);
        assertEquals(news(12), titleAt(0));
    }

    @Test
    public void likeCountsOnceAndNeedsLogin() {
        open();
        // Builds row 0 afresh from the adapter, so its views reflect the item's current state.
        View row = first.fristListViewAdapter.getView(0, null, list);
        row.findViewById(R.id.iv_zan).performClick();
        // Without a login, the like button opens the login screen.
        assertEquals(LoginActivity.class.getName(), nextScreen(main));
        loginAs("13800000002");
        row.findViewById(R.id.iv_zan).performClick();
        // zan 1 marks the item as liked by this user.
        waitFor(() -> first.AllData.get(0).getZan() == 1);
        assertEquals(20, server.db().find("news", "id", 12).get("likeds").getAsInt());
        row = first.fristListViewAdapter.getView(0, null, list);
        assertEquals("20", ((TextView) row.findViewById(R.id.tv_like)).getText().toString());
        // A freshly built row shows the liked icon next to the new count.
        assertEquals(R.mipmap.zan_1, shadowOf(((ImageView) row.findViewById(R.id.iv_zan)).getDrawable()).getCreatedFromResId());
        row.findViewById(R.id.iv_zan).performClick();
        // A second like is refused by the server, and the count stays 20 both in the list and on
        // the server.
        waitFor(() -> "您已经赞过了".equals(lastToast()));
        assertEquals(20, first.AllData.get(0).getLikeds());
        assertEquals(20, server.db().find("news", "id", 12).get("likeds").getAsInt());
    }
}
