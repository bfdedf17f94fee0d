/*
 * A car reservation screen: it loads the styles of the car whose id arrives in the intent, lets
 * the user fill style, color, quantity, city, dealer and pickup time through wheel pickers, keeps
 * a price total current, and submits the reservation. Choosing a style stores its price in jiage
 * and its id in chekuanId, and the color and dealer requests send that id. The city picker draws
 * on a province/city tree parsed from the city.json asset during onCreate and stores the chosen
 * city's id in city_id, which the dealer request and the final submit send. Submitting checks
 * every text field, sends the collected ids and texts to web_car_confirm, and opens
 * DingDanActivity with the raw response. The string event "ding111" on EventBus closes the screen.
 */
package activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import bean.ProvinceBean;
import bean.StoreBean;
import bean.YanSeBean;
import bean.YuYueCheBean;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.yanzhenjie.nohttp.rest.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import utils.GetJsonDataUtil;
import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

/**
 * A single onClick, switching on view id, serves every clickable field, so a new pickable field
 * needs both a setOnClickListener call and a case in that switch.
 */
public class YuYueCheLiangActivity extends BaseActivity implements View.OnClickListener{

    private TextView tv_title;
    private Toolbar tb_toolbar;
    private ImageView iv_car;
    private TextView tv_name;
    private TextView tv_model;
    private EditText et_chekuan;
    private EditText et_col;
    private EditText et_num;
    private EditText et_name;
    private EditText et_phone;
    private EditText et_city;
    private EditText et_store;
    private EditText et_time;
    private TextView tv_ok;
    private TextView tv_money;

