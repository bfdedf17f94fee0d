/*
 * Checks that the web view screen loads the url from its intent extra and finishes when the home
 * menu item is tapped, and that TunYanKuiNanActivity loads its fixed page into app_wv.
 */
package activity;

import android.webkit.WebView;

import org.junit.Test;

import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyWebViewActivityTest extends AppTest {
    @Test
    public void loadsTheUrlAndCloses() {
        MyWebViewActivity a = start(MyWebViewActivity.class, "url", "http://m.carshop.example/parts");
        assertEquals("http://m.carshop.example/parts", shadowOf((WebView) a.findViewById(R.id.web)).getLastLoadedUrl());
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
    }

    @Test
    public void tunYanKuiNanShowsItsPage() {
        TunYanKuiNanActivity a = start(TunYanKuiNanActivity.class);
        assertEquals("http://blog.example/article", shadowOf((WebView) a.findViewById(R.id.app_wv)).getLastLoadedUrl());
    }
}
