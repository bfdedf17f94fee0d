/*
 * Checks that the terms screen loads its page into the WebView as data with a base URL, which
 * arrives asynchronously and must contain the terms heading.
 */
package activity;

import android.webkit.WebView;

import org.junit.Test;

import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LawActivityTest extends AppTest {
    @Test
    public void showsTheTermsPage() {
        LawActivity a = start(LawActivity.class);
        final WebView web = (WebView) a.findViewById(R.id.web);
        waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("用户协议与法律声明"));
    }
}
