/*
 * A hub screen whose four rows lead to the loan, insurance, cart and order pages. The cart and
 * order pages are web pages, opened by passing a "url" extra to MyWebViewActivity. onCreate binds
 * the views before installing the toolbar as the action bar, and the up arrow finishes the screen.
 * Only the cart row is gated: it opens LoginActivity instead when MyUtils.getTag() is false.
 */
package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import utils.MyUtils;

import yuanbaotaoche.com.R;

//对应 我的购物车 页面
public class MyShopActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar tb_toolbar;
    private LinearLayout ll_daikuan, ll_insure, ll_buy_cars, ll_order;
    /**
     * Set to this in onCreate and used as the Intent context in onClick.
     */
    Activity activity;
    Intent intent;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_myshop);
        initView();
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // Only the up arrow is handled here; it closes the screen, and the superclass still
            // sees every item.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * tb_toolbar must be assigned here before onCreate passes it to setSupportActionBar.
     */
    private void initView() {
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        ll_daikuan = ((LinearLayout) findViewById(R.id.ll_daikuan));
        ll_daikuan.setOnClickListener(this);
        ll_insure = ((LinearLayout) findViewById(R.id.ll_insure));
        ll_insure.setOnClickListener(this);
        ll_buy_cars = ((LinearLayout) findViewById(R.id.ll_buy_cars));
        ll_buy_cars.setOnClickListener(this);
        ll_order = ((LinearLayout) findViewById(R.id.ll_order));
        ll_order.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ll_buy_cars://购物车
                // The cart page opens only when getTag() returns true. Otherwise the user is sent
                // to log in, and this screen stays underneath, so after logging in the row must be
                // tapped again to reach the cart.
                if (MyUtils.getTag()) {
                    intent = new Intent(activity, MyWebViewActivity.class);
                    intent.putExtra("url", "http://m.carshop.example/shopCar");
                    startActivity(intent);
                }else {
                    intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.ll_daikuan://购车贷款
                intent = new Intent(activity, LoanActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_insure://车险申请
                intent = new Intent(activity, InsureActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_order://我的订单
                // Unlike the cart row, the orders page opens without checking getTag().
                intent = new Intent(activity, MyWebViewActivity.class);
                intent.putExtra("url", "http://m.carshop.example/myOrder");
                startActivity(intent);
                break;
        }
    }
}
