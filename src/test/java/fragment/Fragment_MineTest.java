/*
 * Hosts Fragment_Mine alone in a bare AppCompatActivity and checks the profile page signed out and
 * signed in. mine() builds a fresh host on each call and keeps it in host, which open() uses to
 * read the activity a click started. Signed out, every entry but settings leads to the login
 * screen. Signed in, the name and counts appear and each entry opens its own screen.
 */
package fragment;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTest;
import yuanbaotaoche.com.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class Fragment_MineTest extends AppTest {
    private AppCompatActivity host;

    private View mine() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment_Mine mine = Fragment_Mine.newInstance("我的");
        // commitNow attaches the fragment at once, so getView() is ready on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        return mine.getView();
    }

    private String open(View view, int id) {
        view.findViewById(id).performClick();
        // Reading the next started activity consumes it, so each call sees only its own click.
        return nextScreen(host);
    }

    @Test
    public void loggedOutShowsLoginAndEntriesOpenLogin() {
        final View view = mine();
        // Even signed out, the counts are filled in with zero.
        waitFor(() -> "帖子 ： 0".equals(((TextView) view.findViewById(R.id.tv1)).getText().toString()));
        assertEquals("注册/登录", ((TextView) view.findViewById(R.id.tv_login)).getText().toString());
        for (int id : new int[]{R.id.ll_collect, R.id.tv1, R.id.tv2, R.id.tv3, R.id.ll_order, R.id.ll_change, R.id.ll_message, R.id.ll_join, R.id.ll_shop, R.id.tv_login}) {
            // Every entry in this list needs a sign-in, so each one opens the login screen.
            assertEquals("activity.LoginActivity", open(view, id));
        }
        assertEquals("activity.SettingActivity", open(view, R.id.ll_setting));
    }

    @Test
    public void loggedInShowsNameCountsAndOpensEntries() {
        // The seeded user with two posts, one follow and two fans.
        loginAs("13800000001");
        final View view = mine();
        // Waits until both the name and the fan count are shown before the other counts are
        // checked.
        waitFor(() -> "车友小王".equals(((TextView) view.findViewById(R.id.tv_login)).getText().toString())
                && "粉丝 ： 2".equals(((TextView) view.findViewById(R.id.tv3)).getText().toString()));
        assertEquals("帖子 ： 2", ((TextView) view.findViewById(R.id.tv1)).getText().toString());
        assertEquals("关注 ： 1", ((TextView) view.findViewById(R.id.tv2)).getText().toString());
        view.findViewById(R.id.tv2).performClick();
        Intent personal = shadowOf(host).getNextStartedActivity();
        assertEquals("activity.PersonalActivity", personal.getComponent().getClassName());
        // The follow count opens the personal list with type "2".
        assertEquals("2", personal.getStringExtra("type"));
        assertEquals("activity.MyCollectActivity", open(view, R.id.ll_collect));
        assertEquals("activity.MyMessageActivity", open(view, R.id.ll_message));
        assertEquals("activity.JoinActivity", open(view, R.id.ll_join));
        assertEquals("activity.ChangeUserActivity", open(view, R.id.ll_change));
        assertEquals("activity.CarOrderActivity", open(view, R.id.ll_order));
        assertEquals("activity.MyShopActivity", open(view, R.id.ll_shop));
        // Even signed in, the name area still opens the login screen.
        assertEquals("activity.LoginActivity", open(view, R.id.tv_login));
    }
}
