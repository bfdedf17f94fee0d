/*
 * Checks the search screen, whose fragment in R.id.fl shows the results for the selected tab.
 * search types a keyword and taps the search button. openFirstHit waits until the shown tab's list
 * holds the expected number of rows, taps the first row and returns the intent it started. The
 * tabs hold cars, news, videos and forum posts in that order, and each row opens its own detail
 * screen with the item's id.
 */
package activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;

import fragment.Fragment_Search;
import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SearchActivityTest extends AppTest {
    /** Waits for the shown tab's hits and taps the first; returns the screen it opened. */
    private static Intent openFirstHit(final SearchActivity a, final int count) {
        // A lambda cannot assign a local variable, so the list it finds is carried out in a
        // one-element array.
        final ListView[] list = new ListView[1];
        waitFor(() -> {
            // The tab's view may not exist yet right after a tab switch, so a null view just means
            // the wait goes on.
            View tab = a.getSupportFragmentManager().findFragmentById(R.id.fl).getView();
            list[0] = tab == null ? null : (ListView) tab.findViewById(R.id.lv);
            return list[0] != null && list[0].getAdapter() != null && list[0].getAdapter().getCount() == count;
        });
        // With a count of 0 nothing is tapped, and getNextStartedActivity then returns null, as
        // the empty-tab check expects.
        if (count > 0) list[0].performItemClick(null, 0, 0);
        return shadowOf(a).getNextStartedActivity();
    }

    private static void search(SearchActivity a, String keyword) {
        ((EditText) a.findViewById(R.id.et_search)).setText(keyword);
        a.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void eachTabListsWhatTheServerFindsAndOpensIt() {
        SearchActivity a = start(SearchActivity.class);
        TabLayout tabs = (TabLayout) a.findViewById(R.id.tab);
        search(a, "奥迪");
        // The cars tab must hold exactly three hits before its first row, id "1", is opened.
        Intent next = openFirstHit(a, 3);
        assertEquals(CarDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        assertEquals("奥迪A4L", next.getStringExtra("name"));
        tabs.getTabAt(1).select();
        next = openFirstHit(a, 1);
        assertEquals(NewsContentActivity1.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("id"));
        tabs.getTabAt(2).select();
        next = openFirstHit(a, 2);
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());
        // A video row opens the player with the row's video field as "id", not its numeric id.
        assertEquals(server.db().find("videos", "id", 1).get("video").getAsString(), next.getStringExtra("id"));
        tabs.getTabAt(3).select();
        // The forum tab finds nothing for this keyword, so no screen opens and the empty-state
        // text is shown.
        assertNull(openFirstHit(a, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_empty).getVisibility());
        // A second keyword, with the forum tab still selected, fills that tab with one post.
        search(a, "油耗");
        next = openFirstHit(a, 1);
        assertEquals(ForumDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
    }

    @Test
    public void anEmptyKeywordSearchesNothing() {
        SearchActivity a = start(SearchActivity.class);
        search(a, "  ");
        waitFor(() -> "请输入关键字".equals(lastToast()));
        Fragment_Search tab = (Fragment_Search) a.getSupportFragmentManager().findFragmentById(R.id.fl);
        // A blank keyword is refused with a toast, and the tab's list never gets an adapter.
        assertNull(((ListView) tab.getView().findViewById(R.id.lv)).getAdapter());
    }
}
