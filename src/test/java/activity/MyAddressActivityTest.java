/*
 * Checks the address list and its add/edit screen against the test server's addresses table. The
 * open helper logs in, starts the list, waits for the single seeded address and keeps the activity
 * in field a. The row helper builds views straight from myAddressAdapter. The edit helper builds
 * ChangeAddressActivity from an intent, fills its six fields in the order of ids and taps save.
 * Posting "change" on the default EventBus makes the list reload, and the tests use this after
 * editing the table directly.
 */
package activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyAddressActivityTest extends AppTest {
    private MyAddressActivity a;

    @After
    public void unregister() {
        // The list activity is registered on the shared default EventBus; it is unregistered here
        // so a later test's "change" post cannot reach it.
        if (a != null) EventBus.getDefault().unregister(a);
    }

    private MyAddressActivity open() {
        loginAs("13800000001");
        final MyAddressActivity a = start(MyAddressActivity.class);
        waitFor(() -> a.allAddress.size() == 1);
        return this.a = a;
    }

    private View row(int i) {
        // Unlike LoanActivityTest.row, index 0 here is the first address, because the adapter is
        // called directly and not through a pull-to-refresh list.
        return a.myAddressAdapter.getView(i, null, (ListView) a.findViewById(R.id.lv));
    }

    private static ChangeAddressActivity edit(Intent intent, String... fields) {
        ChangeAddressActivity c = Robolectric.buildActivity(ChangeAddressActivity.class, intent).setup().get();
        int[] ids = {R.id.et_name, R.id.et_phone, R.id.et_province, R.id.et_city, R.id.et_area, R.id.et_address};
        // fields must hold at least six values, matched to ids by position: name, phone, province,
        // city, area, street address.
        for (int i = 0; i < ids.length; i++) ((EditText) c.findViewById(ids[i])).setText(fields[i]);
        c.findViewById(R.id.btn_ok).performClick();
        return c;
    }

    @Test
    public void addAndEditShowInTheList() {
        open();
        assertEquals("北京市北京市朝阳区望京街道10号院", ((TextView) row(0).findViewById(R.id.tv_address)).getText().toString());
        a.findViewById(R.id.tv_add).performClick();
        Intent add = shadowOf(a).getNextStartedActivity();
        // An intent without address_id opens the form in add mode.
        assertNull(add.getStringExtra("address_id"));
        ChangeAddressActivity c = edit(add, "李女士", "13912345678", "上海市", "上海市", "浦东新区", "世纪大道100号");
        waitFor(() -> a.allAddress.size() == 2);
        assertTrue(c.isFinishing());
        assertEquals("李女士", ((TextView) row(1).findViewById(R.id.yv_name)).getText().toString());
        // A newly added address is not made the default.
        assertEquals(0, a.allAddress.get(1).getIs_default());

        row(0).findViewById(R.id.ll_xiugai).performClick();
        Intent change = shadowOf(a).getNextStartedActivity();
        assertEquals("1", change.getStringExtra("address_id"));
        final ChangeAddressActivity e = Robolectric.buildActivity(ChangeAddressActivity.class, change).setup().get();
        // Waits for the stored address to fill the form before only the street address is changed.
        waitFor(() -> "王先生".equals(((EditText) e.findViewById(R.id.et_name)).getText().toString()));
        ((EditText) e.findViewById(R.id.et_address)).setText("望京街道20号院");
        e.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "望京街道20号院".equals(a.allAddress.get(0).getAddress()));
        assertEquals("13800000001", server.db().find("addresses", "id", 1).get("phone").getAsString());
        // The untouched phone is kept and the edit updates in place, so the table still holds just
        // the two rows.
        assertEquals(2, server.db().table("addresses").size());
    }

    @Test
    public void defaultAndDeleteShowInTheList() {
        open();
        // Copies address 1 as id 2, not the default, then posts "change" so the list reloads with
        // both.
        server.db().table("addresses").add(server.db().find("addresses", "id", 1).deepCopy());
        server.db().table("addresses").get(1).addProperty("id", 2);
        server.db().table("addresses").get(1).addProperty("is_default", 0);
        EventBus.getDefault().post("change");
        waitFor(() -> a.allAddress.size() == 2);

        row(1).findViewById(R.id.ll_check).performClick();
        waitFor(() -> a.allAddress.get(1).getIs_default() == 1);
        // Making row 1 the default clears the flag on row 0, so only one address stays default.
        assertEquals(0, a.allAddress.get(0).getIs_default());
        assertEquals(0xff10b3bb, ((TextView) row(1).findViewById(R.id.tv_check)).getCurrentTextColor());

        row(0).findViewById(R.id.ll_shanchu).performClick();
        waitFor(() -> a.allAddress.size() == 1);
        assertEquals(2, a.allAddress.get(0).getId());
        // The delete reached the server: address 1 is gone and id 2 is the only row left.
        assertNull(server.db().find("addresses", "id", 1));
        waitFor(() -> "删除成功".equals(lastToast()));
    }

    @Test
    public void twoQuickDeletesRemoveBothRows() {
        open();
        server.db().table("addresses").add(server.db().find("addresses", "id", 1).deepCopy());
        server.db().table("addresses").get(1).addProperty("id", 2);
        EventBus.getDefault().post("change");
        waitFor(() -> a.allAddress.size() == 2);
        // The second tap goes out before the first answer removes a row.
        row(0).findViewById(R.id.ll_shanchu).performClick();
        row(1).findViewById(R.id.ll_shanchu).performClick();
        // Both deletes must reach the server before the list is checked, so the second tap must
        // not be lost while the first is pending.
        waitFor(() -> server.db().table("addresses").isEmpty());
        waitFor(() -> a.allAddress.isEmpty());
    }

    @Test
    public void incompleteAddressOrWrongPhoneIsNotSent() {
        loginAs("13800000001");
        // A blank intent opens the form in add mode for the validation checks.
        Intent add = new Intent();
        // An empty city makes the address incomplete.
        ChangeAddressActivity c = edit(add, "李女士", "13912345678", "上海市", "", "浦东新区", "世纪大道100号");
        waitFor(() -> "请填写完整的地址信息".equals(lastToast()));
        // A seven-digit phone is refused as wrong.
        c = edit(add, "李女士", "1391234", "上海市", "上海市", "浦东新区", "世纪大道100号");
        waitFor(() -> "请输入正确的手机号".equals(lastToast()));
        assertFalse(c.isFinishing());
        // Only the seeded address remains, so neither form was sent.
        assertEquals(1, server.db().table("addresses").size());
    }
}
