/*
 * Checks the order list and order detail screens: the list shows only the logged-in user's orders,
 * pages in tens and reloads on pull-down, and a stranger's order is refused. addOrders clones the
 * seed order so tests can set the owner and the count.
 */
package activity;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CarOrderActivityTest extends AppTest {
    /** Adds copies of the seed order for this user. */
    private void addOrders(int user, int count) {
        for (int i = 0; i < count; i++) {
            // deepCopy keeps the seed row unchanged while the copy's fields are rewritten.
            JsonObject o = server.db().find("orders", "id", 1).deepCopy();
            o.addProperty("id", server.db().nextId("orders"));
            o.addProperty("user_id", user);
            // The order number comes from the new id: id 2 gives "T2".
            o.addProperty("ordernumber", "T" + o.get("id"));
            server.db().table("orders").add(o);
        }
    }

    private static CarOrderActivity open() {
        final CarOrderActivity a = start(CarOrderActivity.class);
        // The adapter is set once the first answer arrives, so waiting for it means the first page
        // has been loaded.
        waitFor(() -> a.carOrderListViewAdapter != null);
        return a;
    }

    @Test
    public void listsTheUsersOrdersAndOpensOne() {
        loginAs("13800000001");
        // The seed order is the only one for this user, so an extra order for user 2 must not show
        // up.
        addOrders(2, 1);
        CarOrderActivity a = open();
        assertEquals(1, a.allData.size());
        PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lv);
        String row = texts(a.carOrderListViewAdapter.getView(0, null, lv.getRefreshableView())).toString();
        assertTrue(row, row.contains("比亚迪汉 2024款 舒适型") && row.contains("已支付") && row.contains("北京比亚迪丰台店"));

        // Position 1 is used because position 0 is the pull-to-refresh list's own header row; the
        // row opens order 1.
        lv.getRefreshableView().performItemClick(null, 1, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals("1", next.getStringExtra("id"));
        final DingDanXiangQingActivity d = Robolectric.buildActivity(DingDanXiangQingActivity.class, next).setup().get();
        waitFor(() -> ((TextView) d.findViewById(R.id.tv_info)).getText().toString().startsWith("订单号：CS202503150001\n状态：已支付"));
        assertEquals("合计 ¥:169800", ((TextView) d.findViewById(R.id.tv_money)).getText().toString());
    }

    @Test
    public void ordersPage() {
        loginAs("13800000001");
        // 12 copies plus the seed give 13 orders, of which the first page shows 10.
        addOrders(1, 12);
        final CarOrderActivity a = open();
        assertEquals(10, a.allData.size());
        PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.lv);
        // Scrolls to the end and lets the main looper run before pulling up for the next page.
        lv.getRefreshableView().setSelection(10);
        shadowOf(Looper.getMainLooper()).idle();
        pull(lv, false);
        waitFor(() -> a.allData.size() == 13);
        // Ten plus three makes 13. The last one is the seed, id 1, so orders come newest first.
        assertEquals(1, a.allData.get(12).getId());
    }

    @Test
    public void pullDownWhileScrollingReloadsTheFirstPage() {
        loginAs("13800000001");
        addOrders(1, 12);
        final CarOrderActivity a = open();
        pullDownAndScroll((PullToRefreshListView) a.findViewById(R.id.lv));
        waitFor(() -> a.allData.size() == 10);
        // The copies take ids 2 to 13, so a reloaded first page starts with 13.
        assertEquals(13, a.allData.get(0).getId());
    }

    @Test
    public void noOrdersSignedOutAndNoOtherUsersOrder() {
        addOrders(2, 1);
        // Signed out, the list stays empty even though orders exist.
        assertEquals(0, open().allData.size());
        loginAs("13800000001");
        // Order 2 belongs to user 2, so the detail screen closes and shows a toast.
        DingDanXiangQingActivity d = start(DingDanXiangQingActivity.class, "id", "2");
        waitFor(d::isFinishing);
        waitFor(() -> "订单不存在".equals(lastToast()));
    }
}