    /**
     * Intent extra "id", sent as the only parameter of the web_car_predetermined request.
     */
    String id;
    /**
     * Styles from the web_car_predetermined response; picker positions index straight into this
     * list, and element 0 supplies the header and the "idd" extra.
     */
    List<YuYueCheBean.CarBean> car;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With ADJUST_PAN the keyboard pans the window instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Runs before setContentView because it only builds the picker lists and touches no views;
        // its MSG_LOAD_SUCCESS message is handled later on the main looper.
        initJsonData();
        id=getIntent().getStringExtra("id");
        setContentView(R.layout.activity_yu_yue_che_liang);
        // Must follow setContentView, since every findViewById here would otherwise return null,
        // and must precede setSupportActionBar, which needs tb_toolbar.
        initView();
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//左上角有返回按钮
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Last, because its response callback writes into views that initView has looked up.
        getData();
    }


    @Override
    public void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground while unregister happens only in
        // onDestroy, so the check stops a second register call.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish can be called directly; every String posted on the
     * default bus arrives here, and only "ding111" has an effect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void EventBusCar(String s) {
        if ("ding111".equals(s)){
            finish();
        }
    }


    private void getData() {
        // keys and values are parallel lists shared by every request in this class, with index i
        // of keys naming value i; clearing first keeps parameters from an earlier request out of
        // this one.
        keys.clear();
        values.clear();
        keys.add("id");
        values.add(id);
        MyHttpUtils.GetgetData("web_car_predetermined", true, keys, values, new MyBaseOnResponseListener(context){
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("web_car_predetermined", "onSucceed: "+response.get() );
                YuYueCheBean yuYueCheBean = GsonUtils.getInstance().fromJson(response.get(), YuYueCheBean.class);
                car = yuYueCheBean.getCar();

                // The header image, brand name and model name all come from the first style in the
                // list.
                Glide.with(context).load(car.get(0).getBrand_type().getBrand_img()).into(iv_car);
                tv_name.setText(car.get(0).getBrand().getBrand_name());
                tv_model.setText(car.get(0).getBrand_type().getBrand_name());
                // The style field gets its listener only here, not in initView, so taps before the
                // response arrive do nothing and the style picker never runs while car is still
                // null.
                et_chekuan.setOnClickListener(YuYueCheLiangActivity.this);
            }
        });
    }

    private void initView() {

        tv_title = (TextView) findViewById(R.id.tv_title);
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        iv_car = (ImageView) findViewById(R.id.iv_car);
        iv_car.setOnClickListener(this);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        tv_model = (TextView) findViewById(R.id.tv_model);
        tv_model.setOnClickListener(this);
        et_chekuan = (EditText) findViewById(R.id.et_chekuan);
        et_col = (EditText) findViewById(R.id.et_col);
        et_col.setOnClickListener(this);
        et_num = (EditText) findViewById(R.id.et_num);
        et_num.setOnClickListener(this);
        et_num.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every text change, including setText from the quantity picker. The
                // total is unit price times quantity, e.g. jiage 12.5 with quantity 3 shows
                // "¥:37.5". jiage stays 0.0 until a style is picked; picking a style refreshes
                // the total too. An emptied field leaves the total as it is.
                if (s.length() == 0) return;
                // Reads the field rather than s; both hold the same text once the change is
                // applied.
                int i = Integer.parseInt(et_num.getText().toString());
                tv_money.setText("¥:"+jiage*i);
            }
        });
        et_name = (EditText) findViewById(R.id.et_name);
        et_name.setOnClickListener(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_phone.setOnClickListener(this);
        et_city = (EditText) findViewById(R.id.et_city);
        et_city.setOnClickListener(this);
        et_store = (EditText) findViewById(R.id.et_store);
        et_store.setOnClickListener(this);
        et_time = (EditText) findViewById(R.id.et_time);
        et_time.setOnClickListener(this);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money.setOnClickListener(this);
    }




    String JsonData;
    private boolean isLoaded = false;
    /**
     * Message codes for mHandler: 1 would start a worker thread, 2 marks the city data as loaded,
     * 3 shows the damaged-data toast.
     */
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;
    private Thread thread;
    /**
     * Replaced by jsonBean itself in initJsonData, so its positions match the province positions
     * of jsonBean and datas.
     */
    private List<ProvinceBean.AddressBean> options1Items = new ArrayList<>();
    /**
     * Created with no explicit looper on the activity's thread, so handleMessage runs on the main
     * thread and may show toasts.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    Toast.makeText(context, "省市区数据损坏，请重新下载应用", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Parsed provinces from city.json; datas holds their names in the same order, which is the
     * first wheel of the city picker.
     */
    List<ProvinceBean.AddressBean>jsonBean;
    ArrayList<String> datas;
    /**
     * Builds a new two-level picker on each call: wheel one lists provinces from datas, and wheel
     * two lists that province's cities from options2Items.
     */
    private void ShowPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(YuYueCheLiangActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                provinceIndex = options1;
                cityIndex = options2;
                areaIndex = options3;
                // provinceIndex and cityIndex index jsonBean directly, which lines up with the
                // picker because options1Items is the same list as jsonBean and options2Items is
                // built in the same order.
                city_id=""+jsonBean.get(provinceIndex).getCity().get(cityIndex).getId();
                // When the city name equals the province name the label is shown once, otherwise
                // the two are joined: province "X" with city "X" gives "X", province "P" with city
                // "C" gives "PC".
                if(options1Items.get(options1).getProvinceName().equals(options2Items.get(options1).get(options2)) ){
                    tx = options2Items.get(options1).get(options2);

                    //options1Items.get(options1)=获得省数据
                    //options2Items.get(options1).get(options2)==获得该省的各个城市
                    //如果选择的城市和当前的省是重合的
                } else {
                    tx = options1Items.get(options1).getProvinceName()+ options2Items.get(options1).get(options2) ;
                }




                // submit only checks that this text is non-empty; the request itself sends
                // city_id, not the label.
                et_city.setText(tx);
            }
        }).setTitleText("城市选择")
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(20)
                .setOutSideCancelable(false)
                .build();

        // Only two lists are passed, so no third (area) wheel is shown even though options3Items
        // is built.
        pvOptions.setPicker(datas, options2Items);//二级选择器
        pvOptions.show();
    }


    /**
     * -1 means no city has been picked yet; the picker overwrites all three on every selection.
     */
    int provinceIndex = -1, cityIndex = -1, areaIndex = -1;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.et_chekuan:
                //选择车辆的款式以及名称
                final ArrayList<String> strings = new ArrayList<>();
                // strings is built in the same order as car, so position options1 picks the same
                // entry in both lists.
                for (int i = 0; i <car.size();i++){
                    strings.add(car.get(i).getCar_name());
                }
                OptionsPickerView pvOptions1 = new OptionsPickerView.Builder(YuYueCheLiangActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        String tx = strings.get(options1);
                        // jiage takes the style's getDis_price value, and chekuanId becomes the
                        // key for the later color and dealer requests.
                        jiage = car.get(options1).getBrand_type().getDis_price();
                        chekuanId=""+car.get(options1).getId();
                        et_chekuan.setText(tx);
                        // The quantity watcher fires only when the quantity changes, so changing
                        // the style must recompute the total here, and only when a quantity is
                        // present.
                        if (et_num.length() > 0) {
                            tv_money.setText("¥:"+jiage*Integer.parseInt(et_num.getText().toString()));
                        }
                    }
                }).build();
                pvOptions1.setPicker(strings);
                pvOptions1.show();

                break;
            case R.id.et_col:
                //获得颜色
                keys.clear();
                values.clear();
                keys.add("id");
                // Sends chekuanId, which is still "" if no style has been picked; the color list
                // depends on the style chosen first.
                values.add(chekuanId);
                MyHttpUtils.GetgetData("web_car_color", true, keys, values, new MyBaseOnResponseListener(context){
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        super.onSucceed(what, response);
                        Log.e("web_car_color", "onSucceed: "+response.get() );
                        YanSeBean yanSeBean = GsonUtils.getInstance().fromJson(response.get(), YanSeBean.class);
                        // car_color and colorNames share an order, so the picker position picks
                        // both the shown name and the id stored in yanseId.
                        final List<YanSeBean.CarColorBean> car_color = yanSeBean.getCar_color();
                        ArrayList<String> colorNames = new ArrayList<>();
                        for (int i = 0; i <car_color.size(); i++){
                            colorNames.add(car_color.get(i).getColor_name());
                        }

                        OptionsPickerView pvOptions = new OptionsPickerView.Builder(YuYueCheLiangActivity.this.context, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                String tx = car_color.get(options1).getColor_name();
                                yanseId=""+car_color.get(options1).getId();
                                et_col.setText(tx);
                            }
                        }).build();
                        pvOptions.setPicker(colorNames);
                        pvOptions.show();
                    }
                });


                break;
            case R.id.et_num:
                // Offers "1" to "10": picker position 0 maps to "1" and position 9 maps to "10".
                final ArrayList<String> quantities = new ArrayList<>();
                for (int i = 0 ; i <10; i++){
                    quantities.add(""+(i+1));
                }
                OptionsPickerView pvOptions = new OptionsPickerView.Builder(YuYueCheLiangActivity.this, new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        String tx = quantities.get(options1);
                        // setText fires the quantity watcher, which recomputes tv_money from
                        // jiage.
                        et_num.setText(tx);
                    }
                }).build();
                pvOptions.setPicker(quantities);
                pvOptions.show();
            break;
            case R.id.et_city:

                ShowPickerView();
            break;
            case R.id.et_store:
                //经销商
                keys.clear();
                values.clear();
                keys.add("id");
                // Both keys are added before both values, and that holds because the two lists
                // keep the same order: id pairs with chekuanId, city_id with city_id.
                keys.add("city_id");
                values.add(chekuanId);
                values.add(city_id);
                MyHttpUtils.GetgetData("web_get_car_store", true, keys, values, new MyBaseOnResponseListener(context){
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        super.onSucceed(what, response);
                        Log.e("web_car_color", "onSucceed: "+response.get() );
                        StoreBean storeBean = GsonUtils.getInstance().fromJson(response.get(), StoreBean.class);
                        // The dealers offered depend on the current style and city ids, so
                        // changing either one needs a new tap on this field to refresh the list.
                        final List<StoreBean.DataBean> data = storeBean.getData();
                        final ArrayList<String> storeNames = new ArrayList<>();
                        for (int i = 0; i <data.size(); i++){
                            storeNames.add(data.get(i).getStore_name());
                        }

                        OptionsPickerView pvOptions = new OptionsPickerView.Builder(YuYueCheLiangActivity.this.context, new OptionsPickerView.OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                String tx = storeNames.get(options1);
                                // storeId is the value sent as store_id on submit; the field shows
                                // only the dealer name.
                                storeId=""+data.get(options1).getId();
                                et_store.setText(tx);
                            }
                        }).build();
                        pvOptions.setPicker(storeNames);
                        pvOptions.show();
                    }
                });


                break;
            case R.id.et_time:
                    TimePickerView pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) {//选中事件回调
                           // Formats as four-digit year, month, day, then 24-hour hour and minute;
                           // this text is sent unchanged as the time parameter.
                           SimpleDateFormat format= new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            String time = format.format(date);
                            et_time.setText(time);
                        }


                    }).setType(new boolean[]{true, true, true, true, true, false})
                            .setLabel("", "", "", "", "", "")//设置空字符串以隐藏单位提示   hide label
                            .isCyclic(true)// 是否循环滚动 cyclic
                            .build();

                    // The wheels open on the current time; nothing here keeps an earlier time from
                    // being picked.
                    pvTime.setDate(Calendar.getInstance());
                    pvTime.show();


                break;
            case R.id.tv_ok:

                //订单提交
                if (submit()) {
                    keys.clear();
                    values.clear();
                    keys.add("car_id");
                    values.add(chekuanId);
                    keys.add("number");
                    values.add("" + et_num.getText().toString());
                    keys.add("city_id");
                    values.add(city_id);
                    keys.add("time");
                    values.add("" + et_time.getText().toString());
                    keys.add("store_id");
                    values.add(storeId);
                    keys.add("color_id");
                    values.add("" + yanseId);
                    keys.add("tityphone");
                    values.add("" + et_phone.getText().toString());
                    keys.add("tityname");
                    values.add("" + et_name.getText().toString());
                    // On success the raw response string goes to DingDanActivity as "data", and
                    // the first style's id, not the chosen one, goes as "idd".
                    MyHttpUtils.GetgetData("web_car_confirm", true, keys, values, new MyBaseOnResponseListener(context){
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            Log.e("web_car_confirm", "onSucceed: "+response.get() );
                            Intent intent = new Intent(context, DingDanActivity.class);

                            intent.putExtra("data",""+response.get());
                            intent.putExtra("idd",""+car.get(0).getId());
                            startActivity(intent);
                        }
                    });
                }
                break;
        }
    }
    /**
     * Unit price of the selected style; it stays 0.0 until a style is picked, so any total shown
     * before then is 0.
     */
    float jiage = 0.0f;
    /**
     * Checks fields in the order style, color, quantity, name, phone, city, dealer, time; the
     * first empty one shows its toast and returns false, and trim makes a spaces-only field count
     * as empty.
     */
    private boolean submit() {
        // validate
        String chekuan = et_chekuan.getText().toString().trim();
        if (TextUtils.isEmpty(chekuan)) {
            Toast.makeText(this, "请选择车款", Toast.LENGTH_SHORT).show();
            return false;
        }
        String col = et_col.getText().toString().trim();
        if (TextUtils.isEmpty(col)) {
            Toast.makeText(this, "请选择颜色", Toast.LENGTH_SHORT).show();
            return false;
        }
        String num = et_num.getText().toString().trim();
        if (TextUtils.isEmpty(num)) {
            Toast.makeText(this, "请输入购买数量", Toast.LENGTH_SHORT).show();
            return false;
        }
        String name = et_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "请输入您的名字", Toast.LENGTH_SHORT).show();
            return false;
        }
        String phone = et_phone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this, "请输入您的手机号", Toast.LENGTH_SHORT).show();
            return false;
        }

        String city = et_city.getText().toString().trim();
        if (TextUtils.isEmpty(city)) {
            Toast.makeText(this, "请选择您所在城市", Toast.LENGTH_SHORT).show();
            return false;
        }
        String store = et_store.getText().toString().trim();
        if (TextUtils.isEmpty(store)) {
            Toast.makeText(this, "请选择经销商", Toast.LENGTH_SHORT).show();
            return false;
        }
        String time = et_time.getText().toString().trim();
        if (TextUtils.isEmpty(time)) {
            Toast.makeText(this, "请选择提车时间", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }


    /**
     * Last label built by the city picker; it is a field, so it keeps the previous label between
     * picks.
     */
    String tx;


    /**
     * Ids are kept as strings and start as "", which is what a request sends for any choice not
     * yet made.
     */
    String chekuanId="";
    String city_id="";
    String storeId="";
    String yanseId = "";
    String is_default = "0";

    /**
     * options2Items is indexed [province][city] and options3Items [province][city][area], both in
     * jsonBean order.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();


    private void initJsonData() {//解析数据

        // Reads the whole asset file on the calling thread, the main thread here, before the
        // layout is set.
        JsonData = new GetJsonDataUtil().getJson(this, "city.json");//获取assets目录下的Json文件数据
        jsonBean = parseData(JsonData);//用Gson 转成实体

        datas = new ArrayList<>();
        // Aliasing rather than copying keeps options1Items, datas and options2Items on the same
        // province positions, which the city picker relies on.
        options1Items = jsonBean;
        int i;
        for (i = 0; i < jsonBean.size(); i++) {
            datas.add(jsonBean.get(i).getProvinceName());
        }
        for (i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < jsonBean.get(i).getCity().size(); c++) {//遍历城市
                String CityName = jsonBean.get(i).getCity().get(c).getCityName().toString();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (jsonBean.get(i).getCity().get(c).getCityName() == null
                        || jsonBean.get(i).getCity().get(c).getArea().size() == 0) {
                    City_AreaList.add("");
                } else {

                    for (int d = 0; d < jsonBean.get(i).getCity().get(c).getArea().size(); d++) {//该城市对应地区所有数据
                        String AreaName = jsonBean.get(i).getCity().get(c).getArea().get(d).getAreaName().toString();

                        City_AreaList.add(AreaName.toString());//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }

            /**
             * 添加城市数据
             */
            options2Items.add(CityList);

            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }

        // Posted after both lists are built; the handler only sets isLoaded in response.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home and closes the screen like the
            // back button.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    List<ProvinceBean.AddressBean> address;
    /**
     * Parses the JSON with the shared Gson instance; on any exception it posts MSG_LOAD_FAILED and
     * returns the address field unchanged, which is null if no parse has succeeded before.
     */
    public  List<ProvinceBean.AddressBean> parseData(String result) {//Gson 解析
        try {
            ProvinceBean provinceBean = GsonUtils.getInstance().fromJson(result, ProvinceBean.class);
            address = provinceBean.getAddress();
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return address;
    }
}
