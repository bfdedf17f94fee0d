/*
 * Loads the "web_get_seek" filter options and shows them as four titled grids, each allowing at
 * most one choice. Each grid's click listener keeps one or no item's tag set in its list and
 * copies that item's id into the matching tag1 to tag4 string, or an empty string when nothing is
 * chosen. onStart clears all four choices whenever the screen starts again. The confirm button
 * sends the four strings as extras to TitleCarListActivity1. The lists and adapters exist only
 * after the request has succeeded.
 */
package activity;

import adapter.CarsGridViewAdapter1;
import adapter.CarsGridViewAdapter2;
import adapter.CarsGridViewAdapter3;
import adapter.CarsGridViewAdapter4;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import bean.MoreSelectCarBean;

import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import view.MyGridView;

import yuanbaotaoche.com.R;

public class SelectCarActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar tb_toolbar;
    private TextView tv_ok;
    private TextView tv1;
    private MyGridView gv1;
    CarsGridViewAdapter1 carsGridViewAdapter1;
    /**
     * Money group items, null until the request succeeds; each item's tag field marks whether it
     * is the chosen cell.
     */
    List<MoreSelectCarBean.MoneyBean.ValueBeanXXX> value1;
    private TextView tv2;
    private MyGridView gv2;
    CarsGridViewAdapter2 carsGridViewAdapter2;
    List<MoreSelectCarBean.TypeBean.ValueBeanXXXX> value2;
    private TextView tv3;
    private MyGridView gv3;
    CarsGridViewAdapter3 carsGridViewAdapter3;
    List<MoreSelectCarBean.JourneyBean.ValueBeanX> value3;
    private TextView tv4;
    private MyGridView gv4;
    CarsGridViewAdapter4 carsGridViewAdapter4;
    List<MoreSelectCarBean.LevelBean.ValueBeanXX> value4;
    /**
     * Chosen item id per group as a string, with "" meaning no choice; onClick forwards these four
     * values unchanged.
     */
    String tag1 = "";
    String tag2 = "";
    String tag3 = "";
    String tag4 = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectcar);
        // initView must run before initData, because the response callback writes to tv1 to tv4
        // and gv1 to gv4.
        initView();
        initData();
        // tb_toolbar is assigned in initView, so the action bar can only be configured after that
        // call.
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }
    @Override
    protected void onStart() {
        super.onStart();

        // onStart also runs when the user returns from the result list, so every earlier choice is
        // dropped here.
        tag1 = "";
        tag2 = "";
        tag3 = "";
        tag4 = "";

        // value1 is null until the response arrives, so on the first start only the strings are
        // reset; value2 to value4 are assigned later in the same callback as value1.
        if (value1 != null) {
            for (int i = 0; i < value1.size(); i++) {
                value1.get(i).tag = false;
            }

            for (int i = 0; i < value2.size(); i++) {
                value2.get(i).tag = false;
            }
            for (int i = 0; i < value3.size(); i++) {
                value3.get(i).tag = false;
            }
            for (int i = 0; i < value4.size(); i++) {
                value4.get(i).tag = false;
            }


            // Redraws all four grids so no cell still appears selected after the reset.
            carsGridViewAdapter1.notifyDataSetChanged();
            carsGridViewAdapter2.notifyDataSetChanged();
            carsGridViewAdapter3.notifyDataSetChanged();
            carsGridViewAdapter4.notifyDataSetChanged();
        }
    }

    private void initData() {
        // keys and values are shared request lists; they are emptied so no parameters from an
        // earlier request are sent, and this request adds none.
        keys.clear();
        values.clear();
        MyHttpUtils.GetgetData("web_get_seek", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("web_get_seek", "onSucceed: "+response.get() );
                // The whole response is parsed once, and each of the four groups reads its title
                // and item list from this bean.
                MoreSelectCarBean moreSelectCarBean = GsonUtils.getInstance().fromJson(response.get(), MoreSelectCarBean.class);
                MoreSelectCarBean.MoneyBean money = moreSelectCarBean.getMoney();
                tv1.setText(money.getTitle());
                value1 = money.getValue();

                carsGridViewAdapter1 = new CarsGridViewAdapter1(value1, context);
                gv1.setAdapter(carsGridViewAdapter1);
                gv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                        // Clears every item except the tapped one and then toggles the tapped one,
                        // so at most one stays selected. Example with items A, B, C and B
                        // selected: tapping C clears B and sets C; tapping C again clears it,
                        // leaving no selection.
                        for (int j = 0; j < value1.size(); j++) {
                            if (i != j) {
                                value1.get(j).tag = false;
                            }
                        }
                        value1.get(i).tag = !value1.get(i).tag;
                        carsGridViewAdapter1.notifyDataSetChanged();

                        // Finds the single tagged item and stores its id, so id 7 gives tag1 "7".
                        // If no item is tagged, each pass writes "" and tag1 ends empty.
                        for (int j = 0; j < value1.size(); j++) {
                            if (value1.get(j).tag) {
                                tag1 = value1.get(j).getId() + "";
                                break;
                            } else {
                                tag1 = "";
                            }
                        }

                        Log.e("ddddddddddddd", tag1 + "................");

                    }
                });


                // The type group follows the same single-choice pattern and stores its choice in
                // tag2.
                MoreSelectCarBean.TypeBean type = moreSelectCarBean.getType();
                tv2.setText(type.getTitle());
                value2 = type.getValue();
                carsGridViewAdapter2 = new CarsGridViewAdapter2(value2, context);
                gv2.setAdapter(carsGridViewAdapter2);
                gv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        for (int j = 0; j < value2.size(); j++) {
                            if (i != j) {
                                value2.get(j).tag = false;
                            }
                        }
                        value2.get(i).tag = !value2.get(i).tag;
                        carsGridViewAdapter2.notifyDataSetChanged();

                        for (int j = 0; j < value2.size(); j++) {
                            if (value2.get(j).tag) {
                                tag2 = value2.get(j).getId() + "";
                                break;
                            } else {
                                tag2 = "";
                            }
                        }

                        Log.e("ddddddddddddd", tag2 + "................");

                    }
                });


                // The journey group follows the same pattern and stores its choice in tag3.
                MoreSelectCarBean.JourneyBean journey = moreSelectCarBean.getJourney();
                tv3.setText(journey.getTitle());
                value3 = journey.getValue();
                carsGridViewAdapter3 = new CarsGridViewAdapter3(value3, context);
                gv3.setAdapter(carsGridViewAdapter3);
                gv3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        for (int j = 0; j < value3.size(); j++) {
                            if (i != j) {
                                value3.get(j).tag = false;
                            }
                        }
                        value3.get(i).tag = !value3.get(i).tag;
                        carsGridViewAdapter3.notifyDataSetChanged();
                        for (int j = 0; j < value3.size(); j++) {
                            if (value3.get(j).tag) {
                                tag3 = value3.get(j).getId() + "";
                                break;
                            } else {
                                tag3 = "";
                            }
                        }

                        Log.e("ddddddddddddd", tag3 + "................");
                    }
                });


                MoreSelectCarBean.LevelBean level = moreSelectCarBean.getLevel();
                String title = level.getTitle();
                tv4.setText(title);
                value4 = level.getValue();
                // Unlike the other three adapters, the level adapter also receives the group
                // title.
                carsGridViewAdapter4 = new CarsGridViewAdapter4(title, value4, context);
                gv4.setAdapter(carsGridViewAdapter4);
                gv4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        for (int j = 0; j < value4.size(); j++) {
                            if (i != j) {
                                value4.get(j).tag = false;
                            }
                        }
                        // Same toggle as the money grid: tapping the selected cell again clears
                        // the level choice.
                        value4.get(i).tag = !value4.get(i).tag;
                        carsGridViewAdapter4.notifyDataSetChanged();
                        for (int j = 0; j < value4.size(); j++) {
                            if (value4.get(j).tag) {
                                tag4 = value4.get(j).getId() + "";
                                break;
                            } else {
                                tag4 = "";
                            }
                        }

                        Log.e("ddddddddddddd", tag4 + "................");
                    }
                });
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:

                break;
        }
        // Home finishes the screen, and the result still comes from the superclass.
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);

        tv1 = (TextView) findViewById(R.id.tv1);
        gv1 = (MyGridView) findViewById(R.id.gv1);

        tv2 = (TextView) findViewById(R.id.tv2);
        gv2 = (MyGridView) findViewById(R.id.gv2);

        tv3 = (TextView) findViewById(R.id.tv3);
        gv3 = (MyGridView) findViewById(R.id.gv3);

        tv4 = (TextView) findViewById(R.id.tv4);
        gv4 = (MyGridView) findViewById(R.id.gv4);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_ok://确定
                // All four extras are always sent, so groups with no choice arrive as empty
                // strings.
                intent = new Intent(context, TitleCarListActivity1.class);
                intent.putExtra("car_p", tag1 + "");
                intent.putExtra("car_t", tag2 + "");
                intent.putExtra("car_k", tag3 + "");
                intent.putExtra("car_l", tag4 + "");
                startActivity(intent);
                break;
        }
    }
}
