/*
 * Lists the cars that match filter values passed in by the caller, one page at a time, and opens a
 * car's details when its row is tapped. car_p, car_t, car_k and car_l come from the intent and go
 * unchanged with every request, together with page. The cars in each response are appended to
 * allCar_type, which backs the adapter, and the response's conditions text becomes the title. A
 * pull down empties the list and reloads page 0; a pull up asks for the next page.
 */
package activity;

import adapter.TitleCarListViewAdapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import bean.TitleCarListBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

public class TitleCarListActivity1 extends BaseActivity {

    private Toolbar tb_toolbar;
    private TextView tv_title;
    private PullToRefreshListView lv;
    /**
     * Filter values from the starting intent, sent with every request.
     */
    String car_p;
    String car_t;
    String car_k;
    String car_l;
    /**
     * Zero-based page number; a pull up raises it by one and a pull down sets it back to 0.
     */
    int page = 0;
    TitleCarListViewAdapter titleCarListViewAdapter;
    List<TitleCarListBean.CarTypeBean> allCar_type = new ArrayList<>();

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://左上角的返回键
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_car_lists);
        car_p = getIntent().getStringExtra("car_p");
        car_t = getIntent().getStringExtra("car_t");
        car_k = getIntent().getStringExtra("car_k");
        car_l = getIntent().getStringExtra("car_l");

        initView();
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getData();
    }

    private void getData() {
        // Keys and values are matched by position, so both lists must follow the same order: page,
        // car_p, car_t, car_k, car_l.
        keys.clear();
        values.clear();
        keys.add("page");
        keys.add("car_p");
        keys.add("car_t");
        keys.add("car_k");
        keys.add("car_l");
        values.add(page + "");
        values.add(car_p);
        values.add(car_t);
        values.add(car_k);
        values.add(car_l);
        MyHttpUtils.GetgetData("web_get_conditions_car", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sld", response.get());
                TitleCarListBean titleCarListBean = GsonUtils.getInstance().fromJson(response.get(), TitleCarListBean.class);
                List<TitleCarListBean.CarTypeBean> car_type = titleCarListBean.getCar_type();
                tv_title.setText(titleCarListBean.getConditions());
                // Results are always appended, so page 1 adds to the rows of page 0; starting over
                // relies on the pull-down handler clearing the list first.
                allCar_type.addAll(car_type);
                // The adapter is created on the first response and only notified after that, since
                // it is built on allCar_type.
                if (titleCarListViewAdapter == null) {
                    titleCarListViewAdapter = new TitleCarListViewAdapter(context, allCar_type);
                    lv.setAdapter(titleCarListViewAdapter);
                } else {
                    titleCarListViewAdapter.notifyDataSetChanged();
                }
                lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // 位置0是下拉刷新的头部
                        if (position > 0) {
                            Intent intent = new Intent(context, CarDetailsActivity.class);
                            // Rows after the header map to index position - 1, so position 1 opens
                            // the first car.
                            intent.putExtra("id", "" + allCar_type.get(position - 1).getId());
                            intent.putExtra("name", "" + allCar_type.get(position - 1).getBrand_name());
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);

        lv = (PullToRefreshListView) findViewById(R.id.lv);
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // getData never clears, so the old rows must be removed and the adapter notified
                // here before page 0 is requested.
                allCar_type.clear();
                if (titleCarListViewAdapter != null) titleCarListViewAdapter.notifyDataSetChanged();
                page = 0;
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                new GetDataTask().execute();
            }
        });
    }

    /*异步请求数据*/
    private class GetDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            // The background step does no work; onPostExecute starts the request on the UI thread
            // and closes the refresh indicator.
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            getData();
            //告知ListView完成了
            lv.onRefreshComplete();
        }
    }

}
