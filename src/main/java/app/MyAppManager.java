/*
 * Keeps one process-wide stack of activities, reached through getAppManager. Code without an
 * activity reference can use it to find the newest activity or to close every activity of a given
 * class.
 */
package app;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The stack of open activities, filled by BaseActivity: the newest one is the current activity.
 */
public class MyAppManager {
    private static final MyAppManager instance = new MyAppManager();
    private final Stack<Activity> activities = new Stack<Activity>();

    public static MyAppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public Activity getCurrentActivity() {
        // Returns null when no activity is registered.
        return activities.isEmpty() ? null : activities.lastElement();
    }

    /** Finishes every open activity of the given class. */
    public void finishActivity(Class<?> cls) {
        // The loop runs over a copy because it removes entries from the stack; removing while
        // iterating the stack directly would throw ConcurrentModificationException. The class must
        // match exactly, so subclasses of cls are left open.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (activity.getClass().equals(cls)) {
                activities.remove(activity);
                activity.finish();
            }
        }
    }
}
