/*
 * Runs third-party sign-in through ShareSDK for WeChat, Sina Weibo and QQ, then trades the
 * returned profile for an app token. A click on one of three text views picks a platform, sets a
 * PlatformActionListener and starts authorization. On completion the listener copies the user id,
 * name and icon into the paired keys and values lists and sends them to a platform-specific
 * endpoint. A reply with status "1" stores the token in shared preferences and closes the screen.
 * A fourth view opens LoginActivity instead.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import app.MyApplication;

import bean.BaseBean;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.yanzhenjie.nohttp.rest.Response;

import java.util.HashMap;

import res.MyRes;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;
import utils.ShowToast;

import yuanbaotaoche.com.R;

/**
 * Serves as the click listener for all four text views, so a single onClick switch on the view id
 * sends each tap to its flow.
 */
public class OtherLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Assigned in initView, which must run before setSupportActionBar reads it, or a null toolbar
     * would be installed.
     */
    private Toolbar tb_toolbar;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv_finish;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_other_login);
        initView();
        setSupportActionBar(tb_toolbar);
        // Turns off the up arrow and the built-in title, so the toolbar shows only what its layout
        // defines.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item closes this screen; the superclass result is still returned for every
            // item, including this one.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv_finish = (TextView) findViewById(R.id.tv_finish);

        // All four views share this activity as their listener, and onClick tells them apart by
        // id.
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv1:
                //                微信登录
                final Platform wx = ShareSDK.getPlatform(Wechat.NAME);
                // The same three calls repeat for each platform below: SSOSetting,
                // setPlatformActionListener, then authorize and showUser.
                wx.SSOSetting(false);
                Log.e("sld", "微信开始");
                wx.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        // After a completed authorization the platform's PlatformDb holds the user
                        // data, and later calls read it from here.
                        PlatformDb platDB = platform.getDb();
                        Log.e("sld", "成功");
                        platDB.getUserIcon();
                        platDB.getUserId();
                        platDB.getUserName();
                        Log.e("sldddd", "" + platDB.getUserId());
                        Log.e("sldddd", "" + platDB.getUserIcon());
                        Log.e("sldddd", "" + platDB.getUserName());
                        // The keys and values lists are shared between requests, so they are
                        // emptied before refilling. Otherwise a second login attempt would send
                        // six keys instead of three.
                        keys.clear();
                        values.clear();
                        // Keys and values pair by index: openid goes with the user id, user_name
                        // with the name, avatar with the icon. Add them in the same order in both
                        // lists.
                        keys.add("openid");
                        keys.add("user_name");
                        keys.add("avatar");
                        // Prefixing with "" turns each value into a String, and a null becomes the
                        // four-character text "null" rather than a null entry.
                        values.add("" + platDB.getUserId());
                        values.add("" + platDB.getUserName());
                        values.add("" + platDB.getUserIcon());

                        // Sends the profile to the WeChat endpoint. Weibo and QQ use the same
                        // request and differ only in the endpoint name.
                        MyHttpUtils.GetgetData("web_wx_login", false, keys, values, new MyBaseOnResponseListener(context) {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                // Parses the whole reply as a BaseBean, which carries the status,
                                // token and message read below.
                                BaseBean registBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                                // Only status "1" counts as success. In that case the token is
                                // stored under MyRes.Token with a synchronous commit before the
                                // activity finishes, so the next screen can read it.
                                if (registBean.getStatus().equals("1")) {
                                    MyApplication.getSharedPreferences().edit().putString(MyRes.Token, registBean.getToken()).commit();
                                    finish();
                                }

                                // The server message is shown on both success and failure, even
                                // after finish has been called.
                                ShowToast.showToast(registBean.getMsg());
                            }
                        });
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        // Any authorization error ends with a toast asking the user to log in
                        // again, and no request is sent.
                        ShowToast.showToast("获取权限失败，请重新登录");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        // A user cancel is only logged, and the screen stays open for another try.
                        Log.e("sld", "取消");
                    }
                });
                // authorize starts the platform login, and showUser with null asks for the current
                // authorized user's profile, which leads to onComplete above.
                wx.authorize();
                wx.showUser(null);
                break;
            case R.id.tv2:
                // Sina Weibo runs the WeChat flow step for step, posting to web_wb_login.
                Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                weibo.SSOSetting(false);
                weibo.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        PlatformDb platDB = platform.getDb();
                        //通过getDb().get****()获取对应的值
                        platDB.getUserIcon();//获取用户头像
                        platDB.getUserId();//获取用户uid
                        platDB.getUserName();//获取用户名字
                        Log.e("sldddd", "" + platDB.getUserId());
                        Log.e("sldddd", "" + platDB.getUserIcon());
                        Log.e("sldddd", "" + platDB.getUserName());
                        keys.clear();
                        values.clear();
                        keys.add("openid");
                        keys.add("user_name");
                        keys.add("avatar");
                        values.add("" + platDB.getUserId());
                        values.add("" + platDB.getUserName());
                        values.add("" + platDB.getUserIcon());
                        // Same request shape as the WeChat branch. Only the endpoint differs.
                        MyHttpUtils.GetgetData("web_wb_login", false, keys, values, new MyBaseOnResponseListener(context) {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                BaseBean registBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                                if (registBean.getStatus().equals("1")) {
                                    MyApplication.getSharedPreferences().edit().putString(MyRes.Token, registBean.getToken()).commit();
                                    finish();
                                }

                                ShowToast.showToast(registBean.getMsg());
                            }
                        });
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ShowToast.showToast("获取权限失败，请重新登录");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Log.e("sld", "取消");
                    }
                });
                weibo.authorize();
                weibo.showUser(null);
                break;
            case R.id.tv3:
                //QQ
                Platform qq = ShareSDK.getPlatform(QQ.NAME);
                qq.SSOSetting(false);
                qq.setPlatformActionListener(new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                        Log.e("sld", "qq成功");
                        PlatformDb platDB = platform.getDb();
                        //通过getDb().get****()获取对应的值
                        platDB.getUserIcon();//获取用户头像
                        platDB.getUserId();//获取用户uid
                        platDB.getUserName();//获取用户名字
                        Log.e("sldddd", "" + platDB.getUserId());
                        Log.e("sldddd", "" + platDB.getUserIcon());
                        Log.e("sldddd", "" + platDB.getUserName());
                        keys.clear();
                        values.clear();
                        keys.add("openid");
                        keys.add("user_name");
                        keys.add("avatar");
                        values.add("" + platDB.getUserId());
                        values.add("" + platDB.getUserName());
                        values.add("" + platDB.getUserIcon());
                        MyHttpUtils.GetgetData("web_qq_login", false, keys, values, new MyBaseOnResponseListener(context) {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                BaseBean registBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                                // Same success rule: status "1" saves the token and closes the
                                // screen.
                                if (registBean.getStatus().equals("1")) {
                                    MyApplication.getSharedPreferences().edit().putString(MyRes.Token, registBean.getToken()).commit();
                                    finish();
                                }

                                ShowToast.showToast(registBean.getMsg());
                            }
                        });
                    }

                    @Override
                    public void onError(Platform platform, int i, Throwable throwable) {
                        ShowToast.showToast("获取权限失败，请重新登录");
                    }

                    @Override
                    public void onCancel(Platform platform, int i) {
                        Log.e("sld", "qq取消");
                    }
                });
                qq.authorize();
                qq.showUser(null);
                break;
            case R.id.tv_finish:
//                完成
                Intent intent = new Intent(this,LoginActivity.class);
                startActivity(intent);
                break;
        }
    }
}
