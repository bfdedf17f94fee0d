/*
 * Launches MainActivity on a tall screen config against the server. It waits until the newest news
 * title and the first banner name are both shown, then prints every visible text in order. Finally
 * it checks that the three newest news titles and the five bottom tab labels are among them.
 */
package support;

import activity.MainActivity;

import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** The start: launches the launcher screen against the server and prints what the first tab shows. */
@Config(qualifiers = "w360dp-h900dp")
public class AppStart extends AppTest {
    @Test
    public void start() {
        MainActivity main = start(MainActivity.class);
        final View screen = main.findViewById(android.R.id.content);
        // Row 11 of the news table is the last seeded item and is expected at the top of the list.
        final String newest = server.db().table("news").get(11).get("title").getAsString();
        final String banner = server.db().table("banners").get(0).get("banner_name").getAsString();
        waitFor(() -> texts(screen).contains(newest) && texts(screen).contains(banner));
        List<String> shown = texts(screen);
        for (String text : shown) {
            System.out.println(text);
        }
        // Ids 12, 11 and 10: the three newest items must all be on screen.
        for (int id = 12; id > 9; id--) {
            assertTrue(shown.contains(server.db().find("news", "id", id).get("title").getAsString()));
        }
        assertTrue(shown.containsAll(Arrays.asList("首页", "选车", "论坛", "商城", "我的")));
    }
}
