/*
 * Drives the vehicle-booking screen, opened for a logged-in user with car id 1. Each field is
 * filled through a picker dialog, and the total follows the chosen style and quantity. Submitting
 * creates an order on the test server and opens the order screen with it as JSON in "data". pick
 * finds the newest dialog, sets its NumberPickers in order and presses its confirm button, and
 * open waits until the car has loaded before any pick.
 */
package activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import support.AppTest;
import utils.CustomProgressDialog;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class YuYueCheLiangActivityTest extends AppTest {
    /** Taps a field, waits for its picker (not the waiting dialog), sets the wheels and presses "确定". */
    private static void pick(YuYueCheLiangActivity a, int field, int... wheels) {
        // Keeping the dialog shown so far lets the wait tell a new picker from one that was
        // already there.
        final Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(field).performClick();
        // A click may first show the progress dialog while options load, so that dialog does not
        // count as the picker.
        waitFor(() -> ShadowDialog.getLatestDialog() != before && !(ShadowDialog.getLatestDialog() instanceof CustomProgressDialog));
        List<View> views = new ArrayList<>();
        // collect walks the dialog's whole view tree depth-first, so wheels are met in layout
        // order.
        collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), views);
        int w = 0;
        // Values go to the pickers in the order they are met. Pickers beyond the given values keep
        // their own, extra values are ignored, and pick with no values just confirms the defaults.
        for (View v : views) if (v instanceof NumberPicker && w < wheels.length) ((NumberPicker) v).setValue(wheels[w++]);
        // Every button titled "确定" in the dialog is pressed.
        for (View v : views) if (v instanceof Button && "确定".equals(((Button) v).getText().toString())) v.performClick();
    }

    private static void collect(View v, List<View> out) {
        out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    private static String text(YuYueCheLiangActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private YuYueCheLiangActivity open() {
        loginAs("13800000001");
        final YuYueCheLiangActivity a = start(YuYueCheLiangActivity.class, "id", "1");
        waitFor(() -> a.car != null);
        return a;
    }

    /** Picks the second style in 烈焰红, two cars, 北京 and its store, now. */
    private static void choose(YuYueCheLiangActivity a) {
        pick(a, R.id.et_chekuan, 1);
        pick(a, R.id.et_col, 2);
        pick(a, R.id.et_num, 1);
        // Quantity index 1 means two cars, so the second style gives 2 × 401800 = 803600, shown
        // after "¥:" with one decimal.
        assertEquals("¥:803600.0", text(a, R.id.tv_money));
        // The city picker has two wheels, both set to index 0.
        pick(a, R.id.et_city, 0, 0);
        assertEquals("北京市", text(a, R.id.et_city));
        pick(a, R.id.et_store, 0);
        pick(a, R.id.et_time);
        // Style, colour and store read back as the values chosen above.
        assertEquals("2024款 豪华型/烈焰红/北京奥迪望京4S店", text(a, R.id.et_chekuan) + "/" + text(a, R.id.et_col) + "/" + text(a, R.id.et_store));
    }

    private static void submit(YuYueCheLiangActivity a, String name, String phone) {
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        a.findViewById(R.id.tv_ok).performClick();
    }

    private static Intent opened(final YuYueCheLiangActivity a) {
        // The order is made by a request, so the order screen opens only after the reply.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(DingDanActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void bookingMakesTheOrderAndOpensIt() {
        YuYueCheLiangActivity a = open();
        assertEquals("奥迪", text(a, R.id.tv_name));
        assertEquals("奥迪A4L", text(a, R.id.tv_model));
        choose(a);
        submit(a, "张三", "13912345678");
        Intent next = opened(a);
        JsonObject data = JsonParser.parseString(next.getStringExtra("data")).getAsJsonObject();
        // The order number sent in "data" finds the stored order.
        JsonObject order = server.db().find("orders", "ordernumber", data.get("ordernumber"));
        assertEquals(1, order.get("user_id").getAsInt());
        // car_id 2 is the second style, color_id 4 the chosen colour, number 2 comes from the
        // quantity wheel and store_id 1 from the store picked.
        assertEquals(2, order.get("car_id").getAsInt());
        assertEquals(4, order.get("color_id").getAsInt());
        assertEquals(2, order.get("number").getAsInt());
        assertEquals(1, order.get("store_id").getAsInt());
        assertEquals(0, order.get("status").getAsInt());

        DingDanActivity d = Robolectric.buildActivity(DingDanActivity.class, next).setup().get();
        String shown = texts(d.getWindow().getDecorView()).toString();
        assertTrue(shown, shown.contains("颜色：烈焰红") && shown.contains("联系人：张三  13912345678") && shown.contains("合计 ¥:803600"));
        d.findViewById(R.id.tv_pay).performClick();
        Intent pay = shadowOf(d).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        // The payment screen gets the same data and the order number.
        assertEquals(next.getStringExtra("data"), pay.getStringExtra("data"));
        assertEquals(order.get("ordernumber").getAsString(), pay.getStringExtra("order_num"));
    }

    @Test
    public void totalFollowsAStylePickedAfterTheQuantity() {
        YuYueCheLiangActivity a = open();
        // Quantity index 2 means three cars, so style 0 gives 3 × 305800 = 917400.
        pick(a, R.id.et_num, 2);
        pick(a, R.id.et_chekuan, 0);
        assertEquals("¥:917400.0", text(a, R.id.tv_money));
        // Choosing a style after the quantity works the total out again: 3 × 401800 = 1205400.
        pick(a, R.id.et_chekuan, 1);
        assertEquals("¥:1205400.0", text(a, R.id.tv_money));
    }

    @Test
    public void anEmptiedQuantityIsAskedFor() {
        YuYueCheLiangActivity a = open();
        pick(a, R.id.et_chekuan, 0);
        pick(a, R.id.et_col, 0);
        pick(a, R.id.et_num, 1);
        ((EditText) a.findViewById(R.id.et_num)).setText("");
        // The quantity is checked on submit, so clearing it after it was picked is still caught.
        a.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入购买数量", lastToast());
    }

    @Test
    public void emptyFieldsRefusedOnScreenAndMalformedPhoneByTheServer() {
        YuYueCheLiangActivity a = open();
        a.findViewById(R.id.tv_ok).performClick();
        // With nothing chosen, the style is checked first.
        assertEquals("请选择车款", lastToast());
        choose(a);
        // A name of a single space counts as empty.
        submit(a, " ", "13912345678");
        assertEquals("请输入您的名字", lastToast());
        submit(a, "张三", "");
        assertEquals("请输入您的手机号", lastToast());
        // A seven-digit phone passes the screen's checks, so the order screen opens and then
        // closes on the server's refusal.
        submit(a, "张三", "1391234");
        Intent next = opened(a);
        DingDanActivity d = Robolectric.buildActivity(DingDanActivity.class, next).setup().get();
        assertTrue(d.isFinishing());
        waitFor(() -> "手机号格式不正确".equals(lastToast()));
        assertEquals(1, server.db().table("orders").size());
    }
}
