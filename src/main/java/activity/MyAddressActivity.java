package activity;

import adapter.MyAddressAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bean.MyAddressBean;

import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

/**
 * The user's addresses (web_user_address). Rows are edited, deleted and made default by
 * MyAddressAdapter; the list reloads on the EventBus String "change".
 */
public class MyAddressActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar tb_toolbar;
    private ListView lv;
    private TextView tv_add;
    List<MyAddressBean.AddressBean> allAddress = new ArrayList<>();
    MyAddressAdapter myAddressAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_address);
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        lv = (ListView) findViewById(R.id.lv);
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        myAddressAdapter = new MyAddressAdapter(allAddress, context);
        lv.setAdapter(myAddressAdapter);
        EventBus.getDefault().register(this);
        getData();
    }

    private void getData() {
        keys.clear();
        values.clear();
        MyHttpUtils.GetgetData("web_user_address", true, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                MyAddressBean myAddressBean = GsonUtils.getInstance().fromJson(response.get(), MyAddressBean.class);
                allAddress.clear();
                allAddress.addAll(myAddressBean.getAddress());
                myAddressAdapter.notifyDataSetChanged();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChange(String event) {
        if ("change".equals(event)) {
            getData();
        }
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(context, ChangeAddressActivity.class));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
