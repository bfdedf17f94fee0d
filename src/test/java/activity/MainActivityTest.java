/*
 * Checks the home screen's five tabs and its location callback. The select helper taps a tab, runs
 * the main looper until idle so the fragment change takes effect, then looks up the fragment by
 * the tag "tab" plus its position. Going back to tab 0 returns the same fragment instance, so tab
 * fragments are kept and hidden rather than rebuilt. The location test passes a failed fix and
 * then a good one straight to locationListener, and checks that the city reaches the preferences
 * and the car tab's city label.
 */
package activity;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;

import org.junit.Test;

import app.MyApplication;
import fragment.Fragment_First;
import fragment.Fragment_Forum;
import fragment.Fragment_Mine;
import fragment.Fragment_SelectCar;
import fragment.Fragment_Shop;
import res.MyRes;
import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {
    private static Fragment select(MainActivity a, int pos) {
        ((TabLayout) a.findViewById(R.id.tab_main)).getTabAt(pos).select();
        // Without this idle the tab change may not have been applied yet, and findFragmentByTag
        // could return null.
        shadowOf(Looper.getMainLooper()).idle();
        return a.getSupportFragmentManager().findFragmentByTag("tab" + pos);
    }

    @Test
    public void fiveTabsSwitchTheirFragments() {
        MainActivity a = start(MainActivity.class);
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tab_main);
        String[] titles = {"首页", "选车", "论坛", "商城", "我的"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        Fragment first = a.getSupportFragmentManager().findFragmentByTag("tab0");
        assertTrue(first instanceof Fragment_First && first.isVisible());
        assertTrue(select(a, 1) instanceof Fragment_SelectCar);
        assertTrue(select(a, 2) instanceof Fragment_Forum);
        assertTrue(select(a, 4) instanceof Fragment_Mine);
        Fragment shop = select(a, 3);
        assertTrue(shop instanceof Fragment_Shop && shop.isVisible());
        assertFalse(first.isVisible());
        // assertSame proves that the first fragment is reused, not recreated.
        assertSame(first, select(a, 0));
        assertTrue(first.isVisible() && !shop.isVisible());
    }

    @Test
    public void locationFixIsPostedToTheCarTab() {
        // Clears any stored location so that the null check below can only pass if the failed fix
        // wrote nothing.
        MyApplication.getSharedPreferences().edit().remove(MyRes.GPS).remove(MyRes.CityName).commit();
        MainActivity a = start(MainActivity.class);
        // The car tab is opened first so that its view exists when the city label is updated.
        Fragment car = select(a, 1);
        AMapLocation failed = new AMapLocation("");
        // Any non-zero error code marks the fix as failed, and a failed fix must leave GPS unset.
        failed.setErrorCode(12);
        a.locationListener.onLocationChanged(failed);
        assertNull(MyApplication.getSharedPreferences().getString(MyRes.GPS, null));
        AMapLocation fix = new AMapLocation("");
        fix.setErrorCode(0);
        fix.setCity("杭州市");
        a.locationListener.onLocationChanged(fix);
        assertEquals("杭州市", MyApplication.getSharedPreferences().getString(MyRes.GPS, null));
        assertEquals("杭州市", ((TextView) car.getView().findViewById(R.id.tv_city_name)).getText().toString());
    }
}
