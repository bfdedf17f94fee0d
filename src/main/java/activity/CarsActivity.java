/*
 * Lists the cars for the id passed in the starting intent, in a pull-to-refresh list that pages
 * forward and filters by one of three tabs. A tab sets brand_pro_status to 1, 2 or 3 and resets
 * page and allData. getData then sends id, page and brand_pro_status through the shared keys and
 * values lists, and each answer's car_type list is appended to allData, which the adapter shows.
 * reloads is read at send time and checked on arrival, so answers meant for a list emptied since
 * are dropped. Tapping a row opens CarDetailsActivity, and the ll_car row opens
 * CarIntroducedActivity.
 */
package activity;

import adapter.CarListViewAdapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bean.CarsBean;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

public class CarsActivity extends BaseActivity implements View.OnClickListener{
    private LinearLayout ll_back;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
            /**
             * Filter sent as brand_pro_status; it starts at 1, the value tv1 sets.
             */
            int brand_pro_status = 1;
    private PullToRefreshListView lv;
   CarListViewAdapter carListViewAdapter;
    String id;
    private ImageView iv_pic;
    private TextView tv_name;
    String pic;
    String name;
    List<CarsBean.CarTypeBean> allData = new ArrayList<>();
    /**
     * Zero-based page, starting at 0; it rises on pull-up and goes back to 0 on pull-down and on
     * tab taps.
     */
    int page;
    /**
     * Counts the times allData was emptied for a tab or a pull-down; an answer to a request sent
     * before the last of them is dropped.
     */
    int reloads;
    private LinearLayout ll_car;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
setContentView(R.layout.activity_carsactivity);
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        pic = getIntent().getStringExtra("pic");
        // initView comes before getData because the answer handler uses lv; initView also shows
        // name and pic from the intent.
        initView();
        getData();
    }

    private void getData() {

        // Values are added in the same order as keys (id, page, brand_pro_status) because the two
        // lists pair up by index; they are cleared first since other requests share them.
        keys.clear();
        values.clear();
        keys.add("id");
        keys.add("page");
keys.add("brand_pro_status");
        values.add(id);
        values.add(""+page);
        values.add(""+brand_pro_status);
        // Captures reloads at send time; an answer arriving after a tab tap or pull-down has
        // raised it is ignored, so an old tab's page is not appended to the new one.
        final int reload = reloads;
        MyHttpUtils. GetgetData("web_get_brand_car",false, keys, values, new MyBaseOnResponseListener(context){
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                if (reload != reloads) return;
                Log.e("sld", response.get());
              List<CarsBean.CarTypeBean> data = GsonUtils.getInstance().fromJson(response.get(), CarsBean.class).getCar_type();
                allData.addAll(data);
                // Tab taps here keep the adapter, so after the first answer it is only notified.
                if(carListViewAdapter ==null) {
                    carListViewAdapter = new CarListViewAdapter(CarsActivity.this.context,allData);
                    lv.setAdapter(carListViewAdapter);
                }else {
                    carListViewAdapter.notifyDataSetChanged();
                }
                lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // One row comes before the first car, so position 1 opens allData[0]; the
                        // car's id and brand_name are passed on.
                        if(position>0) {
                            Intent intent = new Intent(CarsActivity.this.context, CarDetailsActivity.class);
                            intent.putExtra("id", "" + allData.get(position - 1).getId());
                            intent.putExtra("name", "" + allData.get(position - 1).getBrand_name());
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    private void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_name = (TextView) findViewById(R.id.tv_name);
        ll_back.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts from page 0 with an emptied list and a raised reloads;
                // pull-up adds the next page after the rows already shown.
                page = 0;
                allData.clear();
                if (carListViewAdapter != null) carListViewAdapter.notifyDataSetChanged();
                reloads++;
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page ++;
                new GetDataTask().execute();

            }
        });
tv_name.setText(name);
        // pic is the image source from the intent, loaded by Glide into iv_pic.
        Glide.with(context).load(pic).into(iv_pic);
        ll_car = (LinearLayout) findViewById(R.id.ll_car);
        ll_car.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv1:
                // Each tab sets its own text white and the other two the lighter shade, resets
                // page, clears the list, raises reloads and sets brand_pro_status before
                // reloading; the three cases do these steps in different orders with the same
                // result.
                tv1.setTextColor(0xffffffff);
                tv2.setTextColor(0xff9fe1e4);
                page = 0;
                allData.clear();
                if (carListViewAdapter != null) carListViewAdapter.notifyDataSetChanged();
                reloads++;
                tv3.setTextColor(0xff9fe1e4);
                brand_pro_status = 1;
                getData();
                break;
            case R.id.tv2:
                brand_pro_status = 2;
                page = 0;
                allData.clear();
                if (carListViewAdapter != null) carListViewAdapter.notifyDataSetChanged();
                reloads++;
                tv2.setTextColor(0xffffffff);
                tv1.setTextColor(0xff9fe1e4);
                tv3.setTextColor(0xff9fe1e4);
                getData();
                break;
            case R.id.tv3:
                page = 0;
                allData.clear();
                if (carListViewAdapter != null) carListViewAdapter.notifyDataSetChanged();
                reloads++;
                brand_pro_status = 3;
                tv3.setTextColor(0xffffffff);
                tv2.setTextColor(0xff9fe1e4);
                tv1.setTextColor(0xff9fe1e4);
                getData();
                break;
            case R.id.ll_car:
                Intent intent = new Intent(context,CarIntroducedActivity.class);
                intent.putExtra("id",id);
                startActivity(intent);
                break;
        }
    }

    private class GetDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // No background work is done; the task only reaches onPostExecute, which starts the
            // load and then ends the refresh indicator.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            getData();
            lv.onRefreshComplete();
        }
    }
}
