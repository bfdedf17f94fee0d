/*
 * Shows a paged list of car types from web_get_hot_car. The "type" extra selects the list and also
 * the title. The adapter is made once over allCar_type before any data arrives, so each response
 * only changes that list and notifies the adapter. Pull-down resets page to 0 and reloads, and
 * pull-up advances page and loads the next one. A row tap sends the car's id and brand name to
 * CarDetailsActivity.
 */
package activity;

import adapter.TitleCarListViewAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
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

/**
 * The hot ("type" "0") or new ("1") car types, paged; a row opens the car's details.
 */
public class TitleCarListActivity2 extends BaseActivity {
    private Toolbar tb_toolbar;
    private TextView tv_title;
    private PullToRefreshListView lv;
    /**
     * The list selector from the intent, sent unchanged with every request.
     */
    String type;
    /**
     * Zero-based page number for the next request.
     */
    int page = 0;
    /**
     * The same list instance the adapter holds. Clearing and adding to it in place is what the
     * adapter sees after notifyDataSetChanged.
     */
    List<TitleCarListBean.CarTypeBean> allCar_type = new ArrayList<>();
    TitleCarListViewAdapter titleCarListViewAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_car_lists);
        type = getIntent().getStringExtra("type");
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        // Any value other than "0", including a missing extra, gets the new-cars title.
        tv_title.setText("0".equals(type) ? "热门车型" : "新车上市");
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The adapter is created before the first request, so the list is never left without one.
        titleCarListViewAdapter = new TitleCarListViewAdapter(context, allCar_type);
        lv.setAdapter(titleCarListViewAdapter);
        // BOTH enables pull-down and pull-up, which route to the two callbacks below.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getData();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is the list's loading row.
                if (position > 0) {
                    Intent intent = new Intent(context, CarDetailsActivity.class);
                    // Example: tapping position 3 opens the car at allCar_type index 2. The id is
                    // sent as a string.
                    intent.putExtra("id", "" + allCar_type.get(position - 1).getId());
                    intent.putExtra("name", allCar_type.get(position - 1).getBrand_name());
                    startActivity(intent);
                }
            }
        });
        getData();
    }

    private void getData() {
        keys.clear();
        values.clear();
        keys.add("type");
        keys.add("page");
        values.add(type);
        // Keys and values pair by index, so "type" goes with type and "page" with the page number
        // as text.
        values.add("" + page);
        MyHttpUtils.GetgetData("web_get_hot_car", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                TitleCarListBean bean = GsonUtils.getInstance().fromJson(response.get(), TitleCarListBean.class);
                // Page 0 (first load or pull-down) replaces the rows, later pages add to them.
                if (page == 0) {
                    allCar_type.clear();
                }
                allCar_type.addAll(bean.getCar_type());
                // The adapter already holds allCar_type, so notifying it is enough to show the new
                // rows.
                titleCarListViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                // The refresh indicator is reset in onFinish, so it also stops when the request
                // ends without a success.
                lv.onRefreshComplete();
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
