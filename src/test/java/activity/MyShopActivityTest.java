/*
 * Checks the shop menu. Without login the cart opens the login screen. After login the cart and
 * order entries open the web view screen with their page URL, and the loan and insurance entries
 * open their own screens. loginAs runs while the same activity stays open, so login state is read
 * when each tap happens.
 */
package activity;

import android.content.Intent;

import org.junit.Test;

import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class MyShopActivityTest extends AppTest {
    @Test
    public void cartAsksForLoginFirstAndOrdersOpenTheWebPage() {
        MyShopActivity a = start(MyShopActivity.class);
        a.findViewById(R.id.ll_buy_cars).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(a));

        loginAs("13800000001");
        a.findViewById(R.id.ll_buy_cars).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MyWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://m.carshop.example/shopCar", next.getStringExtra("url"));
        a.findViewById(R.id.ll_order).performClick();
        assertEquals("http://m.carshop.example/myOrder", shadowOf(a).getNextStartedActivity().getStringExtra("url"));
        a.findViewById(R.id.ll_daikuan).performClick();
        assertEquals(LoanActivity.class.getName(), nextScreen(a));
        a.findViewById(R.id.ll_insure).performClick();
        assertEquals(InsureActivity.class.getName(), nextScreen(a));
    }
}
