/*
 * Collects a name, phone number, city, car and store for a price request and sends them to
 * "web_get_car_price". getData loads the car and one page of stores for the current id, page and
 * city from "web_get_car_trial". It fills a header row and a pull-to-refresh list that gathers
 * pages in allStore. The city and car can be changed on other screens, and those choices arrive as
 * EventBus events: a "drive" String reloads the stores for the stored city, and a CarBean replaces
 * the car id. Both requests share keys and values, so each request clears them before adding its
 * own pairs.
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

public class CheapPriceActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar tb_toolbar;
    private TextView tv_title,tv_ok;
    private PullToRefreshListView lv;
    private ImageView iv;
    private TextView tv_name;
    private EditText et_name;
    private EditText et_phone;
    private TextView et_city;
    String city;
    Intent intent;
    String id;
    int carId,store_id;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_testdrive);
        // The car id that getData sends as "id"; EventBusCar replaces it when another car is
        // picked.
        id = getIntent().getStringExtra("id");
        initView();
        tv_title.setText("询底价");
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Falls back to "" when no city is stored. Only getData reads this field; a chosen city
        // replaces it.
        city = MyApplication.getSharedPreferences().getString(MyRes.CityName,"");

        getData();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the screen becomes visible again, while the registration lasts
        // until onDestroy, and EventBus rejects registering the same subscriber twice, hence the
        // check.
        if (! EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusCity(String message){
        // Other String events are ignored. The event carries no city itself; the name is read back
        // from shared preferences.
        if (message.equals("drive")){
            // "kong" marks a missing value, so an absent city leaves the view unchanged. A chosen
            // city reloads the stores from page 0 and is what getData sends from now on.
            String city_name = MyApplication.getSharedPreferences().getString(MyRes.CityName,"kong");
            if (!city_name.equals("kong")){

                et_city.setText(city_name);
                city = city_name;
                page = 0;
                getData();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusCar(CarListsBean.CarBean carBean){
        tv_name.setText(carBean.getBrand_name());
        carId = carBean.getId();
        id = "" + carBean.getId();

            }
    TestDriveListViewAdapter testDriveListViewAdapter;
    TestDriveBean testDriveBean;
    /**
     * Zero-based page index sent with each request: a pull-down or a new city resets it to 0, and
     * a pull-up adds 1.
     */
    int page = 0;
    TestDriveBean.CarBean car;

    List<TestDriveBean.StoreBean> allStore = new ArrayList<>();
    /**
     * Request parameters go in as three index-paired entries, in the order id, page, city. The
     * header views are refilled from every response, so et_city then shows the province the server
     * returns rather than the city that was sent.
     */
    private void getData(){
        keys.clear();
        values.clear();
        keys.add("id");
        keys.add("page");
        keys.add("city");
        values.add(id);
        values.add(""+page);
        values.add(city);

        MyHttpUtils.GetgetData("web_get_car_trial", true, keys, values, new MyBaseOnResponseListener(context){
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sld", response.get());
                testDriveBean = GsonUtils.getInstance().fromJson(response.get(), TestDriveBean.class);
                car = testDriveBean.getCar();
                carId = car.getId();
                Glide.with(context).load(car.getBrand_img()).into(iv);
                tv_name.setText(car.getBrand_name());
                et_city.setText(testDriveBean.getProvince());
                List<TestDriveBean.StoreBean> store = testDriveBean.getStore();
                // Page 0 replaces the list and later pages append to it: with 10 stores per reply,
                // page 0 leaves 10 rows and page 1 makes 20.
                if (page == 0) {
                    allStore.clear();
                }
                allStore.addAll(store);
                // allStore is changed in place and never reassigned, so the adapter is built once
                // on the first reply and only notified after that.
                if (testDriveListViewAdapter == null) {
                    testDriveListViewAdapter = new TestDriveListViewAdapter(allStore, context);
                    lv.setAdapter(testDriveListViewAdapter);
                } else {
                    testDriveListViewAdapter.notifyDataSetChanged();

                }
                lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        ShowToast.showToast(i+"");
                        // List positions 0 and 1 are not stores, and one of them is the head view
                        // added in initView. So position i maps to allStore[i-2]; for example,
                        // tapping position 4 opens the store at index 2.
                        if (i > 1){
                            intent = new Intent(context, StoreActivity.class);

                            intent.putExtra("id",""+allStore.get(i-2).getId());
                            startActivity(intent);
                        }
                    }

                });


                // Keeps a single selection: every tag is cleared first, so the toggle always
                // leaves the tapped store tagged, and its id becomes store_id for the price
                // request. Here position indexes allStore directly, with no header offset.
                testDriveListViewAdapter.setonClick1(new TestDriveListViewAdapter.ICoallBack1() {
                    @Override
                    public void onClickButton1(TestDriveBean.StoreBean dataBean, int position) {
                        //选中状态
                        for (int i = 0; i <allStore .size() ; i++) {
                            allStore.get(i).tag = false;
                        }
                        allStore.get(position).tag = ! allStore.get(position).tag;
                        store_id =  allStore.get(position).getId();
                        testDriveListViewAdapter.notifyDataSetChanged();
                    }
                });

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                //点击“<”的时候关闭本页
                finish();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    private void initView() {
        // The head view holds the car and form fields, so those views are looked up on head rather
        // than on the activity. It is added as a header here, before any reply can call setAdapter
        // in getData.
        View head = View.inflate(context, R.layout.head_testdrive_listview,null);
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
        lv.getRefreshableView().addHeaderView(head);
        // BOTH turns on pull-down and pull-up, which go to the two callbacks below.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Old rows are removed at once, before the new page 0 arrives.
                allStore.clear();
                if (testDriveListViewAdapter != null) testDriveListViewAdapter.notifyDataSetChanged();
                page = 0;
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Requests the next page; getData appends it because page is no longer 0.
                page ++;
                new GetDataTask().execute();
            }

        });

        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
    }
    /**
     * Calls getData on the main thread in onPostExecute, then clears the refresh indicator once
     * getData has returned.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            getData();
            lv.onRefreshComplete();

        }

    }
    /**
     * Only emptiness is checked here; onClick checks the phone format afterwards.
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
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_ok:
                if (submit()){
                if (PhoneFormatCheckUtils.isChinaPhoneLegal(et_phone.getText().toString())){
                    // Six index-paired parameters: order_brand_type carries carId, and add_c
                    // carries the city text shown in the header, which may be the province name
                    // the server returned.
                    keys.clear();
                    values.clear();
                    keys.add("user_name");
                    keys.add("user_phone");
                    keys.add("store_id");
                    keys.add("order_brand_type");
                    keys.add("add_c");
                    keys.add("type");
                    values.add(et_name.getText().toString()+"");
                    values.add(et_phone.getText().toString()+"");
                    // store_id stays 0 until a store is tapped in the list, because an int field
                    // starts at 0.
                    values.add(""+store_id);
                    values.add(""+carId);
                    values.add(et_city.getText().toString().trim());
                    values.add("3");
                    MyHttpUtils.GetgetData("web_get_car_price", true, keys, values, new MyBaseOnResponseListener(context){
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);

                            BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                            String status = baseBean.getStatus();
                                // Only status "1" closes the screen, and the server's msg is
                                // toasted either way. Because the comparison starts from the
                                // literal, a null status just keeps the screen open.
                                if ("1".equals(status)){
                                    finish();
                                }
                            ShowToast.showToast(baseBean.getMsg());

                        }
                    });
                }else {
                    ShowToast.showToast("手机号格式非法");
                }
                }
                break;
            case R.id.et_city:
                // No result is read back here; a city change reaches this screen only through the
                // "drive" event in EventBusCity.
                intent = new Intent(context, CityNameActivity1.class);
                startActivity(intent);
                break;
            case R.id.ll_car:
                intent = new Intent(context, SelectCarListsActivity.class);
                // Both extras are sent as Strings built from the car in the last getData reply.
                intent.putExtra("cid",""+testDriveBean.getCar().getCid());
                intent.putExtra("car",""+testDriveBean.getCar().getId());
                startActivity(intent);
                break;
        }
    }
}
