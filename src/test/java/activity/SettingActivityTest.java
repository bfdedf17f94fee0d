/*
 * Checks the settings screen. It covers the cache size shown and cleared through a confirmation
 * popup, and logging out, which removes the stored token so the address row leads to login. It
 * also checks that every other row opens its screen. The tests read state through the activity's
 * popupWindow field and the app's shared preferences.
 */
package activity;

import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import app.MyApplication;
import res.MyRes;
import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingActivityTest extends AppTest {
    @Test
    public void clearingTheCacheLowersItsSize() throws Exception {
        FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pics.bin"));
        // 20480 bytes is 20 × 1024, which the screen shows as "20.00KB" with two decimals.
        out.write(new byte[20480]);
        out.close();
        SettingActivity a = start(SettingActivity.class);
        TextView size = (TextView) a.findViewById(R.id.tv_cache);
        assertEquals("20.00KB", size.getText().toString());

        a.findViewById(R.id.ll_cache).performClick();
        // Cancel closes the popup and keeps the cache, so the size text is unchanged.
        a.popupWindow.getContentView().findViewById(com.jph.takephoto.R.id.btn_cancel).performClick();
        assertFalse(a.popupWindow.isShowing());
        assertEquals("20.00KB", size.getText().toString());

        a.findViewById(R.id.ll_cache).performClick();
        assertTrue(a.popupWindow.isShowing());
        a.popupWindow.getContentView().findViewById(R.id.btn_ok).performClick();
        assertFalse(a.popupWindow.isShowing());
        // After confirming, the cache is empty and the text drops to "0Byte".
        assertEquals("0Byte", size.getText().toString());
        // Once the popup has closed, the window alpha must be exactly 1.
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0f);
    }

    @Test
    public void logOutRemovesTheTokenSoAddressesAskForLogin() {
        loginAs("13800000001");
        SettingActivity a = start(SettingActivity.class);
        a.findViewById(R.id.ll_address).performClick();
        // While a user is logged in, the address row opens the address list.
        assertEquals(MyAddressActivity.class.getName(), nextScreen(a));
        a.findViewById(R.id.tv_finish).performClick();
        // tv_finish logs out and closes the screen.
        assertTrue(a.isFinishing());
        assertFalse(MyApplication.getSharedPreferences().contains(MyRes.Token));

        // A new screen reads the preferences afresh, so with no token the same row opens login.
        SettingActivity b = start(SettingActivity.class);
        b.findViewById(R.id.ll_address).performClick();
        assertEquals(LoginActivity.class.getName(), nextScreen(b));
    }

    @Test
    public void entriesOpenTheirScreens() {
        SettingActivity a = start(SettingActivity.class);
        // rows and screens are parallel arrays: the row at index i must open the screen at index
        // i.
        int[] rows = {R.id.ll_push, R.id.ll_media, R.id.ll_feedback, R.id.ll_about, R.id.ll_law};
        Class<?>[] screens = {PushSettingActivity.class, MediaSettingActivity.class, FeedbackActivity.class, AboutAppActivity.class, LawActivity.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen(a));
        }
    }
}
