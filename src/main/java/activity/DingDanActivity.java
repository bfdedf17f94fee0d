package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bean.DingDanBean;

import com.bumptech.glide.Glide;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.GsonUtils;
import utils.ShowToast;

import yuanbaotaoche.com.R;

/**
 * The order just made: shows the web_car_confirm answer in "data" and goes on to pay it.
 */
public class DingDanActivity extends BaseActivity implements View.OnClickListener {
    String data;
    DingDanBean dingDanBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dingdan);
        data = getIntent().getStringExtra("data");
        initToolbar(this, "确认订单");
        dingDanBean = GsonUtils.getInstance().fromJson(data, DingDanBean.class);
        if (!"1".equals(dingDanBean.getStatus())) {
            ShowToast.showToast(dingDanBean.getMsg());
            finish();
            return;
        }
        show(this, dingDanBean);
        findViewById(R.id.tv_pay).setOnClickListener(this);
    }

    /** The order layout is shared with the details screen. */
    static void initToolbar(BaseActivity activity, String title) {
        activity.setSupportActionBar((Toolbar) activity.findViewById(R.id.tb_toolbar));
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((TextView) activity.findViewById(R.id.tv_title)).setText(title);
    }

    static void show(Activity activity, DingDanBean bean) {
        Glide.with(activity).load(bean.getBrand_img()).into((ImageView) activity.findViewById(R.id.iv_car));
        ((TextView) activity.findViewById(R.id.tv_name)).setText(bean.getBrand_name());
        ((TextView) activity.findViewById(R.id.tv_info)).setText("车款：" + bean.getCar_name()
                + "\n颜色：" + bean.getColor_name() + "\n数量：" + bean.getNumber()
                + "\n经销商：" + bean.getStore_name() + "\n提车时间：" + bean.getTime()
                + "\n联系人：" + bean.getTityname() + "  " + bean.getTityphone());
        ((TextView) activity.findViewById(R.id.tv_money)).setText("合计 ¥:" + bean.getTotal());
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("order_num", dingDanBean.getOrdernumber());
        startActivity(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusCar(String s) {
        if ("ding111".equals(s)) {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
