/*
 * Posts form requests to the app server through the shared CallServer queue, attaching the stored
 * login token to each one.
 */
package utils;

import activity.LoginActivity;

import android.app.Activity;
import android.content.Intent;

import app.MyAppManager;
import app.MyApplication;

import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.util.ArrayList;

import res.MyRes;

public class MyHttpUtils {
    /**
     * Request id given to CallServer, incremented after each send so queued requests get distinct
     * numbers.
     */
    static int what = 1;

    public static void GetgetData(String url, boolean checkToken, ArrayList<String> keys, ArrayList<String> values, OnResponseListener onResponseListener) {
        Request<String> request = NoHttp.createStringRequest(System.getProperty("carshop.server", "https://www.carshop.example/") + url, RequestMethod.POST);
        String token = MyApplication.getSharedPreferences().getString(MyRes.Token, "kong");
        request.add("token", token);
        // keys and values pair up by index, so values needs at least as many entries as keys.
        for (int i = 0; i < keys.size(); i++) {
            request.add(keys.get(i), values.get(i));
        }
        // "kong" marks a missing token. When a token is required and missing, LoginActivity opens
        // from the current activity and nothing is queued.
        if (checkToken&&token.equals("kong")){
            //没有授权从新登录
            Activity currentActivity = MyAppManager.getAppManager().getCurrentActivity();
            Intent intent = new Intent(currentActivity, LoginActivity.class);
            currentActivity.startActivity(intent);
        }else {
            CallServer.getInstance().add(what++, request, onResponseListener);
        }
    }


}
