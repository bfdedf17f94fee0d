/*
 * Service that prepares the Tencent X5 web engine when started. onCreate first starts environment
 * initialization with a callback that logs each stage, then calls preInit only if the core is not
 * yet initialized. onBind returns null, so the service can be started but not bound.
 */
package utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;

/**
 * 使用腾讯X5功能加载前
 */
public class X5Service extends Service {


    /**
     * Both callbacks only log progress; nothing waits on them.
     */
    QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {
        @Override
        public void onCoreInitFinished() {
            Log.d("gggbbb", "预加载中...1");
        }

        @Override
        public void onViewInitFinished() {
            Log.d("gggbbb","预加载中...2");
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        Log.e("xxxxxxxxxxxxxxxxxxxxxx", "xxxxxxxxxxxxxxxxxxxxxx");

        initX5();
        preinitX5WebCore();

    }

    /***
     * 用来初始化X5内核
     * ***/
    private void initX5() {
        QbSdk.initX5Environment(getApplicationContext(), QbSdk.WebviewInitType.GET_COREVERSION_AND_PRELOAD, cb);

        Log.d("gggbbb","预加载中...");

    }

    private void preinitX5WebCore() {
        if (!QbSdk.isTbsCoreInited()) {
            QbSdk.preInit(getApplicationContext(), null);
        }
    }
}
