/*
 * Settings screen that opens each setting page, shows the cache size, and lets the user clear the
 * cache or log out. One onClick handles both the rows and the buttons of the clear-cache popup.
 * The popup is built anew on each tap of the cache row and dims the window while shown, and its
 * dismiss listener restores full opacity. Confirming clears all cache through CacheManager,
 * refreshes the size label and dismisses. Logging out removes the stored token and closes the
 * screen.
 */
package activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.MyApplication;

import res.MyRes;

import utils.CacheManager;
import utils.MyUtils;

import yuanbaotaoche.com.R;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar tb_toolbar;
    private LinearLayout ll_address;
    private LinearLayout ll_push;
    private LinearLayout ll_media;
    private TextView tv_cache;
    private LinearLayout ll_cache;
    private LinearLayout ll_feedback;
    private LinearLayout ll_about;
    private LinearLayout ll_law;
    private TextView tv_finish;
    private Button btn_ok;
    /**
     * Set only when the cache row is tapped; the popup buttons that use it exist only after that.
     */
    PopupWindow popupWindow;
    private LinearLayout alpha;
    private Button btn_cancel;
    /**
     * Reused by every navigation branch in onClick.
     */
    Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);


        initView();
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:

                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        ll_address = (LinearLayout) findViewById(R.id.ll_address);
        ll_address.setOnClickListener(this);
        ll_push = (LinearLayout) findViewById(R.id.ll_push);
        ll_push.setOnClickListener(this);
        ll_media = (LinearLayout) findViewById(R.id.ll_media);
        ll_media.setOnClickListener(this);
        tv_cache = (TextView) findViewById(R.id.tv_cache);
        tv_cache.setOnClickListener(this);
        // If computing the size throws, the stack trace is printed and the label keeps its layout
        // text.
        try {
            String totalCacheSize = CacheManager.getTotalCacheSize(context);
            tv_cache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ll_cache = (LinearLayout) findViewById(R.id.ll_cache);
        ll_cache.setOnClickListener(this);
        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
        ll_feedback.setOnClickListener(this);
        ll_about = (LinearLayout) findViewById(R.id.ll_about);
        ll_about.setOnClickListener(this);
        ll_law = (LinearLayout) findViewById(R.id.ll_law);
        ll_law.setOnClickListener(this);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        tv_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_address://我的地址
                // The address page opens only when MyUtils.getTag() returns true; otherwise the
                // user is sent to LoginActivity.
                if (MyUtils.getTag()) {
                    intent = new Intent(SettingActivity.this, MyAddressActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(SettingActivity.this, LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.ll_push://推送设置
                intent = new Intent(SettingActivity.this, PushSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_media://通用设置
                intent = new Intent(SettingActivity.this, MediaSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_cache:
                //弹出popupwindows
                View contentView = View.inflate(this, R.layout.popu_cache, null);
                popupWindow = new PopupWindow(this);
                popupWindow.setContentView(contentView);
                btn_ok = (Button) contentView.findViewById(R.id.btn_ok);
                btn_ok.setOnClickListener(this);
                alpha = (LinearLayout) contentView.findViewById(R.id.alpha);
                alpha.setOnClickListener(this);
                // This id comes from the takephoto library's R class, so the matching case in the
                // switch must use that same id.
                btn_cancel = (Button) contentView.findViewById(com.jph.takephoto.R.id.btn_cancel);
                btn_cancel.setOnClickListener(this);
                // ARGB color: black at alpha 0xb0, giving a translucent dark backdrop behind the
                // popup.
                ColorDrawable dw = new ColorDrawable(0xb0000000);
                popupWindow.setBackgroundDrawable(dw);

                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                // Dims the activity window to 0.7 while the popup is visible; onDismiss sets it
                // back to 1.0.
                attributes.alpha = 0.7f;
                getWindow().setAttributes(attributes);


                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                // Focusable, so the popup takes input and the back key dismisses it.
                popupWindow.setFocusable(true);
                // Pinned to the bottom of the window, raised 100 pixels.
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 100);

                // Every way the popup closes runs this listener, including the confirm and cancel
                // buttons, so the window always gets its full opacity back.
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1.0f;
                        getWindow().setAttributes(params);
                    }
                });

                break;
            case R.id.ll_feedback://意见反馈
                intent = new Intent(SettingActivity.this, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_about://关于
                intent = new Intent(SettingActivity.this, AboutAppActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_law://法律条款
                intent = new Intent(SettingActivity.this, LawActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_finish://关闭登陆
                // commit writes the removal synchronously, so the token is gone before the screen
                // closes.
                MyApplication.getSharedPreferences().edit().remove(MyRes.Token).commit();
                finish();

                break;
            case R.id.btn_ok:
                // This case is reached only from the popup, so popupWindow is already set when
                // dismiss is called below.
                CacheManager.clearAllCache(context);
                try {
                    // The size is read again after clearing, so the label shows what remains.
                    String totalCacheSize = CacheManager.getTotalCacheSize(context);
                    tv_cache.setText(totalCacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popupWindow.dismiss();
                break;
            case com.jph.takephoto.R.id.btn_cancel:
                // Cancel only closes the popup, and the dismiss listener restores the window
                // opacity.
                popupWindow.dismiss();
                break;
        }
    }
}
