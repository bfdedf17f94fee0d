/*
 * Tests for editing the nickname. The profile screen reads the logged-in user's name, the name
 * editor saves a trimmed value to the fake server, and the profile shows the new name when it
 * comes back to the front. Login state comes from AppTest.loginAs.
 */
package activity;

import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class ChangeUserActivityTest extends AppTest {

    @Test
    public void changesTheNicknameThroughTheProfile() {
        loginAs("13800000001");
        // Built through a controller rather than start, so the same profile instance can be
        // stopped and later restarted; this checks that it reloads the name on return.
        ActivityController<ChangeUserActivity> profile = Robolectric.buildActivity(ChangeUserActivity.class).setup();
        final TextView tvName = (TextView) profile.get().findViewById(R.id.tv_name);
        waitFor(() -> "车友小王".equals(tvName.getText().toString()));
        profile.get().findViewById(R.id.ll_name).performClick();
        assertEquals(ChangeUserNameActivity.class.getName(), nextScreen(profile.get()));
        profile.pause().stop();

        final ChangeUserNameActivity a = start(ChangeUserNameActivity.class);
        final EditText etName = (EditText) a.findViewById(R.id.et_name);
        waitFor(() -> "车友小王".equals(etName.getText().toString()));
        // The leading and trailing spaces are expected to be trimmed before saving.
        etName.setText(" 新昵称 ");
        a.findViewById(R.id.tv_save).performClick();
        waitFor(() -> a.isFinishing());

        // Calling restart, start and resume in that order replays the lifecycle of coming back
        // from the editor.
        profile.restart().start().resume();
        waitFor(() -> "新昵称".equals(tvName.getText().toString()));
    }

    @Test
    public void emptyNameIsRefused() {
        loginAs("13800000001");
        final ChangeUserNameActivity a = start(ChangeUserNameActivity.class);
        final EditText etName = (EditText) a.findViewById(R.id.et_name);
        waitFor(() -> etName.length() > 0);
        a.findViewById(R.id.iv_clean).performClick();
        assertEquals("", etName.getText().toString());
        a.findViewById(R.id.tv_save).performClick();
        // The refusal toast appears at once, without waiting for a request.
        assertEquals("昵称不能为空", lastToast());
        // The condition holds at once; it only gives waitFor's pass a chance to run queued work
        // before the checks below.
        waitFor(() -> true);
        assertFalse(a.isFinishing());
        assertEquals("车友小王", server.db().find("users", "phone", "13800000001").get("user_name").getAsString());
    }

    @Test
    public void loginRequiredOpensTheLoginScreen() {
        ChangeUserActivity a = start(ChangeUserActivity.class);
        // With no login the profile sends the user to the login screen and leaves the name blank.
        assertEquals(LoginActivity.class.getName(), nextScreen(a));
        assertEquals("", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
    }
}
