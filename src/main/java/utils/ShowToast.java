package utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.MyApplication;

/**
 * Shows a short toast with the application context, on the main thread whatever thread calls.
 */
public class ShowToast {
    /**
     * Created once, bound to the main looper. Posting through it delays the toast until the
     * current main-thread message ends, even when called on that thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void showToast(final String text) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The application context lets the toast outlive whichever activity asked for it.
                Toast.makeText(MyApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
