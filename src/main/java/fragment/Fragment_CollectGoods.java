/*
 * Shows a paged list of the user's collected goods and opens a tapped item's URL in
 * MyWebViewActivity. getData puts the request parameters into the keys and values lists inherited
 * from BaseFragment and calls the web_user_collection endpoint. Its response callback appends the
 * page to allData and then creates or notifies the adapter. The page counter and allData are
 * shared by onCreateView, the two pull gestures and that callback. Both gestures run GetDataTask,
 * which calls getData and then ends the refresh indicator.
 */
package fragment;

import activity.MyWebViewActivity;

import adapter.CollectGoodsListViewAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import bean.CollectGoodsBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

public class Fragment_CollectGoods extends BaseFragment {

    private PullToRefreshListView lv;


    public static Fragment_CollectGoods newInstance(String param1) {
        Fragment_CollectGoods fragment = new Fragment_CollectGoods();
        return fragment;
    }

    Activity activity;

    CollectGoodsListViewAdapter collectGoodsListViewAdapter;


    private void getData() {
        // keys and values are shared fields, so they are cleared first; otherwise parameters from
        // an earlier call would be sent again. The two lists pair up by index, so "type" goes with
        // "2" and "page" with the current page; after two pull-ups, for example, page is sent as
        // "2".
        keys.clear();
        values.clear();
        keys.add("type");
        keys.add("page");
        values.add(2 + "");
        values.add(page + "");
        MyHttpUtils.GetgetData("web_user_collection", true, keys, values, new MyBaseOnResponseListener(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sldddd", response.get());
                CollectGoodsBean collectGoodsBean = GsonUtils.getInstance().fromJson(response.get(), CollectGoodsBean.class);
                List<CollectGoodsBean.GoodsBean> goodsList = collectGoodsBean.getGoods();
                // Each response is added after the rows already held, so pages pile up until a
                // pull-down or a new view clears allData.
                allData.addAll(goodsList);

                // The adapter is built once per view, on the first response, and set on the list;
                // later pages only notify it.
                if (collectGoodsListViewAdapter == null) {
                    collectGoodsListViewAdapter = new CollectGoodsListViewAdapter(activity, allData);
                    lv.setAdapter(collectGoodsListViewAdapter);
                } else {
                    collectGoodsListViewAdapter.notifyDataSetChanged();
                }

                // The click listener is set again on every response, each time replacing the
                // previous one with the same behaviour.
                lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // position 0 is the pull-to-refresh header
                        if (position > 0) {
                            Intent intent = new Intent(activity, MyWebViewActivity.class);
                            // The tapped position minus one indexes allData, so tapping position 3
                            // opens the URL of allData.get(2); appending "" turns a null URL into
                            // the text "null".
                            intent.putExtra("url", allData.get(position - 1).getUrl() + "");
                            startActivity(intent);
                        }
                    }
                });


            }
        });
    }

    /**
     * Zero-based page number sent with each request; onCreateView and pull-down set it to 0, and
     * each pull-up raises it by one.
     */
    int page = 0;


    /**
     * Every row loaded so far, in request order; the adapter is built from this list.
     */
    List<CollectGoodsBean.GoodsBean> allData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        activity = getActivity();
        // Resetting the adapter, page and allData lets a recreated view start again from page 0
        // and get a new adapter on its new list view, instead of notifying an adapter bound to the
        // old view.
        collectGoodsListViewAdapter = null;
        page = 0;
        allData.clear();
        getData();
        initView(view);


        return view;
    }

    private void initView(View view) {
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        // BOTH turns on both gestures, so the list can be reloaded from the top and extended at
        // the bottom.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                // Clearing allData and notifying the adapter empties the screen before the
                // refetch, so page 0 is not appended after the old rows.
                allData.clear();
                if (collectGoodsListViewAdapter != null) collectGoodsListViewAdapter.notifyDataSetChanged();
                new GetDataTask().execute();


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is raised before the fetch, so the request asks for the page after the last
                // one loaded.
                page++;
                new GetDataTask().execute();

            }
        });
    }

    /**
     * Calls getData from onPostExecute, on the main thread that also uses keys and values, and
     * ends the refresh indicator, which would otherwise keep spinning.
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
}
