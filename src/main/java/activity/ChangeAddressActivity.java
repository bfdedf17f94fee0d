package activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import bean.BaseBean;
import bean.MyAddressBean;

import com.yanzhenjie.nohttp.rest.Response;

import org.greenrobot.eventbus.EventBus;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;
import utils.PhoneFormatCheckUtils;
import utils.ShowToast;

import yuanbaotaoche.com.R;

/**
 * Edits the address "address_id" (web_up_address), or adds one when the extra is absent
 * (web_add_address). A saved change posts "change" so the address list reloads.
 */
public class ChangeAddressActivity extends BaseActivity implements View.OnClickListener {
    private static final String[] FIELDS = {"contact", "phone", "province", "city", "area", "address"};
    private Toolbar tb_toolbar;
    private TextView tv_title;
    private EditText et_name, et_phone, et_province, et_city, et_area, et_address;
    private Button btn_ok;
    String address_id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_address);
        address_id = getIntent().getStringExtra("address_id");
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_name = (EditText) findViewById(R.id.et_name);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_province = (EditText) findViewById(R.id.et_province);
        et_city = (EditText) findViewById(R.id.et_city);
        et_area = (EditText) findViewById(R.id.et_area);
        et_address = (EditText) findViewById(R.id.et_address);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        if (address_id != null) {
            tv_title.setText("编辑地址");
            getData();
        }
    }

    /** Fills the fields with the address being edited, read from the user's address list. */
    private void getData() {
        keys.clear();
        values.clear();
        MyHttpUtils.GetgetData("web_user_address", true, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                MyAddressBean myAddressBean = GsonUtils.getInstance().fromJson(response.get(), MyAddressBean.class);
                for (MyAddressBean.AddressBean a : myAddressBean.getAddress()) {
                    if ((a.getId() + "").equals(address_id)) {
                        et_name.setText(a.getContact());
                        et_phone.setText(a.getPhone());
                        et_province.setText(a.getProvince());
                        et_city.setText(a.getCity());
                        et_area.setText(a.getArea());
                        et_address.setText(a.getAddress());
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        EditText[] fields = {et_name, et_phone, et_province, et_city, et_area, et_address};
        keys.clear();
        values.clear();
        for (int i = 0; i < fields.length; i++) {
            String value = fields[i].getText().toString().trim();
            if (TextUtils.isEmpty(value)) {
                ShowToast.showToast("请填写完整的地址信息");
                return;
            }
            keys.add(FIELDS[i]);
            values.add(value);
        }
        if (!PhoneFormatCheckUtils.isChinaPhoneLegal(values.get(1))) {
            ShowToast.showToast("请输入正确的手机号");
            return;
        }
        if (address_id != null) {
            keys.add("id");
            values.add(address_id);
        }
        MyHttpUtils.GetgetData(address_id == null ? "web_add_address" : "web_up_address", true, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                if (baseBean.getStatus().equals("1")) {
                    EventBus.getDefault().post("change");
                    finish();
                }
                ShowToast.showToast(baseBean.getMsg());
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
