/*
 * Shows the car-picking tab: a list of car brands grouped by letter, a letter index beside it, and
 * a city label at the top. The list has two header rows above it: a hot-brand grid and a set of
 * filter shortcuts. onCreateView finds the views and adds both headers to lv_1. It then calls
 * getData, which requests "web_get_car" and, on success, fills lv_1, lv_2 and the hot-brand grid
 * from the same parsed bean. onStart registers for EventBus events, and the two EventBusCar
 * handlers keep the city label in step with the stored city preferences. Taps on the headers and
 * top bar start other screens, passing the chosen filter as string extras.
 */
package fragment;

import activity.CarsActivity;
import activity.CityNameActivity1;
import activity.SearchActivity;
import activity.SelectCarActivity;
import activity.TitleCarListActivity1;
import activity.TitleCarListActivity2;

import adapter.SelectCarGridViewAdapter;
import adapter.SelectCarListView1Adapter;
import adapter.SelectCarListView2Adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.MyApplication;

import bean.SelectCarBean;

import com.amap.api.location.AMapLocation;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import res.MyRes;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;
import utils.ShowToast;

import view.MyGridView;

import yuanbaotaoche.com.R;

/**
 * The fragment is its own click listener: initView points every clickable view at onClick, which
 * switches on the view id.
 */
public class Fragment_SelectCar extends BaseFragment implements View.OnClickListener {

    Activity activity;
    /**
     * head1 is kept as a field, unlike head2, because getData removes it from lv_1 when the
     * response has no hot brands.
     */
    View head1;
    private ImageView iv_search;
    private LinearLayout ll_quyu;
    private ListView lv_1;
    private ListView lv_2;
    private TextView tv_city_name;
    /**
     * One Intent field is reused by every click case; each case replaces it with a new Intent
     * before starting the screen.
     */
    Intent intent;
    private MyGridView gv;
    LinearLayout ll_more;
    private TextView tv_hot;
    private TextView tv_new;
    private TextView tv_price1;
    private TextView tv_price2;
    private TextView tv_price3;
    private TextView tv_price4;
    private TextView tv_model1;
    private TextView tv_model2;
    private TextView tv_model3;
    private TextView tv_model4;
    /**
     * car_p, car_t and type keep the last filter sent. Each price or model case sets both car_p
     * and car_t, so a price tap clears the model code and a model tap clears the price code.
     */
    String car_p = "";
    String car_t = "";
    String type = "";
    private ImageView button;
    private LinearLayout ll_se;

    public static Fragment_SelectCar newInstance(String param) {
        Fragment_SelectCar fragment = new Fragment_SelectCar();
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start hides the letter index again and shows the button that reveals it, so lv_2 is
        // visible only after button is tapped during the current start.
        lv_2.setVisibility(View.INVISIBLE);
        button.setVisibility(View.VISIBLE);

        // onStart can run many times over the fragment's life, while onDestroy unregisters only
        // once. The isRegistered check keeps a second start from registering the same subscriber
        // again, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

    }

