/*
 * Lets the user book a test drive. It requests the car and one page of stores for the current car
 * id and city, and shows the car picture and name, the name, phone and city fields in a list
 * header above the stores. It then sends a booking for the store the user picked. The list
 * request, the EventBus subscribers, the pull-to-refresh handlers and the booking click all read
 * or change the shared fields page, city, id, carId and store_id. A city or car picked on another
 * screen arrives by EventBus, and a new city reloads the stores from page 0.
 */
package activity;

import adapter.TestDriveListViewAdapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.MyApplication;

import bean.BaseBean;
import bean.CarListsBean;
import bean.TestDriveBean;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import res.MyRes;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;
import utils.PhoneFormatCheckUtils;
import utils.ShowToast;

import yuanbaotaoche.com.R;

public class TestDriveActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar tb_toolbar;
    private TextView tv_title;
    private PullToRefreshListView lv;
    private ImageView iv;
    private TextView tv_name;
    private EditText et_name;
    private EditText et_phone;
    private TextView et_city;
    private TextView tv_ok;
    /**
     * Zero-based page number sent with each store request; a new city or a pull down sets it back
     * to 0, and each pull up raises it by one.
     */
    int page = 0;
    String city;
    String id;
    Intent intent;
    TestDriveBean testDriveBean;
    TestDriveListViewAdapter testDriveListViewAdapter;
    /**
     * Stores from every page loaded so far; the adapter is built on this list and is notified
     * after each clear, append or selection change.
     */
    List<TestDriveBean.StoreBean> allStore = new ArrayList<>();
    int carId;
    /**
     * Id of the store whose button was tapped last, sent as store_id when booking; it stays 0
     * until a store is tapped.
     */
    int store_id;
    TestDriveBean.CarBean car;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testdrive);
        // Car id passed in by the caller; every store request sends it as id until a car event
        // replaces it.
        id = getIntent().getStringExtra("id");

        initView();
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Empty when no city was saved; the first request sends it as the city parameter.
        city = MyApplication.getSharedPreferences().getString(MyRes.CityName, "");

        getData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering only when not yet registered lets onStart run again after onStop without a
        // second registration; the unregister is in onDestroy, so events still arrive while the
        // screen is stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusCity(String message) {
        if (message.equals("drive")) {
            // The "kong" fallback marks an unset city, so the field keeps its current text when
            // nothing was saved. A chosen city reloads the stores from page 0 and is sent from now on.
            String city_name = MyApplication.getSharedPreferences().getString(MyRes.CityName, "kong");
            if (!city_name.equals("kong")) {
                et_city.setText(city_name);
                city = city_name;
                page = 0;
                getData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusCar(CarListsBean.CarBean carBean) {
        tv_name.setText(carBean.getBrand_name());
        // The car chosen on another screen replaces carId, which the booking request later sends
        // as order_brand_type, and id, which every later page request sends.
        carId = carBean.getId();
        id = "" + carBean.getId();
    }

    private void getData() {
        // Keys and values are parallel lists matched by position, so both are cleared and then
        // filled in the same order: id, page, city.
        keys.clear();
        values.clear();
        keys.add("id");
        keys.add("page");
        keys.add("city");
        values.add(id);
        values.add(page + "");
        values.add(city);
        MyHttpUtils.GetgetData("web_get_car_trial", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sld", response.get());
                testDriveBean = GsonUtils.getInstance().fromJson(response.get(), TestDriveBean.class);
                car = testDriveBean.getCar();
                // Each response replaces carId with its own car, so a booking uses the car the
                // server returned last; the city field shows the province the response reports.
                carId = car.getId();
                Glide.with(context).load(car.getBrand_img()).into(iv);
                tv_name.setText(car.getBrand_name());
                et_city.setText(testDriveBean.getProvince());
                List<TestDriveBean.StoreBean> store = testDriveBean.getStore();
                // Pages are appended; page 0 starts a fresh list.
                if (page == 0) {
                    allStore.clear();
                }
                allStore.addAll(store);
                //复用上一次的Adapter
                if (testDriveListViewAdapter == null) {
                    testDriveListViewAdapter = new TestDriveListViewAdapter(allStore, context);
                    lv.setAdapter(testDriveListViewAdapter);
                } else {
                    testDriveListViewAdapter.notifyDataSetChanged();
                }
                //添加item监听
                lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        ShowToast.showToast("" + position);
                        // Two header rows come before the stores: the pull-to-refresh header and
                        // the form header added in initView. So store rows start at position 2,
                        // and tapping position 2 opens allStore item 0.
                        if (position > 1) {
                            intent = new Intent(context, StoreActivity.class);
                            intent.putExtra("id", "" + allStore.get(position - 2).getId());
                            startActivity(intent);
                        }
                    }
                });
                // Every tag is cleared before the toggle, so the toggle always turns the tapped
                // store's tag to true and exactly one store is marked; its id becomes store_id.
                testDriveListViewAdapter.setonClick1(new TestDriveListViewAdapter.ICoallBack1() {
                    @Override
                    public void onClickButton1(TestDriveBean.StoreBean dataBean, int position) {
                        //如果已经点击的话,其余setTag(false)
                        for (int i = 0; i < allStore.size(); i++) {
                            allStore.get(i).tag = false;
                        }
                        //一开始get的时false
                        allStore.get(position).tag = !allStore.get(position).tag;
                        store_id = allStore.get(position).getId();
                        testDriveListViewAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    /*返回键监测*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://左上角的返回键
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        // The header holds the car picture and name, the name and phone inputs and the city field;
        // it is added to the list so it scrolls with the stores.
        View head = View.inflate(context, R.layout.head_testdrive_listview, null);
        LinearLayout ll_car = (LinearLayout) head.findViewById(R.id.ll_car);
        ll_car.setOnClickListener(this);
        iv = (ImageView) head.findViewById(R.id.iv);
        tv_name = (TextView) head.findViewById(R.id.tv_name);
        et_name = (EditText) head.findViewById(R.id.et_name);
        et_phone = (EditText) head.findViewById(R.id.et_phone);
        et_city = (TextView) head.findViewById(R.id.et_city);
        et_city.setOnClickListener(this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);

        lv = (PullToRefreshListView) findViewById(R.id.lv);
        // The header is added before getData sets any adapter; older Android ListViews reject
        // headers added after the adapter.
        lv.getRefreshableView().addHeaderView(head);
        // BOTH enables a pull down to reload from page 0 and a pull up to load the next page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing here empties the screen at once, before the page 0 response arrives.
                allStore.clear();
                if (testDriveListViewAdapter != null) testDriveListViewAdapter.notifyDataSetChanged();
                page = 0;
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                new GetDataTask().execute();
            }
        });
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        //通过使用EventBus.getDefault().unregister方法来取消订阅 , 参数接受者
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /*异步请求数据*/
    private class GetDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // The background step does no work; the task only moves the request into onPostExecute
            // on the UI thread, which also closes the refresh indicator.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            getData();
            //告知ListView完成了
            lv.onRefreshComplete();
        }
    }

    /**
     * Only checks that the name and phone are not blank. It shows a toast and returns false at the
     * first blank one; the caller checks the phone format afterwards.
     */
    private boolean submit() {
        // validate
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入2~8个汉字", Toast.LENGTH_SHORT).show();
            return false;
        }

        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入11位手机号", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_car:
                intent = new Intent(context, SelectCarListsActivity.class);
                // Reads cid and id from the car in the last loaded response, so a response must
                // have arrived before the car row is tapped.
                intent.putExtra("cid", "" + testDriveBean.getCar().getCid());
                intent.putExtra("car", "" + testDriveBean.getCar().getId());
                startActivity(intent);
                break;
            case R.id.et_city:
                intent = new Intent(context, CityNameActivity1.class);
                startActivity(intent);
                break;
            case R.id.tv_ok:
                if (submit()) {
                    // This runs only after submit has ruled out blanks; an illegal number shows a
                    // toast and sends nothing.
                    if (PhoneFormatCheckUtils.isChinaPhoneLegal(et_phone.getText().toString())) {
                        keys.clear();
                        values.clear();
                        keys.add("user_name");
                        keys.add("user_phone");
                        keys.add("store_id");
                        keys.add("order_brand_type");
                        // add_c carries the city text shown in the header, and type is always "0".
                        keys.add("add_c");
                        keys.add("type");
                        values.add(et_name.getText().toString());
                        values.add(et_phone.getText().toString());
                        // store_id is 0 when no store was tapped; carId comes from the last
                        // response or car event.
                        values.add("" + store_id);
                        values.add("" + carId);
                        values.add(et_city.getText().toString().trim());
                        values.add("0");
                        MyHttpUtils.GetgetData("web_add_yuyue", true, keys, values, new MyBaseOnResponseListener(context) {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                                String status = baseBean.getStatus();
                                // Status "1" closes the screen; the server's message is shown
                                // whatever the status.
                                if ("1".equals(status)) {
                                    finish();
                                }
                                ShowToast.showToast(baseBean.getMsg());


                            }
                        });
                    } else {
                        ShowToast.showToast("手机号格式非法");
                    }

                }


                break;
        }
    }

}
