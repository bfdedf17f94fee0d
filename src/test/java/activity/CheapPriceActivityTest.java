/*
 * Tests for the best-price request screen. open logs in, stores a current city and starts the
 * screen for car type 1; the tests then pick a store, fill in name and phone, and submit.
 * Submissions land in the fake server's yuyue table. The screen also reacts to a car and a city
 * pushed through EventBus.
 */
package activity;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import app.MyApplication;
import bean.CarListsBean;
import res.MyRes;
import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CheapPriceActivityTest extends AppTest {
    private CheapPriceActivity open() {
        loginAs("13800000001");
        MyApplication.getSharedPreferences().edit().putString(MyRes.CityName, "北京市").commit();
        final CheapPriceActivity a = start(CheapPriceActivity.class, "id", "1");
        // The store adapter exists only once the first store list has arrived, so its presence
        // marks the end of loading.
        waitFor(() -> a.testDriveListViewAdapter != null);
        return a;
    }

    private static void submit(CheapPriceActivity a, String name, String phone) {
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        a.findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void bestPriceRequestStored() {
        final CheapPriceActivity a = open();
        assertEquals("询底价", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("北京市", ((TextView) a.findViewById(R.id.et_city)).getText().toString());
        assertEquals(1, a.allStore.size());
        ListView lv = ((PullToRefreshListView) a.findViewById(R.id.lv)).getRefreshableView();
        // Reuses the store-picking helper from the test-drive tests, which takes this screen's
        // adapter and list directly.
        TestDriveActivityTest.chooseStore(a.testDriveListViewAdapter, lv, 0);
        assertTrue(texts(a.testDriveListViewAdapter.getView(0, null, lv)).contains("已选"));
        submit(a, "李四", "13700001111");
        waitFor(a::isFinishing);
        JsonObject row = server.db().table("yuyue").get(0);
        // The stored row must carry type 3 along with the store, car type, city and name chosen
        // above.
        assertEquals(3, row.get("type").getAsInt());
        assertEquals(1, row.get("store_id").getAsInt());
        assertEquals(1, row.get("car_type_id").getAsInt());
        assertEquals("北京市", row.get("add_c").getAsString());
        assertEquals("李四", row.get("user_name").getAsString());
        waitFor(() -> "询价已提交，门店将尽快为您报价".equals(lastToast()));
    }

    @Test
    public void chosenCarAndCityReloadTheStores() {
        final CheapPriceActivity a = open();
        CarListsBean.CarBean car = new CarListsBean.CarBean();
        car.setId(3);
        car.setBrand_name("奥迪Q4 e-tron");
        // A posted CarBean changes the car, and the "drive" string makes the screen reread the
        // saved city and reload its stores. The 上海市 list holds one store, with id 2.
        EventBus.getDefault().post(car);
        MyApplication.getSharedPreferences().edit().putString(MyRes.CityName, "上海市").commit();
        EventBus.getDefault().post("drive");
        waitFor(() -> a.allStore.size() == 1 && a.allStore.get(0).getId() == 2);
        assertEquals("奥迪Q4 e-tron", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("上海市", ((TextView) a.findViewById(R.id.et_city)).getText().toString());
    }

    @Test
    public void pullDownWhileScrollingReloads() {
        // Extra copies of store 1 push the list past one page of 10.
        copyRow("stores", 1, 11);
        final CheapPriceActivity a = open();
        pullDownAndScroll((PullToRefreshListView) a.findViewById(R.id.lv));
        waitFor(() -> a.allStore.size() == 10);
    }

    @Test
    public void emptyOrMalformedPhoneRefused() {
        final CheapPriceActivity a = open();
        submit(a, "李四", " ");
        // A blank phone is refused on the spot, so no wait is needed.
        assertEquals("请输入11位手机号", lastToast());
        submit(a, "李四", "1370000111a");
        // An 11-character phone containing a letter is refused only after a wait. Neither attempt
        // may store a row.
        waitFor(() -> "手机号格式非法".equals(lastToast()));
        assertTrue(server.db().table("yuyue").isEmpty());
    }
}