    /**
     * Runs on the main thread because it writes to tv_city_name. The located city is always saved
     * under MyRes.GPS. The label shows it only while nothing is stored under MyRes.CityName, whose
     * missing value reads as the default "kong"; once a city is stored there, that stored city
     * wins over the location.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusCar(AMapLocation aMapLocation) {
        // commit writes the change synchronously, so the GPS city is persisted before the label is
        // updated.
        MyApplication.getSharedPreferences().edit().putString(MyRes.GPS, aMapLocation.getCity()).commit();
        if (MyApplication.getSharedPreferences().getString(MyRes.CityName, "kong").equals("kong")) {
            tv_city_name.setText(aMapLocation.getCity());
        } else {
            String cityName = MyApplication.getSharedPreferences().getString(MyRes.CityName, "kong");
            tv_city_name.setText(cityName);
        }
        Log.e("skd", MyApplication.getSharedPreferences().getString(MyRes.CityName, "kong"));
    }

    /**
     * EventBus picks a subscriber by the posted event's type, so this method gets String events
     * while the other EventBusCar gets AMapLocation events. Only the "drive" tag is acted on,
     * reloading the stored CityName into the label; any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusCar(String tag) {
        if ("drive".equals(tag)) {
            String cityName = MyApplication.getSharedPreferences().getString(MyRes.CityName, "kong");
            tv_city_name.setText(cityName);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart. Unregistering here rather than in onStop keeps
        // the subscriber receiving city events while the fragment is stopped but not yet
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_car, container, false);
        // activity must be set before initView, which inflates both header layouts with it, and
        // before getData, which hands it to the response listener and the adapters.
        activity = getActivity();
        initView(view);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ll_se.setVisibility(View.GONE);
        }
        // getData runs on every view creation, so coming back to this tab after its view was
        // destroyed requests the brand data again.
        getData();
        return view;
    }

    private void getData() {
        // keys and values are fields from the base class; clearing them first means this request
        // is sent with no parameters left over from an earlier one.
        keys.clear();
        values.clear();
        MyHttpUtils.GetgetData("web_get_car", false, keys, values, new MyBaseOnResponseListener(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sld", response.get());
                // The whole response body is parsed into one SelectCarBean. letters then feeds
                // both lists, so group i of lv_1 and entry i of lv_2 describe the same letter.
                SelectCarBean selectCarBean = GsonUtils.getInstance().fromJson(response.get(), SelectCarBean.class);

                List<SelectCarBean.LetterBean> letters = selectCarBean.getLetter();
                // Declared final so the grid click listener below can read it by tapped position.
                final List<SelectCarBean.HotBrandBean> hot_brands=selectCarBean.getHot_brand();

                // With no hot brands the grid header is dropped, leaving only head2 above the
                // letter groups, and lv_1.getHeaderViewsCount falls from 2 to 1. The lv_2 click
                // handler reads that count rather than a fixed offset. For example, tapping index
                // entry 0 selects row 2 with both headers, or row 1 without the grid.
                if (hot_brands.size()==0){
                    lv_1.removeHeaderView(head1);
                }

                // Each successful reply sets new adapters, replacing whatever the lists showed
                // before.
                lv_1.setAdapter(new SelectCarListView1Adapter(activity, letters));

                lv_2.setAdapter(new SelectCarListView2Adapter(activity, letters));
                lv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Letter i is group i of lv_1, below its header rows.
                        lv_1.setSelection(position + lv_1.getHeaderViewsCount());
                    }
                });

                // Grid positions index hot_brands directly, since the grid has no header of its
                // own.
                gv.setAdapter(new SelectCarGridViewAdapter(hot_brands,activity));
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent=new Intent(activity,CarsActivity.class);
                        // Concatenating with an empty string turns the id, name and image values
                        // into String extras, which CarsActivity receives under "id", "name" and
                        // "pic".
                        intent.putExtra("id", ""+hot_brands.get(position).getId());
                        intent.putExtra("name", ""+hot_brands.get(position).getBrand_name());
                        intent.putExtra("pic", ""+hot_brands.get(position).getBrand_img());
                        activity.startActivity(intent);
                    }
                });

            }
        });
    }

    private void initView(View view) {
        // Both headers are inflated with no parent, so they are standalone views that are handed
        // to lv_1 below.
        head1 = View.inflate(activity, R.layout.head_selectcar_listview1, null);
        View head2 = View.inflate(activity, R.layout.head_selectcar_listview2, null);

        // gv lives inside head1, not in the fragment layout, so it is looked up on head1 and
        // leaves lv_1 together with that header.
        gv = (MyGridView) head1.findViewById(R.id.gv);

        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        ll_se = (LinearLayout) view.findViewById(R.id.ll_se);

        lv_1 = (ListView) view.findViewById(R.id.lv_1);
        lv_2 = (ListView) view.findViewById(R.id.lv_2);

        // Headers are added here, before getData sets lv_1's adapter, because ListView on older
        // platform versions throws if addHeaderView comes after setAdapter. Adding head1 first
        // puts the hot-brand grid in the top row.
        lv_1.addHeaderView(head1);
        lv_1.addHeaderView(head2);

        tv_city_name = (TextView) view.findViewById(R.id.tv_city_name);
        ll_quyu = (LinearLayout) view.findViewById(R.id.ll_quyu);
        ll_quyu.setOnClickListener(this);

        // Every filter shortcut sits in head2, so its views are looked up on head2 and scroll with
        // the brand list.
        ll_more = (LinearLayout) head2.findViewById(R.id.ll_more);
        ll_more.setOnClickListener(this);

        tv_hot = (TextView) head2.findViewById(R.id.tv_hot);
        tv_hot.setOnClickListener(this);
        tv_new = (TextView) head2.findViewById(R.id.tv_new);
        tv_new.setOnClickListener(this);

        tv_price1 = (TextView) head2.findViewById(R.id.tv_price1);
        tv_price1.setOnClickListener(this);
        tv_price2 = (TextView) head2.findViewById(R.id.tv_price2);
        tv_price2.setOnClickListener(this);
        tv_price3 = (TextView) head2.findViewById(R.id.tv_price3);
        tv_price3.setOnClickListener(this);
        tv_price4 = (TextView) head2.findViewById(R.id.tv_price4);
        tv_price4.setOnClickListener(this);

        tv_model1 = (TextView) head2.findViewById(R.id.tv_model1);
        tv_model1.setOnClickListener(this);
        tv_model2 = (TextView) head2.findViewById(R.id.tv_model2);
        tv_model2.setOnClickListener(this);
        tv_model3 = (TextView) head2.findViewById(R.id.tv_model3);
        tv_model3.setOnClickListener(this);
        tv_model4 = (TextView) head2.findViewById(R.id.tv_model4);
        tv_model4.setOnClickListener(this);

        // button is the toggle that shows lv_2; onStart puts it back each time the fragment
        // starts.
        button = (ImageView) view.findViewById(R.id.button);
        button.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Each case either starts a screen or toggles the index; ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.ll_quyu:
                intent = new Intent(activity, CityNameActivity1.class);
                startActivity(intent);
                break;
            case R.id.iv_search:
                intent = new Intent(activity, SearchActivity.class);
                startActivity(intent);
                break;
            // Reveals the letter index and hides the button until the next onStart resets both.
            case R.id.button:
                lv_2.setVisibility(View.VISIBLE);
                button.setVisibility(View.GONE);
                break;
            // ll_more and tv_hot both send type "0", but to different screens: SelectCarActivity
            // and TitleCarListActivity2. tv_new sends "1" to TitleCarListActivity2.
            case R.id.ll_more:
                intent = new Intent(activity, SelectCarActivity.class);
                type = "0";
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.tv_hot:
                intent = new Intent(activity, TitleCarListActivity2.class);
                type = "0";
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            case R.id.tv_new:
                type = "1";
                intent = new Intent(activity, TitleCarListActivity2.class);
                intent.putExtra("type", type);
                startActivity(intent);
                break;
            // Price shortcuts send car_p "1" to "4" with an empty car_t; only this first one also
            // shows a toast with its view name. For example, tv_price3 starts
            // TitleCarListActivity1 with car_p "3" and car_t "".
            case R.id.tv_price1:
                ShowToast.showToast("tv_price1");
                car_p = "1";
                car_t = "";
                intent = new Intent(activity, TitleCarListActivity1.class);
                intent.putExtra("car_p", car_p);
                intent.putExtra("car_t", car_t);
                startActivity(intent);
                break;
            case R.id.tv_price2:
                car_p = "2";
                car_t = "";
                intent = new Intent(activity, TitleCarListActivity1.class);
                intent.putExtra("car_p", car_p);
                intent.putExtra("car_t", car_t);
                startActivity(intent);
                break;
            case R.id.tv_price3:
                car_p = "3";
                car_t = "";
                intent = new Intent(activity, TitleCarListActivity1.class);
                intent.putExtra("car_p", car_p);
                intent.putExtra("car_t", car_t);
                startActivity(intent);
                break;
            case R.id.tv_price4:
                car_p = "4";
                car_t = "";
                intent = new Intent(activity, TitleCarListActivity1.class);
                intent.putExtra("car_p", car_p);
                intent.putExtra("car_t", car_t);
                startActivity(intent);
                break;
            // Model shortcuts send car_t with an empty car_p. The codes run 1, 3, 5, 6 rather than
            // 1 to 4, so tv_model2 sends "3" and tv_model4 sends "6".
            case R.id.tv_model1:
                car_t = "1";
                car_p = "";
                intent = new Intent(activity, TitleCarListActivity1.class);
                intent.putExtra("car_p", car_p);
                intent.putExtra("car_t", car_t);
                startActivity(intent);
                break;
            case R.id.tv_model2:
                car_t = "3";
                car_p = "";
                intent = new Intent(activity, TitleCarListActivity1.class);
                intent.putExtra("car_p", car_p);
                intent.putExtra("car_t", car_t);
                startActivity(intent);
                break;
            case R.id.tv_model3:
                car_t = "5";
                car_p = "";
                intent = new Intent(activity, TitleCarListActivity1.class);
                intent.putExtra("car_p", car_p);
                intent.putExtra("car_t", car_t);
                startActivity(intent);
                break;
            case R.id.tv_model4:
                car_t = "6";
                car_p = "";
                intent = new Intent(activity, TitleCarListActivity1.class);
                intent.putExtra("car_p", car_p);
                intent.putExtra("car_t", car_t);
                startActivity(intent);
                break;
        }
    }
}
