package activity;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import app.MyApplication;

import org.junit.Test;

import res.MyRes;

import support.AppTest;

import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static support.CarScreens.rows;

public class CityNameActivity1Test extends AppTest {

    private CityNameActivity1 open() {
        final CityNameActivity1 a = start(CityNameActivity1.class);
        waitFor(() -> ((ListView) a.findViewById(R.id.lv_1)).getAdapter() != null);
        return a;
    }

    @Test
    public void provincesByLetterOpenTheirCities() {
        CityNameActivity1 a = open();
        ListView lv_1 = (ListView) a.findViewById(R.id.lv_1);
        assertEquals("[GPS定位, B, G, S, Z]", rows((ListView) a.findViewById(R.id.lv_2)).toString());
        assertEquals("[GPS定位, B, 北京市, G, 广东省, S, 上海市, 四川省, Z, 浙江省]", rows(lv_1).toString());
        ViewGroup provinces = (ViewGroup) lv_1.getAdapter().getView(2, null, lv_1).findViewById(R.id.ll);
        provinces.getChildAt(0).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CityNameActivity2.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("id"));
    }

    @Test
    public void filterKeepsTheMatchingProvinces() {
        CityNameActivity1 a = open();
        ListView lv_1 = (ListView) a.findViewById(R.id.lv_1);
        EditText ed = (EditText) a.findViewById(R.id.ed_city_name);
        ed.setText("省");
        assertEquals("[G, 广东省, S, 四川省, Z, 浙江省]", rows(lv_1).toString());
        ed.setText("西藏");
        assertEquals(0, lv_1.getAdapter().getCount());
    }

    @Test
    public void locatedCityIsChosenAtOnce() {
        MyApplication.getSharedPreferences().edit().putString(MyRes.GPS, "杭州市").commit();
        CityNameActivity1 a = open();
        ListView lv_1 = (ListView) a.findViewById(R.id.lv_1);
        assertEquals("[GPS定位, 杭州市]", rows(lv_1).subList(0, 2).toString());
        ((ViewGroup) lv_1.getAdapter().getView(0, null, lv_1).findViewById(R.id.ll)).getChildAt(0).performClick();
        assertEquals("杭州市", MyApplication.getSharedPreferences().getString(MyRes.CityName, ""));
        assertTrue(a.isFinishing());
    }
}
