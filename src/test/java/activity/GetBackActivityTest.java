/*
 * Drives the password-reset screen against the test server. It gets a code for a phone through the
 * registration test's helpers, fills in phone, new password and code, and taps confirm. One test
 * then logs in with the old and the new password to prove the change reached the server. The other
 * sends a wrong code, an empty code and an empty phone, and checks that the stored password is
 * unchanged.
 */
package activity;

import org.junit.Test;

import support.AppTest;
import yuanbaotaoche.com.R;

import static activity.RegistActivityTest.fill;
import static activity.RegistActivityTest.getCode;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class GetBackActivityTest extends AppTest {

    @Test
    public void newPasswordWorksAndTheOldOneNoLonger() {
        final GetBackActivity a = start(GetBackActivity.class);
        String code = getCode(a, "13800000001");
        fill(a, "13800000001", "654321", code);
        a.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> a.isFinishing());
        assertEquals(LoginActivity.class.getName(), nextScreen(a));

        final LoginActivity login = start(LoginActivity.class);
        // The old password 123456 must now be refused and leave the login screen open.
        LoginActivityTest.login(login, "13800000001", "123456");
        waitFor(() -> "手机号或密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
        LoginActivityTest.login(login, "13800000001", "654321");
        waitFor(() -> login.isFinishing());
    }

    @Test
    public void wrongCodeOrEmptyFieldsKeepThePassword() {
        final GetBackActivity a = start(GetBackActivity.class);
        String code = getCode(a, "13800000001");
        // Picks a code that always differs from the real one: if the server sent 1111 the test
        // sends 2222, otherwise it sends 1111.
        fill(a, "13800000001", "654321", code.equals("1111") ? "2222" : "1111");
        a.findViewById(R.id.btn_ok).performClick();
        waitFor(() -> "验证码错误".equals(lastToast()));
        fill(a, "13800000001", "654321", "");
        a.findViewById(R.id.btn_ok).performClick();
        // Checked at once without waiting, so the empty-code refusal comes from the screen itself
        // and not from a server answer.
        assertEquals("请输入验证码", lastToast());
        fill(a, "", "654321", code);
        a.findViewById(R.id.btn_ok).performClick();
        assertEquals("请输入手机号", lastToast());
        waitFor(() -> true);
        assertFalse(a.isFinishing());
        // The user row still holds the old password, so none of the three refused attempts reached
        // the reset on the server.
        assertEquals("123456", server.db().find("users", "phone", "13800000001").get("password").getAsString());
    }
}
