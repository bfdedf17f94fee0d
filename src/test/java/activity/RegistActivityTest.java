/*
 * Drives the registration screen against the test server. getCode types a phone, taps the code
 * button and reads the code back from the toast the screen shows, and fill sets the three fields.
 * Each test then checks both the toast and the server's users and codes tables. The tests cover a
 * sign-up that hands off to the main screen and stores a token, refusals sent by the server, and
 * checks the screen makes before any request.
 */
package activity;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RegistActivityTest extends AppTest {

    /** Types the phone, taps "get code" and returns the code the server sent (shown in the toast). */
    static String getCode(final BaseActivity a, String phone) {
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        // The server replies asynchronously, so the code is only known once a toast made of "验证码："
        // followed by digits appears.
        a.findViewById(R.id.tv_code).performClick();
        waitFor(() -> lastToast() != null && lastToast().matches("验证码：\\d+"));
        // Strips every non-digit, so a toast "验证码：4821" yields "4821".
        return lastToast().replaceAll("\\D", "");
    }

    /**
     * Sets all three fields together, so an empty argument clears a value left by an earlier step.
     */
    static void fill(BaseActivity a, String phone, String psw, String code) {
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_psw)).setText(psw);
        ((EditText) a.findViewById(R.id.et_code)).setText(code);
    }

    @Test
    public void registersWithTheCodeAndOpensTheMainScreen() {
        final RegistActivity a = start(RegistActivity.class);
        String code = getCode(a, "13900000009");
        TextView tvCode = (TextView) a.findViewById(R.id.tv_code);
        // Once a code is sent, the button shows a countdown such as "59s" and stops taking clicks.
        assertTrue(tvCode.getText().toString().matches("\\d+s"));
        assertFalse(tvCode.isClickable());
        fill(a, "13900000009", "abc123", code);
        a.findViewById(R.id.btn_regist).performClick();
        waitFor(() -> a.isFinishing());
        assertEquals(MainActivity.class.getName(), nextScreen(a));
        // The token the app keeps after registering must equal the one the server stored for the
        // new user with this phone and password.
        assertEquals(server.db().find("users", "phone", "13900000009", "password", "abc123").get("token").getAsString(),
                LoginActivityTest.token());
    }

    @Test
    public void wrongCodeOrRegisteredPhoneShowTheServerMessage() {
        final RegistActivity a = start(RegistActivity.class);
        String code = getCode(a, "13900000009");
        // Picks a code that cannot match: "1111", or "2222" only when the real code happens to be
        // "1111".
        fill(a, "13900000009", "abc123", code.equals("1111") ? "2222" : "1111");
        a.findViewById(R.id.btn_regist).performClick();
        waitFor(() -> "验证码错误".equals(lastToast()));
        // 13800000001 already exists on the server, so a valid code still fails with the
        // already-registered message, and that phone keeps a single row.
        code = getCode(a, "13800000001");
        fill(a, "13800000001", "abc123", code);
        a.findViewById(R.id.btn_regist).performClick();
        waitFor(() -> "该手机号已注册".equals(lastToast()));
        assertFalse(a.isFinishing());
        assertNull(server.db().find("users", "phone", "13900000009"));
        assertEquals(1, server.db().where("users", "phone", "13800000001").size());
    }

    @Test
    public void emptyOrMalformedPhoneAndEmptyFieldsAreRefused() {
        final RegistActivity a = start(RegistActivity.class);
        a.findViewById(R.id.tv_code).performClick();
        // An empty phone is refused before any code is requested.
        waitFor(() -> "手机号不能为空".equals(lastToast()));
        fill(a, "1390000", "abc123", "1234");
        a.findViewById(R.id.btn_regist).performClick();
        // A seven-digit phone is refused with the format message, and only after waiting, unlike
        // the two checks below.
        waitFor(() -> "手机号格式非法".equals(lastToast()));
        fill(a, "13900000009", "", "1234");
        a.findViewById(R.id.btn_regist).performClick();
        // Empty password and empty code are refused on the screen itself, so the toast is present
        // right after the click with no wait.
        assertEquals("请设置登录密码", lastToast());
        fill(a, "13900000009", "abc123", "");
        a.findViewById(R.id.btn_regist).performClick();
        assertEquals("请输入验证码", lastToast());
        // Lets pending background work run, so the table checks below would see any late request.
        waitFor(() -> true);
        // No code request ever reached the server, so the codes table stays empty.
        assertTrue(server.db().table("codes").isEmpty());
        assertNull(server.db().find("users", "phone", "1390000"));
        assertFalse(a.isFinishing());
    }
}
