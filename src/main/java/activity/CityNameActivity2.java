/*
 * Shows a searchable list of cities for the id passed in the launching intent and records the one
 * the user picks. onCreate reads the "id" extra, binds the views and then calls getData, which
 * fetches the list from the "web_get_city" endpoint. The list adapter, the item-click handler and
 * the search-box filter are all installed only inside the success callback, so the list stays
 * empty and typing does nothing until the response arrives. Picking a city stores its name in
 * shared preferences, finishes CityNameActivity1 and this screen, and posts the "drive" event.
 */
package activity;

import adapter.CityName2ListView1Adapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import app.MyAppManager;
import app.MyApplication;

import bean.CityBean2;

import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import res.MyRes;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

public class CityNameActivity2 extends BaseActivity implements View.OnClickListener {

    private Toolbar tb_toolbar;
    private EditText ed_city_name;
    private LinearLayout ll_quyu;
    private ListView lv_1;
    /**
     * Taken from the intent's "id" extra (null if the extra is absent) and passed as the request's
     * only parameter.
     */
    String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cityname2);

        id = getIntent().getStringExtra("id");
        initView();
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        getData();
    }

    private void getData() {

        // keys and values are parallel parameter lists inherited from the base class; clearing
        // them first keeps parameters from an earlier request out of this one.
        keys.clear();
        values.clear();

        keys.add("id");
        values.add(id);

        MyHttpUtils.GetgetData("web_get_city", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sld: ", response.get());
                CityBean2 cityBean2 = GsonUtils.getInstance().fromJson(response.get(), CityBean2.class);
                final List<CityBean2.CityBean> city = cityBean2.getCity();
                // newCity holds the filtered rows; it is created once per response and refilled in
                // place by the text watcher.
                final List<CityBean2.CityBean> newCity = new ArrayList<>();

                lv_1.setAdapter(new CityName2ListView1Adapter(CityNameActivity2.this.context, city));
                lv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent(CityNameActivity2.this.context, TestDriveActivity.class);
                        MyApplication.getSharedPreferences().edit().putString(MyRes.CityName, ((CityBean2.CityBean) parent.getItemAtPosition(position)).getCityName()).commit();
                        // CityNameActivity1 is finished through the app manager and then this
                        // activity, so neither picker is left open when the "drive" event is
                        // posted.
                        MyAppManager.getAppManager().finishActivity(CityNameActivity1.class);
                        finish();
                        EventBus.getDefault().post("drive");
                    }
                });

                ed_city_name.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Rebuilds the filter from the full list on every edit, keeping names that
                        // contain the trimmed text; matching is case-sensitive, and an empty box
                        // matches every name and so restores the full list, e.g. typing "an" keeps
                        // every name containing "an".
                        newCity.clear();
                        for (int i = 0; i < city.size(); i++) {
                            if (city.get(i).getCityName().contains(ed_city_name.getText().toString().trim())) {
                                newCity.add(city.get(i));
                            }
                        }

                        // A new adapter is set on each edit, so the click handler above then reads
                        // rows from the filtered list.
                        lv_1.setAdapter(new CityName2ListView1Adapter(CityNameActivity2.this.context, newCity));
                    }
                });
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow closes this screen.
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        ll_quyu = (LinearLayout) findViewById(R.id.ll_quyu);
        lv_1 = (ListView) findViewById(R.id.lv_1);
        ed_city_name = (EditText) findViewById(R.id.ed_city_name);
        ed_city_name.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    ArrayList<String> cityName = new ArrayList<>();

    private void submit() {

        String name = ed_city_name.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            Toast.makeText(this, "搜索", Toast.LENGTH_SHORT).show();
            return;

        }


    }


}
