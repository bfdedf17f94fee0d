/*
 * Lets the user browse and search a letter-grouped province list fetched from "web_get_province".
 * When the reply arrives, getData puts a "GPS定位" group first, holding the stored GPS name, and
 * then gives the same groups to the adapters of lv_1 and lv_2. Tapping row i of lv_2 scrolls lv_1
 * to position i. The search listener is attached only after that reply, and each keystroke
 * rebuilds newLetter by substring match and recreates both adapters.
 */
package activity;

import adapter.CityName1ListView1Adapter;
import adapter.CityName1ListView2Adapter;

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

import app.MyApplication;

import bean.CityBean;

import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import res.MyRes;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

public class CityNameActivity1 extends BaseActivity implements View.OnClickListener {
    private Toolbar tb_toolbar;
    private LinearLayout ll_quyu;
    private ListView lv_1, lv_2;
    private EditText ed_city_name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cityname1);
        initView();
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getData();
    }

    /**
     * Null until the first reply, which is why the text watcher that reads it is attached inside
     * the reply callback.
     */
    List<CityBean.LetterBean> letter;
    /**
     * Holds the filtered groups; the same list is reused and cleared on every keystroke.
     */
    List<CityBean.LetterBean> newLetter = new ArrayList<>();

    private void getData() {
        keys.clear();
        values.clear();
        // No parameters are sent, but the shared lists are still cleared so nothing from an
        // earlier request goes along.
        MyHttpUtils.GetgetData("web_get_province", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sld: ", response.get());
                letter = GsonUtils.getInstance().fromJson(response.get(), CityBean.class).getLetter();
                CityBean.LetterBean letterBean = new CityBean.LetterBean();
                letterBean.setLetter("GPS定位");
                List<CityBean.LetterBean.ProvinceBean> provinceBeen = new ArrayList<>();
                CityBean.LetterBean.ProvinceBean provinceBean = new CityBean.LetterBean.ProvinceBean();
                // Holds the stored GPS name, or an empty entry when none is saved.
                provinceBean.setProvinceName(MyApplication.getSharedPreferences().getString(MyRes.GPS,""));
                provinceBeen.add(provinceBean);
                letterBean.setProvince(provinceBeen);
                // Inserted at index 0 so the GPS group comes first and every server group moves
                // down by one. Gson fills List fields with an ArrayList, which allows this insert.
                letter.add(0,letterBean);

                // Both adapters start from the same list, so row i of lv_2 matches group i of
                // lv_1. A search hands both newLetter, so they stay in line.
                lv_2.setAdapter(new CityName1ListView2Adapter(context, letter));
                lv_1.setAdapter(new CityName1ListView1Adapter(context, letter));
                lv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        lv_1.setSelection(i);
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

                        // Each group is rebuilt from letter and never from the previous filter, so
                        // deleting characters widens the result again.
                        newLetter.clear();
                        for (int i = 0; i < letter.size(); i++) {
                            CityBean.LetterBean letterBean = new CityBean.LetterBean();
                            List<CityBean.LetterBean.ProvinceBean> provinceBeen = new ArrayList<>();
                            for (int j = 0; j < letter.get(i).getProvince().size(); j++) {

                                Log.e("name", letter.get(i).getProvince().get(j).getProvinceName());
                                // Case-sensitive substring match on the untrimmed text. An empty
                                // query matches every name, so clearing the box brings back all
                                // groups, the GPS one included.
                                if (letter.get(i).getProvince().get(j).getProvinceName().contains(ed_city_name.getText().toString())) {
                                    // The province objects are shared between letter and
                                    // newLetter; only the group wrappers are new.
                                    CityBean.LetterBean.ProvinceBean provinceBean = letter.get(i).getProvince().get(j);
                                    provinceBeen.add(provinceBean);
                                }
                            }
                            // Groups left with no matching province are dropped, so their letter
                            // disappears from both lists.
                            if (provinceBeen.size() != 0) {
                                letterBean.setLetter(letter.get(i).getLetter());
                                letterBean.setProvince(provinceBeen);
                                newLetter.add(letterBean);
                            }

                        }
                        // New adapters are created on every keystroke from the filtered groups.
                        lv_2.setAdapter(new CityName1ListView2Adapter(context, newLetter));
                        lv_1.setAdapter(new CityName1ListView1Adapter(context, newLetter));

                    }
                });

            }
        });


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen; the superclass result is returned for every
        // item.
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

    /**
     * Only looks up views; the lists get their adapters later, in the getData reply.
     */
    private void initView() {
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        ll_quyu = (LinearLayout) findViewById(R.id.ll_quyu);
        lv_1 = (ListView) findViewById(R.id.lv_1);
        lv_2 = (ListView) findViewById(R.id.lv_2);
        ed_city_name = (EditText) findViewById(R.id.ed_city_name);
        ed_city_name.setOnClickListener(this);

    }


    private void submit() {
        // validate
        String city_name = ed_city_name.getText().toString().trim();
        if (TextUtils.isEmpty(city_name)) {
            Toast.makeText(this, "搜索", Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

        }
    }
}
