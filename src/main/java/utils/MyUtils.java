/*
 * Static helpers for the login check, base64 encoding of a file, the system share chooser and the
 * navigation bar's presence and height.
 */
package utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Base64;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;

import app.MyApplication;
import res.MyRes;

public class MyUtils {

    /** Logged in: a token is stored. */
    public static boolean getTag() {
        // "kong" is the fallback when no token is stored, so any stored value other than that
        // exact string counts as logged in.
        return !MyApplication.getSharedPreferences().getString(MyRes.Token, "kong").equals("kong");
    }

    /** The file's bytes in base64. */
    public static String encodeBase64File(String path) throws Exception {
        FileInputStream in = new FileInputStream(path);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Reads in 8 KB chunks, but the whole file ends up in memory, first as bytes and then
            // as the base64 string.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP keeps the result on one line, with no line breaks inserted into the encoded
            // text.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } finally {
            // The finally block closes the stream even when reading or encoding throws; the
            // exception still reaches the caller.
            in.close();
        }
    }

    /** Shares the title, text and link through the apps the system offers. */
    public static void showShare(Context ctx, String text, String title, String img, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // EXTRA_TEXT carries the title, the text and the link on separate lines, so a target that
        // shows only the text still gets all three.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + text + "\n" + url);
        ctx.startActivity(Intent.createChooser(intent, "分享"));
    }

    public static boolean checkDeviceHasNavigationBar(Activity activity) {
        Resources res = activity.getResources();
        // Looks up a framework bool by name. An id of 0 means this system has no such resource,
        // and the method then answers false.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** Height of the on-screen navigation bar, in pixels. */
    public static int getVirtualBarHeigh(Activity activity) {
        DisplayMetrics real = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        DisplayMetrics shown = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(shown);
        // Real metrics cover the whole display while getMetrics leaves out the bar. For example,
        // 2340 − 2208 gives 132, and the result is 0 when no bar takes space.
        return real.heightPixels - shown.heightPixels;
    }
}
