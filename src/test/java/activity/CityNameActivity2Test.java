/*
 * Tests for the city picker reached from a province. It lists the province's cities and filters
 * them as text is typed. On a tap it saves the city under MyRes.CityName and closes. The car tab
 * fragment and the province picker are opened first, so the tests can see the pick reach them.
 */
package activity;

import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.MyApplication;

import fragment.Fragment_SelectCar;

import org.junit.Test;

import res.MyRes;

import support.AppTest;

import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.CarScreens.host;
import static support.CarScreens.rows;

public class CityNameActivity2Test extends AppTest {

    private CityNameActivity2 open(String province) {
        final CityNameActivity2 a = start(CityNameActivity2.class, "id", province);
        waitFor(() -> ((ListView) a.findViewById(R.id.lv_1)).getAdapter() != null);
        return a;
    }

    private static void tap(ListView lv, int row) {
        // Passes a real row view, with position and id equal, as the list would on a real tap.
        lv.performItemClick(lv.getAdapter().getView(row, null, lv), row, row);
    }

    /** The "drive" path: the chosen city is saved, both pickers close and the car tab shows it. */
    @Test
    public void chosenCityClosesBothPickersAndShowsOnTheCarTab() {
        // Hosting the fragment lets the test read its city label after the pick.
        Fragment selectCar = host(new Fragment_SelectCar());
        // The province picker is started so the test can check that choosing a city also finishes
        // it.
        CityNameActivity1 provinces = start(CityNameActivity1.class);
        CityNameActivity2 a = open("1");
        ListView lv_1 = (ListView) a.findViewById(R.id.lv_1);
        assertEquals("[北京市]", rows(lv_1).toString());
        tap(lv_1, 0);
        assertEquals("北京市", MyApplication.getSharedPreferences().getString(MyRes.CityName, ""));
        assertTrue(a.isFinishing());
        assertTrue(provinces.isFinishing());
        assertEquals("北京市", ((TextView) selectCar.getView().findViewById(R.id.tv_city_name)).getText().toString());
    }

    /** Mended: a tap on the filtered list saves the city that row shows. */
    @Test
    public void filteredTapSavesTheShownCity() {
        CityNameActivity2 a = open("3");
        ListView lv_1 = (ListView) a.findViewById(R.id.lv_1);
        assertEquals("[广州市, 深圳市]", rows(lv_1).toString());
        ((EditText) a.findViewById(R.id.ed_city_name)).setText("深");
        assertEquals("[深圳市]", rows(lv_1).toString());
        tap(lv_1, 0);
        assertEquals("深圳市", MyApplication.getSharedPreferences().getString(MyRes.CityName, ""));
    }

    @Test
    public void filterWithNoMatchShowsNoCity() {
        CityNameActivity2 a = open("3");
        ((EditText) a.findViewById(R.id.ed_city_name)).setText("杭州");
        assertEquals(0, ((ListView) a.findViewById(R.id.lv_1)).getAdapter().getCount());
    }
}
