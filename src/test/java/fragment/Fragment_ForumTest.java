/*
 * Shared helpers for the forum tests, plus one test of the forum tab itself. openForum starts
 * MainActivity, selects the third bottom tab and waits for the fragment tagged "tab2". child polls
 * that fragment's child fragments until the pager has made a page of the wanted class. addPosts
 * writes posts straight into the server's Db, so the next request returns them.
 */
package fragment;

import activity.MainActivity;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonParser;

import org.junit.Test;

import server.Db;
import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;

public class Fragment_ForumTest extends AppTest {
    /** Starts the app and opens its forum tab. */
    public static Fragment_Forum openForum() {
        final MainActivity main = start(MainActivity.class);
        ((TabLayout) main.findViewById(R.id.tab_main)).getTabAt(2).select();
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("tab2") != null);
        return (Fragment_Forum) main.getSupportFragmentManager().findFragmentByTag("tab2");
    }

    /** The forum tab's child fragment of this class, once the pager made it. */
    public static <T extends Fragment> T child(final Fragment_Forum forum, final Class<T> type) {
        // A one-element array, because the lambda can't assign a local; if several fragments
        // match, the last one wins.
        final Object[] found = new Object[1];
        waitFor(() -> {
            // The list holds only pages the pager has created, so an uncreated page keeps the wait
            // going.
            for (Fragment f : forum.getChildFragmentManager().getFragments()) if (type.isInstance(f)) found[0] = f;
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Adds n plain posts to a board, as if other users had written them. */
    public static void addPosts(Db db, int forumId, int n) {
        for (int i = 0; i < n; i++) {
            // Fresh ids follow the seeded ones, e.g. eight posts after seven seeded ones get ids 8
            // to 15 and sort as the newest.
            int id = db.nextId("posts");
            // Every added post is by user 3, with no images, not marked best and with no likes.
            db.table("posts").add(JsonParser.parseString("{\"id\":" + id + ",\"forum_id\":" + forumId + ",\"user_id\":3,\"title\":\"帖子" + id
                    + "\",\"content\":\"内容\",\"image\":[],\"time\":\"2025-04-01 10:00\",\"best\":0,\"commentlikeds\":0}").getAsJsonObject());
        }
    }

    @Test
    public void forumTabHoldsPostsAndBoards() {
        Fragment_Forum forum = openForum();
        TabLayout tab = (TabLayout) forum.getView().findViewById(R.id.tab);
        assertEquals(2, tab.getTabCount());
        assertEquals("帖子", tab.getTabAt(0).getText());
        assertEquals("板块", tab.getTabAt(1).getText());
        final Fragment_ForumChild1 posts = child(forum, Fragment_ForumChild1.class);
        // The seven seeded posts.
        waitFor(() -> posts.allData.size() == 7);
        tab.getTabAt(1).select();
        // Selecting the tab moves the pager right away, without waiting for a request.
        assertEquals(1, ((ViewPager) forum.getView().findViewById(R.id.vp)).getCurrentItem());
        final Fragment_ForumChild2 boards = child(forum, Fragment_ForumChild2.class);
        // The boards page exists only after the pager reaches it, and its strip adapter only after
        // its answer.
        waitFor(() -> boards.rc.getAdapter() != null);
    }
}
