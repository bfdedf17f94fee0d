package utils;

import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import support.AppTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ToastUtilTest extends AppTest {
    @Test
    public void aSecondMessageWithinTheSecondIsShownForItsSecond() {
        ToastUtil.showShortToast(RuntimeEnvironment.getApplication(), "已收藏");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        ToastUtil.showShortToast(RuntimeEnvironment.getApplication(), "已取消收藏");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals("已取消收藏", ((TextView) toast.getView()).getText().toString());
        assertFalse(shadowOf(toast).isCancelled());
    }
}
