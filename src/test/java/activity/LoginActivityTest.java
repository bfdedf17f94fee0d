/*
 * Checks the login screen against the test server. The login helper fills phone and password and
 * taps the button, and token reads the saved token from the app's shared preferences. A successful
 * login finishes the screen and saves that user's token from the server. A wrong password shows
 * the error toast and saves nothing. Empty fields are refused before any request is made.
 */
package activity;

import android.widget.EditText;

import org.junit.Test;

import app.MyApplication;
import res.MyRes;
import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

public class LoginActivityTest extends AppTest {

    static void login(LoginActivity a, String phone, String psw) {
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.er_psw)).setText(psw);
        a.findViewById(R.id.btn_login).performClick();
    }

    static String token() {
        return MyApplication.getSharedPreferences().getString(MyRes.Token, null);
    }

    @Test
    public void logsInAndSavesTheToken() {
        final LoginActivity a = start(LoginActivity.class);
        login(a, "13800000001", "123456");
        waitFor(() -> a.isFinishing());
        assertEquals(server.db().find("users", "phone", "13800000001").get("token").getAsString(), token());
        waitFor(() -> "登录成功".equals(lastToast()));
    }

    @Test
    public void wrongPasswordShowsTheMessageAndStays() {
        final LoginActivity a = start(LoginActivity.class);
        login(a, "13800000001", "999999");
        waitFor(() -> "手机号或密码错误".equals(lastToast()));
        assertFalse(a.isFinishing());
        assertNull(token());
    }

    @Test
    public void emptyFieldsAreRefusedOnTheScreen() {
        LoginActivity a = start(LoginActivity.class);
        // A phone made of a single space is refused as empty, so the screen trims the input before
        // checking it.
        login(a, " ", "123456");
        assertEquals("请输入手机号", lastToast());
        login(a, "13800000001", "");
        assertEquals("请设置登录密码", lastToast());
        waitFor(() -> true);
        assertFalse(a.isFinishing());
        // The user row never gets a token field, so neither refused attempt logged in on the
        // server.
        assertFalse(server.db().find("users", "phone", "13800000001").has("token"));
    }
}
