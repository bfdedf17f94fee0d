/*
 * Tests for the province picker. lv_1 lists provinces grouped under letter rows, and each row
 * holds its provinces as clickable children of R.id.ll; lv_2 is the letter index beside it. Typing
 * in ed_city_name filters both lists. A province tap opens the city picker with that province's
 * id, and a located GPS city is chosen directly.
 */
package activity;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import app.MyApplication;

import bean.CityBean;

import com.google.gson.JsonObject;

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
        // The adapter is set only after the province data arrives.
        waitFor(() -> ((ListView) a.findViewById(R.id.lv_1)).getAdapter() != null);
        return a;
    }

    @Test
    public void provincesByLetterOpenTheirCities() {
        CityNameActivity1 a = open();
        ListView lv_1 = (ListView) a.findViewById(R.id.lv_1);
        // The index holds one entry per group, including the GPS row at the top.
        assertEquals("[GPS定位, B, G, S, Z]", rows((ListView) a.findViewById(R.id.lv_2)).toString());
        assertEquals("[GPS定位, B, 北京市, G, 广东省, S, 上海市, 四川省, Z, 浙江省]", rows(lv_1).toString());
        // Adapter row 2 is the G group, and its first child is the province that is sent on with
        // id "3".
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
        // Only names containing the typed text stay; the GPS row and any group left empty
        // disappear.
        ed.setText("省");
        assertEquals("[G, 广东省, S, 四川省, Z, 浙江省]", rows(lv_1).toString());
        ed.setText("西藏");
        // With no match the adapter is empty, rather than holding a single empty group.
        assertEquals(0, lv_1.getAdapter().getCount());
    }

    /** A narrow column at the right edge that lists, and jumps to, the groups lv_1 shows. */
    @Test
    public void letterIndexFollowsTheSearch() {
        // Twelve extra provinces make lv_1 taller than the screen, so a jump from the index has
        // somewhere to scroll to.
        for (int i = 0; i < 12; i++) {
            JsonObject p = server.db().find("provinces", "id", 4).deepCopy();
            p.addProperty("id", 100 + i);
            p.addProperty("provinceName", "浙" + i + "省");
            server.db().table("provinces").add(p);
        }
        CityNameActivity1 a = open();
        shadowOf(Looper.getMainLooper()).idle();
        ListView lv_1 = (ListView) a.findViewById(R.id.lv_1), lv_2 = (ListView) a.findViewById(R.id.lv_2);
        // Once laid out, the index must be a narrow column that shares lv_1's right edge.
        assertTrue(lv_2.getWidth() > 0 && lv_2.getWidth() < lv_1.getWidth() / 4);
        assertEquals(lv_1.getRight(), lv_2.getRight());
        ((EditText) a.findViewById(R.id.ed_city_name)).setText("省");
        assertEquals("[G, S, Z]", rows(lv_2).toString());
        // Position 1 of the filtered index is S, so lv_1 must scroll until the S letter row is at
        // its top.
        lv_2.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("S", ((CityBean.LetterBean) lv_1.getItemAtPosition(lv_1.getFirstVisiblePosition())).getLetter());
    }

    @Test
    public void locatedCityIsChosenAtOnce() {
        // A stored GPS value fills the row under the GPS定位 header.
        MyApplication.getSharedPreferences().edit().putString(MyRes.GPS, "杭州市").commit();
        CityNameActivity1 a = open();
        ListView lv_1 = (ListView) a.findViewById(R.id.lv_1);
        assertEquals("[GPS定位, 杭州市]", rows(lv_1).subList(0, 2).toString());
        ((ViewGroup) lv_1.getAdapter().getView(0, null, lv_1).findViewById(R.id.ll)).getChildAt(0).performClick();
        // The tapped GPS city is saved as the current city, and the picker closes.
        assertEquals("杭州市", MyApplication.getSharedPreferences().getString(MyRes.CityName, ""));
        assertTrue(a.isFinishing());
    }
}
