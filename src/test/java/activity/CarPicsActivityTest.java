package activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;

import support.AppTest;

import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CarPicsActivityTest extends AppTest {

    @Test
    public void typeTabsAndTheViewerOverAllPictures() {
        CarPicsActivity a = start(CarPicsActivity.class, "id", "1");
        final GridView gv = ((PullToRefreshGridView) a.findViewById(R.id.gv)).getRefreshableView();
        waitFor(() -> gv.getAdapter() != null && gv.getAdapter().getCount() == 2);
        assertEquals(server.base() + "img/pic1_0b.png", gv.getAdapter().getItem(1));
        waitFor(() -> gv.getChildCount() == 2);
        int cell = Math.round(110 * a.getResources().getDisplayMetrics().density);
        assertEquals(cell, gv.getChildAt(0).getHeight());
        ((TabLayout) a.findViewById(R.id.tab)).getTabAt(2).select();
        waitFor(() -> (server.base() + "img/pic1_2.png").equals(gv.getAdapter().getItem(0)));
        gv.performItemClick(null, 0, 0);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewPagerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("id"));

        ViewPagerActivity v = start(ViewPagerActivity.class, "id", "3", "json", next.getStringExtra("json"));
        ViewPager vp = (ViewPager) v.findViewById(R.id.vp);
        assertEquals(6, vp.getAdapter().getCount());
        assertEquals(3, vp.getCurrentItem());
        assertEquals("4/6", ((TextView) v.findViewById(R.id.tv_num)).getText().toString());
        vp.setCurrentItem(5);
        assertEquals("6/6", ((TextView) v.findViewById(R.id.tv_num)).getText().toString());
    }
}
