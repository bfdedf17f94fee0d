/*
 * Lists forum posts in a pull-to-refresh list under two tabs, tv1 and tv2, which send type 0 or 1
 * with each request. getData sends the current page and type, then appends each answer's posts to
 * allBbs, which is handed to one adapter. Tapping a row opens ForumDetailActivity with that post's
 * id. Pulling down or switching tabs empties allBbs, resets page to 0 and bumps reloads before
 * asking again, while pulling up asks for the next page. reloads lets getData drop answers to
 * requests made before the latest reset.
 */
package activity;

import adapter.JoinListViewAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bean.JoinBean;

import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

public class JoinActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv1;
    private TextView tv2;
    private PullToRefreshListView lv;
    List<JoinBean.BbsBean> allBbs = new ArrayList<>();
    int page = 0;
    /**
     * Counts the times allBbs was emptied for a new load; an answer to a request sent before the
     * last of them is dropped.
     */
    int reloads;
    /**
     * Tab filter sent with every request: 0 for tv1, 1 for tv2.
     */
    int type = 0;
    JoinListViewAdapter joinListViewAdapter;
    private ImageView iv_finish;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join);
        initView();
        getData();
    }

    private void getData() {
        keys.clear();
        values.clear();
        keys.add("page");
        keys.add("type");
        values.add(""+page);
        values.add(""+type);
        // Snapshot of reloads at the time the request is made; the answer compares it with the
        // current count.
        final int reload = reloads;
        MyHttpUtils.GetgetData("web_get_user_bbs", true, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                // Example: a page-2 request leaves with reload 3, the user then taps tv2 so
                // reloads becomes 4, and that answer returns here without adding old posts to the
                // new tab's list. Pull-ups do not bump reloads, so their answers still append.
                if (reload != reloads) return;
                Log.e("sld", response.get());
                // Only JsonSyntaxException from parsing is caught; it is printed and the list
                // stays as it was.
                try {
                    JoinBean joinBean = GsonUtils.getInstance().fromJson(response.get(),JoinBean.class);
                    List<JoinBean.BbsBean> bbs = joinBean.getBbs();
                    allBbs.addAll(bbs);
                    if (joinListViewAdapter==null){
                        joinListViewAdapter = new JoinListViewAdapter(context,allBbs);
                        lv.setAdapter(joinListViewAdapter);
                    }else {
                        joinListViewAdapter.notifyDataSetChanged();
                    }
                    // The listener is set again on every answer; it reads allBbs at tap time, so
                    // it always indexes the current rows.
                    lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 is skipped and positions are shifted by one, so position
                            // 1 opens allBbs.get(0).
                            if (position>0){
                                Intent intent = new Intent(context,ForumDetailActivity.class);
                                intent.putExtra("id",""+allBbs.get(position-1).getId());
                                startActivity(intent);
                            }
                        }
                    });

                }catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    private void initView() {
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        lv.setMode(PullToRefreshBase.Mode.BOTH);

        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                allBbs.clear();
                if (joinListViewAdapter != null) joinListViewAdapter.notifyDataSetChanged();
                // Bumped after clearing, so any request still in flight for the old list is
                // ignored when it answers.
                reloads++;

                page = 0;
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                new GetDataTask().execute();
            }
        });
        tv1 = (TextView) findViewById(R.id.tv1);
        tv1.setOnClickListener(this);
        tv2= (TextView) findViewById(R.id.tv2);
        tv2.setOnClickListener(this);
        iv_finish = (ImageView) findViewById(R.id.iv_finish);
        iv_finish.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Both tab cases reset like a pull-down: clear allBbs, refresh the adapter, bump reloads,
        // set page to 0 and the new type, and call getData last so the request carries them.
        switch (v.getId()){
            case R.id.tv1:
                // The chosen tab turns white and the other gets the fixed ARGB color.
                tv1.setTextColor(Color.WHITE);
                tv2.setTextColor(0xff9FE1E4);
                page = 0;
                allBbs.clear();
                if (joinListViewAdapter != null) joinListViewAdapter.notifyDataSetChanged();
                reloads++;
                type = 0;
                getData();
                break;
            case R.id.tv2:
                type = 1;
                page = 0;
                allBbs.clear();
                if (joinListViewAdapter != null) joinListViewAdapter.notifyDataSetChanged();
                reloads++;
                tv2.setTextColor(Color.WHITE);
                tv1.setTextColor(0xff9FE1E4);
                getData();
                break;
            case R.id.iv_finish:
                finish();
                break;
        }
    }

    /**
     * Its background step is empty; onPostExecute runs on the main thread and only then calls
     * getData and onRefreshComplete.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // getData shares keys and values with the screen, so it runs here on the main thread.
            getData();
            // Call onRefreshComplete when the list has been refreshed.
            lv.onRefreshComplete();
        }
    }
}
