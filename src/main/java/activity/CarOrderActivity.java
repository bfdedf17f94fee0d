/*
 * Loads a paged list of car orders with the web_get_car_order request and shows it in a
 * pull-to-refresh list. Pulling down reloads from page 0, and pulling up appends the next page.
 * Every load goes through getData, which sends page, appends the parsed orders to allData and
 * refreshes the single adapter built over that list. The pull handlers adjust page and allData
 * first and then start GetDataTask, which calls getData on the main thread. Tapping a row opens
 * DingDanXiangQingActivity with that order's id.
 */
package activity;

import adapter.CarOrderListViewAdapter;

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

import bean.CarOrderBean;
import bean.ForumBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

public class CarOrderActivity extends BaseActivity {

    private TextView tv_title;
    private Toolbar tb_toolbar;
    /**
     * Created on the first successful load and then reused, because it is built over allData and
     * only needs notifying when that list changes.
     */
    CarOrderListViewAdapter carOrderListViewAdapter;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private PullToRefreshListView lv;
    int position;
    ForumBean.DataBean bean;
    String cang;
    Intent intent;
    String id;
    /**
     * Holds every loaded page and backs the adapter, so it must be changed in place rather than
     * replaced.
     */
    List<CarOrderBean.OrderBean> allData = new ArrayList<>();
    /**
     * Zero-based page number sent with each request.
     */
    int page = 0;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    View view;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view= View.inflate(context, R.layout.activity_carorder, null);
            setContentView(view);
        id = getIntent().getStringExtra("id");
        // initView assigns tv_title and tb_toolbar, so it must run before the title and toolbar
        // calls below.
        initView();
        tv_title.setText("购车订单");
        getData();
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private void initView() {
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Starting from page 0 with an empty list makes the reloaded page replace the old
                // rows instead of being appended after them. The notify keeps the view from
                // showing rows already removed from allData.
                page = 0;
                allData.clear();
                if (carOrderListViewAdapter != null) carOrderListViewAdapter.notifyDataSetChanged();
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advancing page before the task runs makes getData ask for the next page; for
                // example, after pages 0 and 1 have loaded, page becomes 2.
                page++;
                new GetDataTask().execute();
            }
        });
        tv_title = (TextView) findViewById(R.id.tv_title);
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
    }

    /**
     * Runs getData on the main thread in onPostExecute, then ends the refresh indicator.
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

    private void getData() {
        // keys and values are inherited lists reused by every request, so they are cleared to keep
        // earlier parameters out.
        keys.clear();
        values.clear();
        keys.add("page");
        values.add(page + "");
        MyHttpUtils.GetgetData("web_get_car_order", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("web_get_car_order", response.get());
                CarOrderBean carOrderBean = GsonUtils.getInstance().fromJson(response.get(), CarOrderBean.class);
                List<CarOrderBean.OrderBean> order = carOrderBean.getOrder();
                allData.addAll(order);
                if (carOrderListViewAdapter == null) {
                    carOrderListViewAdapter = new CarOrderListViewAdapter(context, allData);
                    lv.setAdapter(carOrderListViewAdapter);
                } else {
                    carOrderListViewAdapter.notifyDataSetChanged();
                }
                // The listener is replaced on every load, which does no harm because it reads
                // allData only at click time.
                lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions here run one ahead of allData, so position 0 is ignored and
                        // position 3 opens allData index 2.
                        if (position > 0) {
                            intent = new Intent(CarOrderActivity.this.context, DingDanXiangQingActivity.class);
                            intent.putExtra("id", allData.get(position - 1).getId() + "");
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }
}
