/*
 * Makes an order by posting to web_car_confirm over plain HTTP, as the booking screen does. Its
 * JSON answer is handed to PayActivity as "data" and the pay button is tapped. Alipay and WeChat
 * Pay are judged by the toast, whether the screens finish, and the order row's pay_type and
 * status. The order field holds the row found in the orders table, and tests read it after paying,
 * relying on it reflecting what the server later writes there.
 */
package activity;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;

import app.MyApplication;
import res.MyRes;
import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PayActivityTest extends AppTest {
    private JsonObject order;

    /** Signs in and makes an order as the booking screen does; returns web_car_confirm's answer. */
    private String confirm() throws Exception {
        String token = loginAs("13800000001").get("token").getAsString();
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + "web_car_confirm").openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            // The form sends the token, car, city, store and colour ids, and the contact phone,
            // name and time, URL-encoded as UTF-8. The contact name is used right after to find
            // the stored order.
            out.write(("token=" + token + "&car_id=2&number=2&city_id=11&store_id=1&color_id=4&tityphone=13912345678&tityname="
                    + URLEncoder.encode("张三", "UTF-8") + "&time=" + URLEncoder.encode("2025-06-01 10:00", "UTF-8")).getBytes("UTF-8"));
        }
        // The "\\A" delimiter makes the whole response body a single token.
        String data = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        order = server.db().find("orders", "tityname", "张三");
        return data;
    }

    private PayActivity pay(String data) {
        // order_num passes the order number the server stored.
        PayActivity p = start(PayActivity.class, "data", data, "order_num", order.get("ordernumber").getAsString());
        p.findViewById(R.id.tv_pay).performClick();
        return p;
    }

    @Test
    public void alipayStaysUnpaidAndTheScreenSaysSo() throws Exception {
        PayActivity p = pay(confirm());
        waitFor(() -> "支付失败".equals(lastToast()));
        assertTrue("web_add_order finds the order by the contact phone PayActivity sends", order.has("pay_type"));
        // With PayTask left unpaid, pay_type 3 is still recorded, status stays 0 and the screen
        // stays open.
        assertEquals("3", order.get("pay_type").getAsString());
        assertEquals(0, order.get("status").getAsInt());
        assertFalse(p.isFinishing());
    }

    @Test
    public void alipaySuccessClosesTheBookingAndOpensTheOrders() throws Exception {
        String data = confirm();
        YuYueCheLiangActivity booking = start(YuYueCheLiangActivity.class, "id", "1");
        DingDanActivity dingDan = start(DingDanActivity.class, "data", data);
        // The finally block puts PayTask back to unpaid so later tests see the default.
        PayTask.setPaidForTest(true);
        try {
            final PayActivity p = pay(data);
            waitFor(p::isFinishing);
            assertEquals("支付成功", lastToast());
            // A successful payment also finishes the booking and DingDan screens, then opens
            // CarOrderActivity.
            assertTrue(booking.isFinishing() && dingDan.isFinishing());
            assertEquals(CarOrderActivity.class.getName(), nextScreen(p));
        } finally {
            PayTask.setPaidForTest(false);
        }
    }

    @Test
    public void wechatPayIsHandedTheSignedOrder() throws Exception {
        String data = confirm();
        PayActivity p = start(PayActivity.class, "data", data);
        // iv_check2 picks WeChat Pay. The handoff shows up as "wxcarshop" saved under
        // MyRes.APP_ID, while the order gets pay_type 2 and stays at status 0.
        p.findViewById(R.id.iv_check2).performClick();
        p.findViewById(R.id.tv_pay).performClick();
        waitFor(() -> "wxcarshop".equals(MyApplication.getSharedPreferences().getString(MyRes.APP_ID, "")));
        assertEquals("2", order.get("pay_type").getAsString());
        assertEquals(0, order.get("status").getAsInt());
    }

    @Test
    public void orderDetailsThatMatchNoOrderArePaidNothing() throws Exception {
        // Changing the contact phone in the data leaves no order to match, so nothing is written
        // to the order and payment fails.
        PayActivity p = pay(confirm().replace("13912345678", "13900000000"));
        waitFor(() -> "支付失败".equals(lastToast()));
        assertFalse(order.has("pay_type"));
        assertFalse(p.isFinishing());
    }
}
