/*
 * Shows forum plates for one of three types picked by tabs. getData sends the current type to
 * "web_get_plate" and builds all three adapters again from the response: two ListViews over the
 * same plate list, and a horizontal RecyclerView of the user's forums inside a header of the
 * pull-to-refresh list. Tapping a row in lv_2 scrolls lv_1 to the same group, so lv_2 works as an
 * index. The keys and values lists are inherited and shared, and are rebuilt on each call. A
 * pull-down runs GetDataTask, which calls getData again on the main thread.
 */
package fragment;

import activity.CardActivity;
import activity.CollectPlateActivity;

import adapter.ForumChild2ListView1Adapter;
import adapter.ForumChild2ListView2Adapter;
import adapter.ForumChild2RecyclerViewAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import bean.ForumChild2Bena;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

/**
 * 论坛
 *
 */
public class Fragment_ForumChild2 extends BaseFragment implements View.OnClickListener{
    /**
     * The main plate list. Its inner ListView carries head as a header row above the groups.
     */
    private PullToRefreshListView lv_1;
    /**
     * An index list bound to the same data as lv_1. Clicks here only move lv_1.
     */
    private ListView lv_2;
    /**
     * Inflated once in initView and holds tv_all and rc. getData removes it or adds it again
     * depending on whether user_forum is empty.
     */
    View head;
    TextView tv_all;
    Activity activity;
    RecyclerView rc;
    Intent intent;
    /**
     * The value sent under the "type" key. It starts at "1" and is replaced by "2" or "3" when the
     * matching tab is tapped.
     */
    String type = "1";
    private TextView tv_1,tv_2,tv_3;

