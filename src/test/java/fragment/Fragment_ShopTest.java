/*
 * Checks the shop page, reached through MainActivity's fourth bottom tab (tag "tab3"). The page is
 * a HeaderGridView of parts, with a banner and two header grids: categories in gv_head1 and
 * products in gv_head2. Most taps open MyWebViewActivity with a url, which opened() checks and
 * returns; other taps open a native screen, read through nextScreen. The other tests cover
 * reloading by a pull and closing the charging article.
 */
package fragment;

import activity.MainActivity;
import activity.MyWebViewActivity;
import activity.SearchActivity;
import activity.TunYanKuiNanActivity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.youth.banner.Banner;

import org.junit.Test;

import support.AppTest;
import view.HeaderGridView;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class Fragment_ShopTest extends AppTest {
    MainActivity main;
    Fragment_Shop shop;

    private GridView grid() {
        // The inner GridView, whose adapter counts the header entries along with the parts.
        return ((HeaderGridView) shop.getView().findViewById(R.id.gv)).getRefreshableView();
    }

    /** The url the last opened page got. */
    private String opened() {
        // Checks that the web screen was the target, so callers compare only the url.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), next.getComponent().getClassName());
        return next.getStringExtra("url");
    }

    @Test
    public void homePageFillsAndEveryTapOpensItsPage() {
        main = start(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(3).select();
        // shop is assigned inside the condition because the tab's fragment appears later; && stops
        // before grid() while shop is null.
        waitFor(() -> (shop = (Fragment_Shop) main.getSupportFragmentManager().findFragmentByTag("tab3")) != null
                && grid().getAdapter() != null && texts(shop.getView()).contains("车载空气净化器"));
        assertTrue(texts(shop.getView()).contains("精品配件 满299减50"));
        // Two header entries come before the four parts, so position 2 below is the first part.
        assertEquals(2 + 4, grid().getAdapter().getCount());
        grid().performItemClick(null, 2, 2);
        assertEquals("http://m.carshop.example/parts/4", opened());
        GridView products = (GridView) shop.getView().findViewById(R.id.gv_head2);
        products.performItemClick(null, 1, 1);
        assertEquals("http://m.carshop.example/products/2", opened());
        GridView categories = (GridView) shop.getView().findViewById(R.id.gv_head1);
        assertEquals("金融", ((android.widget.TextView) categories.getAdapter().getView(2, null, categories).findViewById(R.id.tv)).getText().toString());
        categories.performItemClick(null, 2, 2);
        assertEquals("http://m.carshop.example/loan", opened());
        // The sixth category opens a native screen, not a web page.
        categories.performItemClick(null, 5, 5);
        assertEquals(TunYanKuiNanActivity.class.getName(), nextScreen(main));
        Banner banner = (Banner) shop.getView().findViewById(R.id.banner);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick();
        assertEquals("http://m.carshop.example/parts", opened());
        shop.getView().findViewById(R.id.iv_search).performClick();
        assertEquals(SearchActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void pullDownReloadsThePage() {
        main = start(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(3).select();
        waitFor(() -> (shop = (Fragment_Shop) main.getSupportFragmentManager().findFragmentByTag("tab3")) != null
                && grid().getAdapter() != null);
        // A copy of part 7 under id 8 and a new name makes five parts.
        JsonObject part = server.db().find("goods", "id", 7).deepCopy();
        part.addProperty("id", 8);
        part.addProperty("name", "玻璃水");
        server.db().table("goods").add(part);
        // The pull goes to the HeaderGridView wrapper, which handles the drag.
        pull(shop.getView().findViewById(R.id.gv), true);
        waitFor(() -> grid().getAdapter().getCount() == 2 + 5);
    }

    @Test
    public void chargingArticleClosesOnItsBackArrowAndTheBackKey() {
        TunYanKuiNanActivity a = start(TunYanKuiNanActivity.class);
        a.findViewById(R.id.login_back).performClick();
        assertTrue(a.isFinishing());
        TunYanKuiNanActivity b = start(TunYanKuiNanActivity.class);
        // The back key alone finishes the activity, just as the back arrow does.
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(b.isFinishing());
    }
}
