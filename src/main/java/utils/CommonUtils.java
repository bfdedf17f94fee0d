/*
 * Converts pixels to dp, and adding 0.5 before the cast rounds: 31 px at density 2 gives 15.5 +
 * 0.5, which is 16.
 */
package utils;

import android.content.Context;

public class CommonUtils {

    public static int px2dip(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
