/*
 * Shows the user's current name in an edit field and sends an edited name back to the server.
 * onStart fetches the profile from "web_info" and fills et_name. The save button checks that the
 * trimmed text is not empty, then sends it to "web_up_name" through the keys and values lists
 * inherited from BaseActivity, and the screen closes only when the reply status is "1".
 */
package activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bean.BaseBean;
import bean.UserBean;

import com.yanzhenjie.nohttp.rest.Response;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;
import utils.ShowToast;

import yuanbaotaoche.com.R;

public class ChangeUserNameActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar tb_toolbar;
    private TextView tv_cancel,tv_save;
    private EditText et_name;
    private ImageView iv_clean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_name);
        initView();
    }

    /**
     * Every clickable view routes to onClick, which tells them apart by view id; et_name matches
     * no case there, so its click does nothing extra.
     */
    private void initView() {
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_save.setOnClickListener(this);
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setOnClickListener(this);
        iv_clean = (ImageView) findViewById(R.id.iv_clean);
        iv_clean.setOnClickListener(this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen comes back to the foreground, so the field is refilled from
        // the server and replaces any unsaved edit.
        MyHttpUtils.GetgetData("web_info", true, keys, values, new MyBaseOnResponseListener(ChangeUserNameActivity.this){
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sld",response.get());
                UserBean userBean = GsonUtils.getInstance().fromJson(response.get(),UserBean.class);
                et_name.setText(userBean.getUser_name());

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_clean:
                et_name.setText("");
                break;
            case R.id.tv_save:
                // keys and values are parallel lists paired by index, so both are emptied before
                // the single user_name pair is added.
                keys.clear();
                values.clear();

                if (submit()){
                    keys.add("user_name");
                    values.add(et_name.getText().toString().trim());
                    MyHttpUtils.GetgetData("web_up_name", true, keys, values, new MyBaseOnResponseListener(ChangeUserNameActivity.this){
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            Log.e("sld",response.get());
                            BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                            // Any status other than "1" keeps the screen open so the user can try
                            // again; the server's msg is toasted in both cases.
                            if (baseBean.getStatus().equals("1")){
                                finish();
                            }
                            ShowToast.showToast(baseBean.getMsg());
                        }
                    });
                }
                break;
        }

    }

    /**
     * Returns false and shows a toast when the trimmed name is empty; a name made only of spaces
     * counts as empty.
     */
    private boolean submit() {
        // validate
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }


}
