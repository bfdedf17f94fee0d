/*
 * Robolectric tests for the brand car list: they drive CarsActivity through its status tabs,
 * page-by-page loading and item taps, and check which screen it starts next. Each test seeds or
 * reads the fake server's tables through AppTest and starts the screen with string extras given as
 * key/value pairs. Loading is asynchronous, so each test polls with waitFor until allData reaches
 * the expected size before it asserts.
 */
package activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;

import support.AppTest;

import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static support.CarScreens.rows;

public class CarsActivityTest extends AppTest {

    /** Eleven more of brand 1's status-1 cars, so that the list pages and runs past the screen. */
    private CarsActivity openLong() {
        // The copies get ids 100 to 110 and name suffixes 0 to 10. With the two status-1 cars
        // already seeded this gives 13 rows, which is one full page of 10 plus 3.
        for (int i = 0; i < 11; i++) {
            JsonObject t = server.db().find("car_types", "id", 1).deepCopy();
            t.addProperty("id", 100 + i);
            t.addProperty("brand_name", "奥迪A" + i);
            server.db().table("car_types").add(t);
        }
        return start(CarsActivity.class, "id", "1", "name", "奥迪", "pic", "img/brand1.png");
    }

    @Test
    public void statusTabsPagingAndDetails() {
        final CarsActivity a = openLong();
        final ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv)).getRefreshableView();
        // The first page holds 10 of the 13 rows.
        waitFor(() -> a.allData.size() == 10);
        assertEquals("[奥迪A4L, 30.58-40.18万, 奥迪Q5L]", rows(lv).subList(0, 3).toString());
        // Scrolls to the end before the pull-up, so the list is at its bottom when it asks for the
        // next page.
        lv.setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        pull(a.findViewById(R.id.lv), false);
        // 10 + 3 = 13, and index 12 is the last copy added, which shows that the second page is
        // appended after the first.
        waitFor(() -> a.allData.size() == 13);
        assertEquals("奥迪A10", a.allData.get(12).getBrand_name());

        // The second status tab holds one car for this brand, so the list is replaced rather than
        // appended to.
        a.findViewById(R.id.tv2).performClick();
        waitFor(() -> a.allData.size() == 1);
        assertEquals("[奥迪Q4 e-tron, 26.99-30.99万]", rows(lv).toString());
        // Position 1 lands on that one car; its id and name must travel in the detail intent.
        lv.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CarDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("id"));
        assertEquals("奥迪Q4 e-tron", next.getStringExtra("name"));
    }

    /** Mended: the list view hears of the emptied list when a pull-down starts a reload. */
    @Test
    public void pullDownWhileScrollingReloads() {
        final CarsActivity a = openLong();
        waitFor(() -> a.allData.size() == 10);
        pullDownAndScroll((PullToRefreshListView) a.findViewById(R.id.lv));
        waitFor(() -> a.allData.size() == 10);
        assertEquals("奥迪A4L", a.allData.get(0).getBrand_name());
    }

    /** Mended: the answer for a tab left before it came is dropped. */
    @Test
    public void aLeftTabsLateAnswerIsDropped() {
        final CarsActivity a = start(CarsActivity.class, "id", "1", "name", "奥迪", "pic", "img/brand1.png");
        waitFor(() -> a.allData.size() == 2);
        // Switching away and straight back leaves the second tab's answer in flight. settle lets
        // it arrive, and the list must still hold tab 1's two cars.
        a.findViewById(R.id.tv2).performClick();
        a.findViewById(R.id.tv1).performClick();
        settle();
        assertEquals(2, a.allData.size());
        assertEquals("奥迪Q5L", a.allData.get(1).getBrand_name());
    }

    @Test
    public void brandHeaderOpensTheIntroduction() {
        CarsActivity a = start(CarsActivity.class, "id", "1", "name", "奥迪", "pic", "img/brand1.png");
        a.findViewById(R.id.ll_car).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CarIntroducedActivity.class.getName(), next.getComponent().getClassName());
        // The introduction screen is started by hand with the id the header passed on, because
        // Robolectric records the next activity but does not launch it.
        final CarIntroducedActivity intro = start(CarIntroducedActivity.class, "id", next.getStringExtra("id"));
        waitFor(() -> texts(intro.findViewById(android.R.id.content)).contains("奥迪"));
        assertEquals("[品牌介绍, 奥迪, 德国豪华汽车品牌，以quattro四驱技术著称。]", texts(intro.findViewById(android.R.id.content)).toString());
    }
}
