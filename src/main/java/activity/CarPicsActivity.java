/*
 * Shows the pictures of one car, given by the id extra, in a grid with one tab per picture group.
 * onCreate first requests all groups at once with type 100 and keeps both the raw JSON and the
 * parsed group lists. Only then does getData request the current tab's pictures. Choosing a tab
 * sets type and calls getData again. A tap opens ViewPagerActivity with the full JSON and the
 * tapped picture's index across all groups, which depends on the group sizes from that first
 * request.
 */
package activity;

import adapter.CarsPicGridViewAdapter;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import bean.AllCarBean;
import bean.CarsPicBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

public class CarPicsActivity extends BaseActivity {

    private Toolbar tb_toolbar;
    private TabLayout tabs;
    private PullToRefreshGridView gv;
    String id;
    /**
     * Current tab, equal to the selected tab's tag from 0 to 4. It is both the type sent by
     * getData and the number of groups skipped when computing a picture's overall index.
     */
    int type=0;
    /**
     * One list of image strings per group, in the order the type 100 answer gives them. It stays
     * null until that answer arrives.
     */
    List<List<String>> allImage;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carspics);
        // initView must come first because it assigns the toolbar used just below.
        initView();
        id = getIntent().getStringExtra("id");
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getAllData();
    }

    private void getAllData() {
        keys.clear();
        values.clear();
        keys.add("id");
        keys.add("type");
        values.add(id);
        // Type 100 asks for the images of every group together; they are used only for the offsets
        // and the pager.
        values.add("100");
        MyHttpUtils.GetgetData("web_get_car_type_image", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("web_get_car_type_image", response.get());
                // Kept raw so that ViewPagerActivity receives the same full list.
                json=response.get();
                AllCarBean bean = GsonUtils.getInstance().fromJson(response.get(), AllCarBean.class);
                allImage=bean.getImage();
                // Chaining the per-tab load here means the first grid load happens only after
                // allImage is set.
                getData();
            }
        });
    }

    String json;
    private void getData() {
        keys.clear();
        values.clear();
        keys.add("id");
        keys.add("type");
        values.add(id);
        values.add(type+"");
        // Copied into a final local so the callback can compare it with the tab selected when the
        // answer arrives.
        final int asked = type;
        MyHttpUtils.GetgetData("web_get_car_type_image", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                // An answer for a tab left before it came is dropped.
                if (asked != type) return;
                Log.e("sld", response.get());
                CarsPicBean bean = GsonUtils.getInstance().fromJson(response.get(), CarsPicBean.class);
                List<String> image = bean.getImage();
                // A new adapter per answer replaces the previous tab's pictures outright.
                CarsPicGridViewAdapter carsPicGridViewAdapter = new CarsPicGridViewAdapter(image, context);
                gv.setAdapter(carsPicGridViewAdapter);
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        // Without the pictures of all types there is no offset and nothing to view.
                        if (allImage == null) return;
                        // offset of the current tab's images within the full image list
                        int offset=0;
                        // Sum the sizes of all groups before the current type. For example, on tab
                        // 2 with groups of 5 and 3 images, offset is 8, so position 1 opens index 9.
                        for (int j=0;j<type;j++){
                            offset+=allImage.get(j).size();
                        }
                        Intent intent=new Intent(context,ViewPagerActivity.class);
                        intent.putExtra("id",(offset+position)+"");
                        intent.putExtra("json",""+json);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        tabs = (TabLayout) findViewById(R.id.tab);
        // Each tag is both the type value and the index of that tab's group in allImage, so the
        // tab order must match the group order of the type 100 answer.
        tabs.addTab(tabs.newTab().setText("外观").setTag(0));
        tabs.addTab(tabs.newTab().setText("中控").setTag(1));
        tabs.addTab(tabs.newTab().setText("座椅").setTag(2));
        tabs.addTab(tabs.newTab().setText("细节").setTag(3));
        tabs.addTab(tabs.newTab().setText("实拍").setTag(4));
        tabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a change of tab reloads; reselecting the current tab does nothing.
                type=(Integer)tab.getTag();
                getData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        gv = (PullToRefreshGridView) findViewById(R.id.gv);
        // Only pull-down is enabled. It ends the indicator through GetDataTask and reloads the
        // current tab with getData.
        gv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                new GetDataTask().execute();
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                new GetDataTask().execute();
            }
        });
    }

    /**
     * Does no background work. It calls onRefreshComplete from onPostExecute, which runs on the
     * main thread after the pull handler has returned.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            gv.onRefreshComplete();
        }
    }

}
