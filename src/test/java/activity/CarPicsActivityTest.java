/*
 * Covers the picture screen: tabs switch the picture type in a grid of fixed-height cells, and
 * tapping a cell opens a pager over the pictures of all types. The second test makes the all-types
 * request fail to check that a tap then opens nothing.
 */
package activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Map;

import server.ShopServer;
import support.AppTest;

import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class CarPicsActivityTest extends AppTest {

    @Test
    public void typeTabsAndTheViewerOverAllPictures() {
        CarPicsActivity a = start(CarPicsActivity.class, "id", "1");
        final GridView gv = ((PullToRefreshGridView) a.findViewById(R.id.gv)).getRefreshableView();
        // For car 1 the first tab has two pictures; item 1 is the second picture's URL.
        waitFor(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 2);
        assertEquals(server.base() + "img/pic1_0b.png", gv.getAdapter().getItem(1));
        waitFor(() -> gv.getChildCount() == 2);
        // Cells are 110 dp tall, converted to pixels at the test display's density.
        int cell = Math.round(110 * a.getResources().getDisplayMetrics().density);
        assertEquals(cell, gv.getChildAt(0).getHeight());
        ((TabLayout) a.findViewById(R.id.tab)).getTabAt(2).select();
        waitFor(() -> (server.base() + "img/pic1_2.png").equals(gv.getAdapter().getItem(0)));
        gv.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), next.getComponent().getClassName());
        // The picture tapped in tab 2 is passed on by id "3".
        assertEquals("3", next.getStringExtra("id"));

        ViewPagerActivity v = start(ViewPagerActivity.class, "id", "3", "json", next.getStringExtra("json"));
        ViewPager vp = (ViewPager) v.findViewById(R.id.vp);
        assertEquals(6, vp.getAdapter().getCount());
        // The pager holds all six pictures, starts at index 3 and shows a 1-based counter, so
        // "4/6" is displayed.
        assertEquals(3, vp.getCurrentItem());
        assertEquals("4/6", ((TextView) v.findViewById(R.id.tv_num)).getText().toString());
        vp.setCurrentItem(5);
        assertEquals("6/6", ((TextView) v.findViewById(R.id.tv_num)).getText().toString());
    }

    /** Mended: while the pictures of all types are missing (refused here, as if not yet come), a tapped photo opens nothing; it crashed. */
    @Test
    public void aPhotoTappedWithoutAllPicturesOpensNothing() throws Exception {
        // Reflection fetches the server's registered image handler so the replacement can hand
        // every other type back to it. Only type "100" is refused.
        Field handlers = ShopServer.class.getDeclaredField("handlers");
        handlers.setAccessible(true);
        final ShopServer.Handler images = ((Map<String, ShopServer.Handler>) handlers.get(server)).get("web_get_car_type_image");
        server.on("web_get_car_type_image", r -> "100".equals(r.p("type")) ? r.fail("稍后再试") : images.handle(r));
        CarPicsActivity a = start(CarPicsActivity.class, "id", "1");
        final GridView gv = ((PullToRefreshGridView) a.findViewById(R.id.gv)).getRefreshableView();
        ((TabLayout) a.findViewById(R.id.tab)).getTabAt(2).select();
        waitFor(() -> gv.getAdapter() != null && (server.base() + "img/pic1_2.png").equals(gv.getAdapter().getItem(0)));
        gv.performItemClick(null, 0, 0);
        assertNull(nextScreen(a));
    }
}
