/*
 * Resets a password by phone. The code row sends the phone number to get a verification code and
 * starts a 60-second countdown that blocks repeat taps. The OK button sends phone, new password
 * and code once submit finds all three filled. On status "1" the returned token is saved and the
 * login screen opens. Each request clears and refills the inherited keys and values lists in
 * matching order.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.MyApplication;

import bean.BaseBean;
import bean.CodeBean;

import com.yanzhenjie.nohttp.rest.Response;

import res.MyRes;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;
import utils.ShowToast;

import yuanbaotaoche.com.R;

/**
 * 文件描述：找回密码
 */
public class GetBackActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_back;
    private EditText et_phone;
    private EditText et_psw;
    private EditText et_code;
    private TextView tv_code;
    private Button btn_ok;
    /**
     * Countdown for the code button, kept so onDestroy can cancel it and stop ticks after the
     * screen closes.
     */
    private TimeCount time;

    @Override
    protected void onStart() {
        super.onStart();
        Log.e("", "找回密码");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_back);
        initView();
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.setOnClickListener(this);
        et_psw = (EditText) findViewById(R.id.et_psw);
        et_psw.setOnClickListener(this);
        et_code = (EditText) findViewById(R.id.et_code);
        et_code.setOnClickListener(this);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_code:
                // An empty phone stops here, before the timer starts or any request is sent.
                if (TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    ShowToast.showToast("手机号不能为空");
                    return;
                }
                // 60000 ms in total with a tick every 1000 ms. The timer starts before the
                // request, whatever the server answers, and keeps the code button unclickable
                // until onFinish.
                time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
                time.start();
                keys.clear();
                values.clear();
                keys.add("phone");
                values.add(et_phone.getText().toString().trim());
                MyHttpUtils.GetgetData("code", false, keys, values, new MyBaseOnResponseListener(context) {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        super.onSucceed(what, response);
                        CodeBean baseBean = GsonUtils.getInstance().fromJson(response.get(), CodeBean.class);
                        ShowToast.showToast(baseBean.getMsg());
                    }
                });
                break;
            case R.id.btn_ok:
                ShowToast.showToast("123");
                // submit shows its own toast for the first empty field and returns false, so no
                // request is made then.
                if (submit()) {
                    keys.clear();
                    values.clear();
                    keys.add("phone");
                    keys.add("password");
                    keys.add("code");
                    values.add(et_phone.getText().toString().trim());
                    values.add(et_psw.getText().toString().trim());
                    values.add(et_code.getText().toString().trim());
                    MyHttpUtils.GetgetData("web_up_pass", false, keys, values, new MyBaseOnResponseListener(context) {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            BaseBean registBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                            // Only a status of "1" stores the answer's token, returns to login and
                            // closes this screen. The server message is shown either way.
                            if (registBean.getStatus().equals("1")) {
                                MyApplication.getSharedPreferences().edit().putString(MyRes.Token, registBean.getToken()).commit();
                                Intent intent = new Intent(context, LoginActivity.class);
                                startActivity(intent);
                                finish();
                            }
                            ShowToast.showToast(registBean.getMsg());
                        }
                    });
                }
                break;
        }
    }

    /**
     * Checks phone, password and code in that order and stops at the first empty one. Input of
     * only spaces counts as empty because of trim.
     */
    private boolean submit() {
        // validate
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        String psw = et_psw.getText().toString().trim();
        if (TextUtils.isEmpty(psw)) {
            Toast.makeText(this, "请设置登录密码", Toast.LENGTH_SHORT).show();
            return false;
        }
        String code = et_code.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (time != null) time.cancel();
    }

    /**
     * Drives the code button's label and clickability during the wait.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the label and lets the user ask for a new code.
            tv_code.setText("获取验证码");
            tv_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            tv_code.setClickable(false);
            // Integer division drops the remainder; for example, with 42500 ms left the label
            // reads 42s.
            tv_code.setText(millisUntilFinished / 1000 + "s");
        }
    }
}
