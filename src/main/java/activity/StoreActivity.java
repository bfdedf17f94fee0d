/*
 * Loads one store's details from web_store_detail using the "id" extra, then fills the header
 * views and a list of offers. The request runs once, from onCreate. The response is parsed with
 * Gson into StoreDetailBean, whose store part is a TestDriveBean.StoreBean, and each offer becomes
 * a TextView added to ll_offer.
 */
package activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.StoreDetailBean;
import bean.TestDriveBean;

import com.bumptech.glide.Glide;
import com.yanzhenjie.nohttp.rest.Response;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

/**
 * A store's details (picture, name, address, phone) and its offers, by the store's "id".
 */
public class StoreActivity extends BaseActivity {
    private Toolbar tb_toolbar;
    private ImageView iv;
    private TextView tv_name, tv_address, tv_phone;
    private LinearLayout ll_offer;
    /**
     * The store id from the intent, sent as the request's "id" parameter.
     */
    String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        id = getIntent().getStringExtra("id");
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        iv = (ImageView) findViewById(R.id.iv);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        ll_offer = (LinearLayout) findViewById(R.id.ll_offer);
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getData();
    }

    private void getData() {
        // The shared parameter lists are reset so that only this request's "id" pair is sent.
        keys.clear();
        values.clear();
        keys.add("id");
        values.add(id);
        MyHttpUtils.GetgetData("web_store_detail", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                StoreDetailBean bean = GsonUtils.getInstance().fromJson(response.get(), StoreDetailBean.class);
                TestDriveBean.StoreBean store = bean.getStore();
                // Glide loads the picture asynchronously into iv.
                Glide.with(context).load(store.getPic()).into(iv);
                tv_name.setText(store.getStore_name());
                tv_address.setText("地址：" + store.getAddress());
                tv_phone.setText("电话：" + store.getPhone());
                // Existing rows are cleared first, so a repeated answer replaces the offer rows
                // instead of adding to them.
                ll_offer.removeAllViews();
                for (StoreDetailBean.OfferBean offer : bean.getOffer()) {
                    TextView tv = new TextView(context);
                    // setPadding takes pixels, not dp.
                    tv.setPadding(24, 16, 24, 16);
                    // Example: an offer titled A with price 100 ending at T reads "A  ¥:100  截止T".
                    tv.setText(offer.getTitle() + "  ¥:" + offer.getPrice() + "  截止" + offer.getEnd_time());
                    ll_offer.addView(tv);
                }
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
