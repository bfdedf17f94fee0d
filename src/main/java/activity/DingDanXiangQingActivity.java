package activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import bean.DingDanBean;

import com.yanzhenjie.nohttp.rest.Response;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;
import utils.ShowToast;

import yuanbaotaoche.com.R;

/**
 * One car order's details (number, state, car, store, time, contact), by the order's "id".
 */
public class DingDanXiangQingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdan);
        DingDanActivity.initToolbar(this, "订单详情");
        findViewById(R.id.tv_pay).setVisibility(View.GONE);
        keys.clear();
        values.clear();
        keys.add("id");
        values.add(getIntent().getStringExtra("id"));
        MyHttpUtils.GetgetData("web_order_detail", true, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                DingDanBean bean = GsonUtils.getInstance().fromJson(response.get(), DingDanBean.class);
                if (!"1".equals(bean.getStatus())) {
                    ShowToast.showToast(bean.getMsg());
                    finish();
                    return;
                }
                DingDanActivity.show(DingDanXiangQingActivity.this, bean);
                TextView tv_info = (TextView) findViewById(R.id.tv_info);
                tv_info.setText("订单号：" + bean.getOrdernumber() + "\n状态：" + bean.getState()
                        + "\n下单时间：" + bean.getAdd_time() + "\n" + tv_info.getText());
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
