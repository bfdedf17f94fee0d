/*
 * Collects a phone number and password, checks that both are non-empty, and sends them as the
 * web_login request. When the reply has status "1", the returned token is stored in the
 * application's shared preferences under MyRes.Token and the screen closes. onCreate inflates the
 * layout, and initView binds the views and sends every click to onClick. onClick either opens the
 * password-recovery, registration or other-login screen, or runs submit before making the request.
 * The server's message is shown as a toast whatever the status.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.MyApplication;

import bean.BaseBean;

import com.yanzhenjie.nohttp.rest.Response;

import res.MyRes;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;
import utils.ShowToast;

import yuanbaotaoche.com.R;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone, er_psw;
    private Button btn_login;
    private TextView tv_get_back, tv_regist, tv_other_login;
    Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        et_phone = ((EditText) findViewById(R.id.et_phone));
        er_psw = ((EditText) findViewById(R.id.er_psw));
        btn_login = ((Button) findViewById(R.id.btn_login));
        // The phone input type brings up a numeric keyboard for the phone field.
        et_phone.setInputType(EditorInfo.TYPE_CLASS_PHONE);
        btn_login.setOnClickListener(this);
        tv_get_back = ((TextView) findViewById(R.id.tv_get_back));
        tv_get_back.setOnClickListener(this);
        tv_regist = ((TextView) findViewById(R.id.tv_regist));
        tv_regist.setOnClickListener(this);
        tv_other_login = ((TextView) findViewById(R.id.tv_other_login));
        tv_other_login.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_get_back://找回密码
                intent = new Intent(LoginActivity.this, GetBackActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_regist://注册
                intent = new Intent(LoginActivity.this, RegistActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_login:
                // submit shows its own toast on empty input, so nothing is sent unless both fields
                // still hold text after trimming.
                if (submit()) {
                    // keys and values are matched by index. Clearing both first stops entries from
                    // an earlier tap being sent again, and phone and password must be added to the
                    // two lists in the same order.
                    keys.clear();
                    values.clear();
                    keys.add("phone");
                    keys.add("password");
                    values.add(et_phone.getText().toString().trim());
                    values.add(er_psw.getText().toString().trim());
                    MyHttpUtils.GetgetData("web_login", false, keys, values, new MyBaseOnResponseListener(context) {
                                @Override
                                public void onSucceed(int what, Response<String> response) {
                                    super.onSucceed(what, response);
                                    Log.e("sld",response.get());
                                    BaseBean registBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                                    // Only status "1" saves the token and finishes the screen; any
                                    // other status leaves the user here with the fields unchanged.
                                    if (registBean.getStatus().equals("1")){
                                        MyApplication.getSharedPreferences().edit().putString(MyRes.Token, registBean.getToken()).commit();
                                        LoginActivity.this.finish();
                                    }
                                    ShowToast.showToast(registBean.getMsg());
                                }
                            }
                    );
                }

                break;
            case R.id.tv_other_login:
                intent = new Intent(LoginActivity.this, OtherLoginActivity.class);
                startActivity(intent);
                // Unlike the recovery and registration links, this one also finishes the login
                // screen, so going back from OtherLoginActivity does not return here.
                finish();

                break;
        }
    }

    /**
     * Returns false at the first empty field, after showing a toast. Trimming happens before the
     * check, so a field of only spaces counts as empty: "  " becomes "" and fails.
     */
    private boolean submit() {

        // validate
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return false;
        }

        String psw = er_psw.getText().toString().trim();
        if (TextUtils.isEmpty(psw)) {
            Toast.makeText(this, "请设置登录密码", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }
}