    /**
     * Stores param1 in the arguments bundle under the key "agrs1", spelled as it stands.
     */
    public static Fragment_ForumChild2 newInstance(String param1) {
        Fragment_ForumChild2 fragment = new Fragment_ForumChild2();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Assigned before initView and getData, because initView inflates head with it and the
        // response listener and adapters are built with it.
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_forum_child2, container, false);
        initView(view);
        getData();
        return view;
    }

    /**
     * Clears the shared lists first, so parameters from an earlier request are not sent along. For
     * example, after tapping tv_3 the request carries exactly type=3.
     */
    private void getData() {
        keys.clear();
        values.clear();
        keys.add("type");
        values.add(type);
        MyHttpUtils.GetgetData("web_get_plate", false, keys, values, new MyBaseOnResponseListener(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                // data feeds both lists. user_forum feeds the horizontal strip and the click
                // handler below.
                final ForumChild2Bena forumChild2Bena = GsonUtils.getInstance().fromJson(response.get(), ForumChild2Bena.class);
                List<ForumChild2Bena.DataBean> data = forumChild2Bena.getData();
                final List<ForumChild2Bena.UserForumBean> user_forum = forumChild2Bena.getUser_forum();
                // A fresh layout manager is made on every response, because the adapters are also
                // replaced each time and are not updated in place.
                LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                rc.setLayoutManager(layoutManager);
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                final ForumChild2RecyclerViewAdapter forumChild2RecyclerViewAdapter = new ForumChild2RecyclerViewAdapter(activity, user_forum);
                ForumChild2ListView1Adapter forumChild2ListView1Adapter = new ForumChild2ListView1Adapter(activity, data);
                lv_1.setAdapter(forumChild2ListView1Adapter);
                ForumChild2ListView2Adapter forumChild2ListView2Adapter = new ForumChild2ListView2Adapter(activity, data);
                lv_2.setAdapter(forumChild2ListView2Adapter);
                lv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Both lists hold the same data list; lv_1's inner ListView has its header
                        // rows ahead of the groups.
                        lv_1.getRefreshableView().setSelection(position + lv_1.getRefreshableView().getHeaderViewsCount());
                    }
                });
                // The strip gets its adapter even when user_forum is empty, although in that case
                // the header holding it is then removed.
                rc.setAdapter(forumChild2RecyclerViewAdapter);
                // The head view is added in initView. An empty user_forum removes it, and a later
                // response with forums puts it back (removed first, so it is never added twice).
                if (user_forum.size() == 0) {
                    lv_1.getRefreshableView().removeHeaderView(head);
                } else {
                    lv_1.getRefreshableView().removeHeaderView(head);
                    lv_1.getRefreshableView().addHeaderView(head);
                    rc.setAdapter(forumChild2RecyclerViewAdapter);
                    // Registered only when the user has forums. The final user_forum from this
                    // response is captured, so positions map into that list.
                    forumChild2RecyclerViewAdapter.setOnItemClickListener(new ForumChild2RecyclerViewAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            Intent intent = new Intent(activity, CardActivity.class);
                            // Concatenating with "" turns both values into String extras for
                            // CardActivity.
                            intent.putExtra("id", "" + user_forum.get(position).getForum_id());
                            intent.putExtra("name", "" + user_forum.get(position).getForum_name());
                            startActivity(intent);
                        }
                    });
                }
            }
        });
    }

    /**
     * Must run before getData, because the response callback uses lv_1, lv_2 and rc.
     */
    private void initView(View view) {
        lv_1 = view.findViewById(R.id.lv_1);
        lv_2 = view.findViewById(R.id.lv_2);
        // Inflated without a parent. It gets list layout params when it is added as a header.
        head = View.inflate(activity, R.layout.head_forum_child2, null);
        tv_all = head.findViewById(R.id.tv_all);
        tv_all.setOnClickListener(this);
        rc = head.findViewById(R.id.rc);
        // Added before any adapter is set on the inner ListView.
        lv_1.getRefreshableView().addHeaderView(head);
        // Only pull-down is enabled, so the empty onPullUpToRefresh below is not triggered by the
        // user.
        lv_1.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        lv_1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The refresh goes through GetDataTask rather than calling getData directly from
                // the listener.
                new GetDataTask().execute();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
        // The three type tabs. They share onClick with tv_all.
        tv_1 = view.findViewById(R.id.tv_1);
        tv_1.setOnClickListener(this);
        tv_2 = view.findViewById(R.id.tv_2);
        tv_2.setOnClickListener(this);
        tv_3 = view.findViewById(R.id.tv_3);
        tv_3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // tv_all opens CollectPlateActivity. Each tab gives itself the highlight colour and
        // tv_bg1, gives the other two the grey colour and tv_bg2, sets type and fetches again.
        switch (v.getId()) {
            case R.id.tv_all:
                intent = new Intent(activity, CollectPlateActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_1:
                tv_1.setTextColor(0xff10b3bb);
                tv_2.setTextColor(0xff999999);
                tv_3.setTextColor(0xff999999);
                tv_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg1));
                tv_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg2));
                tv_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg2));
                // type must change before getData, because getData reads it when it builds the
                // request.
                type = "1";
                getData();
                break;
            case R.id.tv_2:
                tv_2.setTextColor(0xff10b3bb);
                tv_1.setTextColor(0xff999999);
                tv_3.setTextColor(0xff999999);
                tv_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg1));
                tv_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg2));
                tv_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg2));
                type = "2";
                getData();
                break;
            case R.id.tv_3:
                tv_3.setTextColor(0xff10b3bb);
                tv_1.setTextColor(0xff999999);
                tv_2.setTextColor(0xff999999);
                tv_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg1));
                tv_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg2));
                tv_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg2));
                type = "3";
                getData();
                break;
        }
    }

    /**
     * onPostExecute runs on the main thread: it calls getData and then stops the pull indicator.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // No background work is done. The task only serves to run onPostExecute on the main
            // thread.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            getData();
            // Ends the pull indicator once getData has sent its request. It does not wait for the
            // response.
            lv_1.onRefreshComplete();
            super.onPostExecute(result);
        }
    }

}
