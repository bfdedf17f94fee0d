/*
 * Checks the media setting choices. Tapping a choice shows its check image, makes the other check
 * images INVISIBLE (they keep their space), and colours the chosen label 0xff10b3bb. A label that
 * is no longer chosen goes back to 0xff333333.
 */
package activity;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;

public class MediaSettingActivityTest extends AppTest {
    @Test
    public void aTapOnAChoiceMovesTheCheckMark() {
        MediaSettingActivity a = start(MediaSettingActivity.class);
        // The label itself takes the tap (mended: only the row's padding used to react).
        a.findViewById(R.id.tv_all).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_all).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_wifi).getVisibility());
        assertEquals(0xff10b3bb, ((TextView) a.findViewById(R.id.tv_all)).getCurrentTextColor());

        // This tap goes to the row ll_close instead of a label, so both kinds of tap target are
        // covered.
        a.findViewById(R.id.ll_close).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.iv_close).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.iv_all).getVisibility());
        assertEquals(0xff333333, ((TextView) a.findViewById(R.id.tv_all)).getCurrentTextColor());
    }
}
