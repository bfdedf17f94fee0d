/*
 * Base class of all the app's tests. Before each test it clears FileProvider's static cache,
 * starts a ShopServer and puts its base address in the "carshop.server" system property; after the
 * test it stops the server. waitFor and settle run the main looper so that answers posted from
 * network threads get handled. The other helpers sign a user in, copy rows in the server's tables,
 * start screens, read started intents and toasts, fake finger drags and collect visible texts.
 */
package support;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import app.MyApplication;
import res.MyRes;
import server.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: a fresh shop server on a free port for each test, the app pointed at it,
 * and helpers to wait for answers and read what a screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * A new server for each test, so the tables start from their seed and one test's writes never
     * reach the next.
     */
    protected ShopServer server;

    @Before
    public void startServer() throws Exception {
        // FileProvider keeps the storage roots of an earlier test's app in a static cache.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private and static, so it is read through reflection with a null target.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Port 0 lets the system choose a free port; base() then carries the real one.
        server = ShopServer.start(0);
        // Set before any screen starts, so the app sends its requests to this test's server.
        System.setProperty("carshop.server", server.base());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers arrive on other threads); a condition
     *  that throws is not yet met, and its last exception is the failure if it never holds. */
    public static void waitFor(Callable<Boolean> condition) {
        // Ten seconds, after which the wait fails.
        long end = System.currentTimeMillis() + 10000;
        Exception last = null;
        while (System.currentTimeMillis() < end) {
            // Runs every task queued on the main thread, including callbacks that network threads
            // posted.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
                // A false result clears the earlier exception, so a timeout reports a throw only
                // if the last attempt threw.
                last = null;
            } catch (Exception e) {
                last = e;
            }
            try {
                // The short sleep gives worker threads time to deliver between polls.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw last != null ? new AssertionError(last) : new AssertionError("timed out waiting");
    }

    /** Idles a while longer, so that a second answer would have arrived. */
    public static void settle() {
        // Half a second of repeated idling, with no condition to stop early.
        long end = System.currentTimeMillis() + 500;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Signs the seeded user with this phone in, as the login screen does. */
    protected JsonObject loginAs(String phone) {
        JsonObject user = server.db().find("users", "phone", phone);
        // The token the server issues is stored under MyRes.Token; commit writes it at once, so
        // the next screen sees the user signed in.
        MyApplication.getSharedPreferences().edit().putString(MyRes.Token, server.db().login(user)).commit();
        return user;
    }

    /** Adds n copies of the table's row with this id, under the new ids 100, 101 and on. */
    protected void copyRow(String table, int id, int n) {
        for (int i = 0; i < n; i++) {
            // deepCopy leaves the original row unchanged; e.g. n = 12 adds ids 100 to 111, so a
            // second call would repeat those ids.
            JsonObject row = server.db().find(table, "id", id).deepCopy();
            row.addProperty("id", 100 + i);
            server.db().table(table).add(row);
        }
    }

    protected static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Extras come as key and value pairs; a trailing key without a value is ignored, because
        // of i + 1 < length.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup() takes the activity through its start-up lifecycle until it is visible.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity opened last (its class), or null. */
    protected static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Null when nothing was started or the intent names no component.
        return next == null || next.getComponent() == null ? null : next.getComponent().getClassName();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A finger drag on a pull-to-refresh view: down pulls from the top, else up from the end. */
    public static void pull(View view, boolean down) {
        // Only a downward pull on a pull-to-refresh list first brings the list back to its top.
        if (down && view instanceof PullToRefreshBase && ((PullToRefreshBase<?>) view).getRefreshableView() instanceof AbsListView) {
            // As a finger scrolls a list back to its top first (off touch mode a list keeps its first selectable row on top).
            AbsListView list = (AbsListView) ((PullToRefreshBase<?>) view).getRefreshableView();
            // At most a hundred page-sized scrolls, stopping once the list can't scroll further
            // up.
            for (int i = 0; i < 100 && list.canScrollVertically(-1); i++) {
                list.scrollListBy(-list.getHeight());
            }
        }
        long t = SystemClock.uptimeMillis();
        // A 300-pixel drag from the centre, downward for a pull down and upward otherwise.
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f, dy = down ? 300 : -300;
        // Down, a move halfway, a move to the end, then up, spaced 50 ms apart from one start
        // time.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y + dy / 2, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** A pull down from the top and then, before the answer comes, a finger scroll down the list. */
    public static void pullDownAndScroll(PullToRefreshBase<?> view) {
        pull(view, true);
        AbsListView list = (AbsListView) view.getRefreshableView();
        // The scroll of one list height comes straight after the pull, before the main looper has
        // run.
        list.scrollListBy(list.getHeight());
    }

    /** The texts of the visible text views under the view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Invisible and gone views are skipped along with everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Texts are collected depth-first, in child order, and empty ones are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
