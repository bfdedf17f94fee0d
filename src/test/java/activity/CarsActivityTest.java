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

    @Test
    public void statusTabsPagingAndDetails() {
        for (int i = 0; i < 11; i++) {
            JsonObject t = server.db().find("car_types", "id", 1).deepCopy();
            t.addProperty("id", 100 + i);
            t.addProperty("brand_name", "奥迪A" + i);
            server.db().table("car_types").add(t);
        }
        final CarsActivity a = start(CarsActivity.class, "id", "1", "name", "奥迪", "pic", "img/brand1.png");
        final ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv)).getRefreshableView();
        waitFor(() -> a.allData.size() == 10);
        assertEquals("[奥迪A4L, 30.58-40.18万, 奥迪Q5L]", rows(lv).subList(0, 3).toString());
        lv.setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        pull(a.findViewById(R.id.lv), false);
        waitFor(() -> a.allData.size() == 13);
        assertEquals("奥迪A10", a.allData.get(12).getBrand_name());

        a.findViewById(R.id.tv2).performClick();
        waitFor(() -> a.allData.size() == 1);
        assertEquals("[奥迪Q4 e-tron, 26.99-30.99万]", rows(lv).toString());
        lv.performItemClick(null, 1, 1);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CarDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("id"));
        assertEquals("奥迪Q4 e-tron", next.getStringExtra("name"));
    }

    @Test
    public void brandHeaderOpensTheIntroduction() {
        CarsActivity a = start(CarsActivity.class, "id", "1", "name", "奥迪", "pic", "img/brand1.png");
        a.findViewById(R.id.ll_car).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CarIntroducedActivity.class.getName(), next.getComponent().getClassName());
        final CarIntroducedActivity intro = start(CarIntroducedActivity.class, "id", next.getStringExtra("id"));
        waitFor(() -> texts(intro.findViewById(android.R.id.content)).contains("奥迪"));
        assertEquals("[品牌介绍, 奥迪, 德国豪华汽车品牌，以quattro四驱技术著称。]", texts(intro.findViewById(android.R.id.content)).toString());
    }
}
