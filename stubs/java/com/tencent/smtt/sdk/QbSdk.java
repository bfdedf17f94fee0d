// Stand-in for the Tencent X5 engine setup (not served): the system WebView is the core, ready once initialised.
package com.tencent.smtt.sdk;

import android.content.Context;

public class QbSdk {
    private static volatile boolean coreInited;

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished();
    }

    public enum WebviewInitType { GET_COREVERSION_AND_PRELOAD }

    public static void initX5Environment(Context context, WebviewInitType type, PreInitCallback callback) {
        preInit(context, callback);
    }

    public static void preInit(Context context, PreInitCallback callback) {
        // Ready at once, and both callbacks run synchronously here, while X5 initialises
        // asynchronously.
        coreInited = true;
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished();
        }
    }

    public static boolean isTbsCoreInited() {
        return coreInited;
    }
}
