/*
 * Sets up process-wide state when the app starts: it stores itself for static access, initialises
 * NoHttp before any request can be made, and starts X5Service.
 */
package app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.yanzhenjie.nohttp.NoHttp;

import res.MyRes;
import utils.X5Service;

/**
 * The application: keeps the shared preferences (file MyRes.Config) and starts, at launch,
 * the request queue and the X5 web core service.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // This is assigned first so that anything started later in onCreate can use getInstance;
        // before it runs, getInstance returns null and getSharedPreferences throws.
        instance = this;
        NoHttp.initialize(this);
        startService(new Intent(this, X5Service.class));
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static SharedPreferences getSharedPreferences() {
        return instance.getSharedPreferences(MyRes.Config, Context.MODE_PRIVATE);
    }
}
