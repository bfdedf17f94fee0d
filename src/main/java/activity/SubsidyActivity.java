/*
 * Reuses the car-introduction layout, with a new title, to show the subsidy for the car type named
 * by the "id" extra. A single request to web_get_subsidy, sent from onCreate, is parsed into
 * SubsidyBean. Its brand picture, brand name and subsidy text fill the three views.
 */
package activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import bean.SubsidyBean;

import com.bumptech.glide.Glide;
import com.yanzhenjie.nohttp.rest.Response;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

/**
 * The purchase subsidy of a car type, by the car type's "id".
 */
public class SubsidyActivity extends BaseActivity {
    private ImageView iv;
    private TextView tv_name, tv_content;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_introduced);
        ((TextView) findViewById(R.id.tv_title)).setText("购车补贴");
        iv = (ImageView) findViewById(R.id.iv);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_content = (TextView) findViewById(R.id.tv_content);
        setSupportActionBar((Toolbar) findViewById(R.id.tb_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The shared parameter lists are reset so that only this request's "id" pair is sent.
        keys.clear();
        values.clear();
        keys.add("id");
        values.add(getIntent().getStringExtra("id"));
        MyHttpUtils.GetgetData("web_get_subsidy", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                SubsidyBean bean = GsonUtils.getInstance().fromJson(response.get(), SubsidyBean.class);
                Glide.with(context).load(bean.getBrand_img()).into(iv);
                tv_name.setText(bean.getBrand_name());
                // TextUtils.isEmpty covers both null and empty, so a car type without a subsidy
                // shows the fallback text instead of a blank field.
                tv_content.setText(TextUtils.isEmpty(bean.getSubsidy()) ? "暂无补贴" : bean.getSubsidy());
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
