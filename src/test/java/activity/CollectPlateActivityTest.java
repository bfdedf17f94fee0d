/*
 * Tests for the list of collected forum boards. A logged-in user's collections come from the fake
 * server, every board is shown, and tapping one opens its board screen with its id and name.
 */
package activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;

import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CollectPlateActivityTest extends AppTest {
    @Test
    public void showsEveryCollectedBoardAndOpensOne() {
        loginAs("13800000001");
        // Adds a type 5 collection for user 1, which brings the list to three boards.
        server.db().table("collections").add(com.google.gson.JsonParser.parseString("{\"user_id\":1,\"type\":5,\"target_id\":6}").getAsJsonObject());
        CollectPlateActivity a = start(CollectPlateActivity.class);
        final RecyclerView rc = (RecyclerView) a.findViewById(R.id.rc);
        waitFor(() -> rc.getAdapter() != null);
        assertEquals(3, rc.getAdapter().getItemCount());
        // Builds and binds the holder for position 2 by hand, so its click handler can be fired
        // without a layout pass.
        RecyclerView.ViewHolder h = rc.getAdapter().createViewHolder(rc, 0);
        rc.getAdapter().bindViewHolder(h, 2);
        h.itemView.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CardActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("id"));
        assertEquals("奥迪A4L论坛", next.getStringExtra("name"));
    }

    @Test
    public void needsLogin() {
        CollectPlateActivity a = start(CollectPlateActivity.class);
        // Without login the screen sends the user to log in.
        assertEquals(LoginActivity.class.getName(), nextScreen(a));
    }
}
