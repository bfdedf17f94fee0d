/*
 * Registers a new account with a phone number, a password and an SMS code. Tapping the code text
 * requests a code for a non-empty phone and starts a 60-second TimeCount, which makes the text
 * unclickable and shows the seconds left. Registering first checks that all three fields are
 * filled and that the phone passes PhoneFormatCheckUtils, then calls the registered endpoint. On
 * success it saves the returned token in shared preferences and opens MainActivity. onDestroy
 * cancels a running countdown.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.InputType;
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
import utils.PhoneFormatCheckUtils;
import utils.ShowToast;

import yuanbaotaoche.com.R;

public class RegistActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_login;
    private EditText et_phone;
    private EditText et_psw;
    private EditText et_code;
    private Button btn_regist;
    private TextView tv_code;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        initView();
    }

    private void initView() {
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        tv_code = (TextView) findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_psw = (EditText) findViewById(R.id.et_psw);
        et_psw.setOnClickListener(this);
        et_code = (EditText) findViewById(R.id.et_code);
        et_code.setOnClickListener(this);
        btn_regist = (Button) findViewById(R.id.btn_regist);
        btn_regist.setOnClickListener(this);
        // The phone input type brings up a phone keypad for this field.
        et_phone.setInputType(InputType.TYPE_CLASS_PHONE);
        et_code.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_code:
                String phone = et_phone.getText().toString().trim();
                // Only emptiness is checked here; the format check runs only when registering.
                if (!TextUtils.isEmpty(phone)) {
                    // The countdown starts before the request is sent and runs whatever the server
                    // answers; each new timer replaces the field, and only the newest is cancelled
                    // in onDestroy.
                    time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
                    time.start();
                    keys.clear();
                    values.clear();
                    keys.add("phone");
                    values.add(et_phone.getText().toString().trim());
                    MyHttpUtils.GetgetData("code", false, keys,
                            values, new MyBaseOnResponseListener(context) {
                                @Override
                                public void onSucceed(int what, Response<String> response) {
                                    super.onSucceed(what, response);
                                    // Only the answer's msg is used, shown as a toast; no code
                                    // value is read from it here.
                                    CodeBean codeBean = GsonUtils.getInstance().fromJson(response.get(), CodeBean.class);
                                    ShowToast.showToast(codeBean.getMsg());
                                }
                            });
                } else {
                    ShowToast.showToast("手机号不能为空");
                }
                break;
            case R.id.btn_regist:
                if (submit()) {
                    // Runs after submit, so empty fields are reported first; whether the code is
                    // correct is left to the server.
                    if (PhoneFormatCheckUtils.isChinaPhoneLegal(et_phone.getText().toString().trim())) {
                        // The shared key and value lists are cleared so nothing from an earlier
                        // request remains, then filled in matching order: phone, password, code.
                        keys.clear();
                        values.clear();
                        keys.add("phone");
                        keys.add("password");
                        keys.add("code");
                        values.add(et_phone.getText().toString().trim());
                        values.add(et_psw.getText().toString().trim());
                        values.add(et_code.getText().toString().trim());
                        MyHttpUtils.GetgetData("registered", false, keys,
                                values, new MyBaseOnResponseListener(context) {
                                    @Override
                                    public void onSucceed(int what, Response<String> response) {
                                        super.onSucceed(what, response);
                                        Log.e("sld", response.get());
                                        BaseBean registBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                                        // This bean carries status as a string, so it is compared
                                        // with "1". Only then is the answer's token stored.
                                        if (registBean.getStatus().equals("1")) {
                                            MyApplication.getSharedPreferences().edit().putString(MyRes.Token, registBean.getToken()).commit();
                                            Intent intent = new Intent(context, MainActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                        // Shown for any status, and also after finish on success.
                                        ShowToast.showToast(registBean.getMsg());

                                    }
                                });
                    } else {
                        ShowToast.showToast("手机号格式非法");
                    }


                }
                break;
            case R.id.tv_login:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Checks phone, password and code in that order and stops at the first empty one, so only one
     * toast appears per tap.
     */
    private boolean submit() {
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
        // Stops the ticks so they no longer update tv_code after the activity is destroyed; time
        // stays null if no code was ever requested.
        if (time != null) time.cancel();
    }

    private TimeCount time;

    /**
     * Countdown that locks tv_code while it runs and unlocks it when it finishes; onTick and
     * onFinish run on the thread that started it.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            // Restores the label and lets the user request another code.
            tv_code.setText("获取验证码");
            tv_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Set again on every tick, so the text stays unclickable for the whole countdown.
            tv_code.setClickable(false);
            // Integer division drops the fraction: 42500 ms left shows "42s".
            tv_code.setText(millisUntilFinished / 1000 + "s");
        }
    }

}
