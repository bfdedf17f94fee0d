/*
 * Covers choosing cars by conditions. The selection screen has four grids, one per group, and its
 * OK button opens the filtered list with car_p, car_t, car_k and car_l extras. The list screens
 * load pages from the test server into allCar_type and open car details when a row is tapped. Also
 * covers the shortcut list that omits two extras, paging on pull-up, reloading on pull-down during
 * a scroll, and the hot and new lists chosen by a "type" extra.
 */
package activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import support.AppTest;

import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.CarScreens.rows;

public class SelectCarActivityTest extends AppTest {

    private static ListView list(BaseActivity a) {
        // The pull-to-refresh widget wraps the real ListView, whose positions and adapter the
        // tests use.
        return ((PullToRefreshListView) a.findViewById(R.id.lv)).getRefreshableView();
    }

    @Test
    public void oneChoicePerGroupListsTheMatchingCars() {
        final SelectCarActivity a = start(SelectCarActivity.class);
        // The tests take the fourth grid getting an adapter as the sign that the options have
        // loaded.
        waitFor(() -> ((GridView) a.findViewById(R.id.gv4)).getAdapter() != null);
        assertTrue(texts(a.findViewById(android.R.id.content)).containsAll(java.util.Arrays.asList("价格", "车型", "续航里程", "级别")));
        GridView gv1 = (GridView) a.findViewById(R.id.gv1), gv2 = (GridView) a.findViewById(R.id.gv2);
        assertEquals("[10万以下, 10-20万, 20-30万, 30万以上]", rows(gv1).toString());
        // Within a group a second choice replaces the first, so price ends on index 3 and is sent
        // one-based as "4".
        gv1.performItemClick(null, 0, 0);
        gv1.performItemClick(null, 3, 3);
        // Tapping the same item twice clears it, and index 0 is then chosen, so type is sent as
        // "1". Groups never touched are sent as "".
        gv2.performItemClick(null, 2, 2);
        gv2.performItemClick(null, 2, 2);
        gv2.performItemClick(null, 0, 0);
        a.findViewById(R.id.tv_ok).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(TitleCarListActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("4", next.getStringExtra("car_p"));
        assertEquals("1", next.getStringExtra("car_t"));
        assertEquals("", next.getStringExtra("car_k"));
        assertEquals("", next.getStringExtra("car_l"));

        final TitleCarListActivity1 list = start(TitleCarListActivity1.class, "car_p", "4", "car_t", "1", "car_k", "", "car_l", "");
        waitFor(() -> list.allCar_type.size() == 1);
        // The toolbar names the chosen conditions, price and type joined by a space.
        assertTrue(texts(list.findViewById(R.id.tb_toolbar)).contains("30万以上 轿车"));
        assertEquals("[奥迪A4L, 30.58-40.18万]", rows(list(list)).toString());
        // Position 1 holds the first car, because position 0 is a header row.
        list(list).performItemClick(null, 1, 1);
        next = shadowOf(list).getNextStartedActivity();
        assertEquals(CarDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        assertEquals("奥迪A4L", next.getStringExtra("name"));
    }

    @Test
    public void conditionsWithNoMatchListNothing() {
        // Price choice 1 with type 6 matches no car, so the list is still empty once the toolbar
        // shows the conditions.
        final TitleCarListActivity1 a = start(TitleCarListActivity1.class, "car_p", "1", "car_t", "6", "car_k", "", "car_l", "");
        waitFor(() -> texts(a.findViewById(R.id.tb_toolbar)).contains("10万以下 跑车"));
        assertEquals(0, a.allCar_type.size());
    }

    /** Seven more sedans (twelve), more than a page and than the screen holds. */
    private TitleCarListActivity1 openSedans() {
        // A first page holds ten, which leaves two sedans for the second page.
        copyRow("car_types", 1, 7);
        // As from a shortcut: car_k and car_l are not sent.
        final TitleCarListActivity1 a = start(TitleCarListActivity1.class, "car_p", "", "car_t", "1");
        waitFor(() -> a.allCar_type.size() == 10);
        return a;
    }

    @Test
    public void shortcutListPagesOnPullUp() {
        final TitleCarListActivity1 a = openSedans();
        // Selecting past the last row and running the main looper puts the list at its end, where
        // a pull-up can load more.
        list(a).setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        pull(a.findViewById(R.id.lv), false);
        // The second page appends the two remaining sedans.
        waitFor(() -> a.allCar_type.size() == 12);
    }

    /** Mended: the list view hears of the emptied list when a pull-down starts a reload. */
    @Test
    public void shortcutListPullDownWhileScrolling() {
        final TitleCarListActivity1 a = openSedans();
        pullDownAndScroll((PullToRefreshListView) a.findViewById(R.id.lv));
        waitFor(() -> a.allCar_type.size() == 10);
        // The reload starts over at the first page, with car 1 first again instead of rows added
        // after the old ones.
        assertEquals(1, a.allCar_type.get(0).getId());
    }

    @Test
    public void hotAndNewLists() {
        final TitleCarListActivity2 hot = start(TitleCarListActivity2.class, "type", "0");
        waitFor(() -> hot.allCar_type.size() == 5);
        assertTrue(texts(hot.findViewById(R.id.tb_toolbar)).contains("热门车型"));
        assertEquals("奥迪A4L", rows(list(hot)).get(0));
        // Position 5, after the header row, is the fifth hot car, car type 13.
        list(hot).performItemClick(null, 5, 5);
        Intent next = shadowOf(hot).getNextStartedActivity();
        assertEquals(CarDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13", next.getStringExtra("id"));
        final TitleCarListActivity2 fresh = start(TitleCarListActivity2.class, "type", "1");
        waitFor(() -> fresh.allCar_type.size() == 5);
        assertTrue(texts(fresh.findViewById(R.id.tb_toolbar)).contains("新车上市"));
        // The new-cars list is checked by the brand of its fifth entry.
        assertEquals("吉利星越L", fresh.allCar_type.get(4).getBrand_name());
    }
}
