/*
 * Checks that the push settings screen keeps its switches in the app's shared preferences. Turning
 * the sound switch off is written at once under "push_sound", and a fresh screen reads that back
 * while the other two switches stay on.
 */
package activity;

import android.widget.Switch;

import org.junit.Test;

import app.MyApplication;
import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PushSettingActivityTest extends AppTest {
    @Test
    public void switchesAreKeptOnTheDevice() {
        PushSettingActivity a = start(PushSettingActivity.class);
        Switch sound = (Switch) a.findViewById(R.id.sw_sound);
        assertTrue(sound.isChecked());
        // After this click, reading "push_sound" with a default of true must give false, so the
        // value was really written rather than left unset.
        sound.performClick();
        assertFalse(MyApplication.getSharedPreferences().getBoolean("push_sound", true));

        // A second instance has to take its switch states from the stored preferences, because it
        // shares no view state with the first.
        PushSettingActivity b = start(PushSettingActivity.class);
        assertFalse(((Switch) b.findViewById(R.id.sw_sound)).isChecked());
        assertTrue(((Switch) b.findViewById(R.id.sw_push)).isChecked());
        assertTrue(((Switch) b.findViewById(R.id.sw_shake)).isChecked());
    }
}
