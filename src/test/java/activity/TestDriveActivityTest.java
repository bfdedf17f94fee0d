/*
 * Drives the test-drive booking screen, started with a car type id. The user may change the car
 * through a car list screen, and the city comes from shared preferences and is read again on an
 * EventBus "drive" event. The store list in allStore pages and reloads by pull. A store is picked
 * through its row's select button, and submitting name and phone writes a yuyue row on the test
 * server. The testDriveListViewAdapter field being set is the sign the screen is ready.
 */
package activity;

import adapter.TestDriveListViewAdapter;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.MyApplication;
import bean.CarListsBean;
import res.MyRes;
import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TestDriveActivityTest extends AppTest {
    private TestDriveActivity open() {
        final TestDriveActivity a = start(TestDriveActivity.class, "id", "1");
        // Tests wait for the adapter field before they touch any store row.
        waitFor(() -> a.testDriveListViewAdapter != null);
        return a;
    }

    private static void fill(TestDriveActivity a, String name, String phone) {
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
    }

    /** Presses the select button of the store at this data index. */
    static void chooseStore(TestDriveListViewAdapter adapter, ListView lv, int index) {
        // Builds a fresh row view from the adapter for this data index instead of using a drawn
        // child, so it works whichever rows the list has drawn.
        adapter.getView(index, null, lv).findViewById(R.id.tv_select).performClick();
    }

    @Test
    public void bookingStoredWithChosenCarCityAndStore() {
        JsonObject user = loginAs("13800000001");
        TestDriveActivity a = open();
        assertEquals("奥迪A4L", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        // With no city saved, the screen shows the whole-country value.
        assertEquals("全国", ((TextView) a.findViewById(R.id.et_city)).getText().toString());

        a.findViewById(R.id.ll_car).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        // The car picker receives the current car type id as "cid".
        assertEquals("1", next.getStringExtra("cid"));
        SelectCarListsActivity cars = Robolectric.buildActivity(SelectCarListsActivity.class, next).setup().get();
        final ListView list = (ListView) cars.findViewById(R.id.lv);
        waitFor(() -> list.getAdapter() != null);
        // The car already chosen comes first in the picker, marked by its tag.
        assertTrue(((CarListsBean.CarBean) list.getAdapter().getItem(0)).tag);
        // Tapping the third entry hands that car back to the booking screen and closes the picker.
        list.performItemClick(null, 2, 2);
        assertTrue(cars.isFinishing());
        assertEquals("奥迪Q4 e-tron", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());

        // Saving a city and posting "drive" makes the screen read the city again and reload stores
        // for it, which leaves only store 2.
        MyApplication.getSharedPreferences().edit().putString(MyRes.CityName, "上海市").commit();
        EventBus.getDefault().post("drive");
        assertEquals("上海市", ((TextView) a.findViewById(R.id.et_city)).getText().toString());
        waitFor(() -> a.allStore.size() == 1 && a.allStore.get(0).getId() == 2);
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lv);
        // A pull-down reload keeps the chosen car and city.
        pull(ptr, true);
        waitFor(() -> a.allStore.size() == 1);
        assertEquals("奥迪Q4 e-tron", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("上海市", ((TextView) a.findViewById(R.id.et_city)).getText().toString());

        chooseStore(a.testDriveListViewAdapter, ptr.getRefreshableView(), 0);
        // Choosing a store sets its tag.
        assertTrue(a.allStore.get(0).tag);
        fill(a, "张三", "13912345678");
        a.findViewById(R.id.tv_ok).performClick();
        waitFor(a::isFinishing);
        JsonObject row = server.db().table("yuyue").get(0);
        // The stored row links the user, type 0, the picked car type 3, store 2, the city name and
        // the typed phone.
        assertEquals(user.get("id"), row.get("user_id"));
        assertEquals(0, row.get("type").getAsInt());
        assertEquals(3, row.get("car_type_id").getAsInt());
        assertEquals(2, row.get("store_id").getAsInt());
        assertEquals("上海市", row.get("add_c").getAsString());
        assertEquals("13912345678", row.get("user_phone").getAsString());
        waitFor(() -> "预约成功，门店将尽快与您联系".equals(lastToast()));
    }

    /** Copies of store 1 (北京市, cars 1 to 3). */
    private void addStores(int n) {
        // Each copy adds a store, so with eleven copies the whole list no longer fits one page.
        copyRow("stores", 1, n);
    }

    @Test
    public void storesPageAndARowOpensTheStore() {
        addStores(11);
        final TestDriveActivity a = open();
        // Thirteen stores in all, more than the first page of ten.
        assertEquals(10, a.allStore.size());
        PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(R.id.lv);
        // Selecting past the end and running the main looper puts the list at its bottom before
        // the pull-up loads the last three.
        ptr.getRefreshableView().setSelection(11);
        shadowOf(Looper.getMainLooper()).idle();
        pull(ptr, false);
        waitFor(() -> a.allStore.size() == 13);

        // The tapped row opens the store screen with that store's id.
        ptr.getRefreshableView().performItemClick(null, 2, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("id"));
        final StoreActivity store = Robolectric.buildActivity(StoreActivity.class, next).setup().get();
        // The store screen fills its offers asynchronously, so the test waits for the single offer
        // line.
        waitFor(() -> texts(store.findViewById(R.id.ll_offer)).size() == 1);
        assertEquals("北京奥迪望京4S店", ((TextView) store.findViewById(R.id.tv_name)).getText().toString());
        assertTrue(texts(store.findViewById(R.id.ll_offer)).get(0).startsWith("奥迪A4L 限时直降2.8万"));
    }

    @Test
    public void pullDownWhileScrollingReloads() {
        addStores(11);
        final TestDriveActivity a = open();
        pullDownAndScroll((PullToRefreshListView) a.findViewById(R.id.lv));
        // The pull-down reload starts again from a first page of ten.
        waitFor(() -> a.allStore.size() == 10);
    }

    @Test
    public void emptyOrMalformedFieldsAndNoStoreRefused() {
        loginAs("13800000001");
        final TestDriveActivity a = open();
        a.findViewById(R.id.tv_ok).performClick();
        // An empty name fails first, since the name needs 2 to 8 Chinese characters.
        assertEquals("请输入2~8个汉字", lastToast());
        fill(a, "张三", "");
        a.findViewById(R.id.tv_ok).performClick();
        // An empty phone is refused on the screen at once.
        assertEquals("请输入11位手机号", lastToast());
        fill(a, "张三", "1391234");
        a.findViewById(R.id.tv_ok).performClick();
        // A seven-digit phone is refused only after waiting, with the format message.
        waitFor(() -> "手机号格式非法".equals(lastToast()));
        fill(a, "张三", "13912345678");
        a.findViewById(R.id.tv_ok).performClick();
        // With valid fields but no store chosen, the booking is still refused.
        waitFor(() -> "请选择门店".equals(lastToast()));
        assertFalse(a.isFinishing());
        // No booking row was written by any attempt.
        assertTrue(server.db().table("yuyue").isEmpty());
    }
}
