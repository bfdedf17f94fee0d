/*
 * Shows a paged list of the user's collected stores, loaded from the web_user_collection endpoint
 * with its own type value. getData fills the inherited keys and values lists and sends the
 * request. Its callback appends each page's stores to allData and creates the adapter once or
 * notifies it. Pulling down resets the page and the list, pulling up asks for the next page, and
 * both go through GetDataTask.
 */
package fragment;

import adapter.CollectStoreListViewAdapter;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import bean.CollectStoreBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

public class Fragment_CollectStores extends BaseFragment {

    private PullToRefreshListView lv;


    public static Fragment_CollectStores newInstance(String param1) {
        Fragment_CollectStores fragment = new Fragment_CollectStores();
        return fragment;
    }

    Activity activity;

    CollectStoreListViewAdapter collectStoreListViewAdapter;


    private void getData() {
        // The inherited parameter lists are cleared before each request because every call reuses
        // them; the index pairing gives "type" the value "4" and "page" the current page number.
        keys.clear();
        values.clear();
        keys.add("type");
        keys.add("page");
        values.add(4 + "");
        values.add(page + "");
        MyHttpUtils.GetgetData("web_user_collection", true, keys, values, new MyBaseOnResponseListener(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sldddd", response.get());
                CollectStoreBean collectStoreBean = GsonUtils.getInstance().fromJson(response.get(), CollectStoreBean.class);
                List<CollectStoreBean.StoreBean> storeList = collectStoreBean.getStore();
                // Stores from each response are added to the end of allData, so after pages 0 and
                // 1 the list holds both pages in that order.
                allData.addAll(storeList);

                // Only the first response after a view is created builds the adapter and attaches
                // it; later responses just notify it of the grown list.
                if (collectStoreListViewAdapter == null) {
                    collectStoreListViewAdapter = new CollectStoreListViewAdapter(activity, allData);
                    lv.setAdapter(collectStoreListViewAdapter);
                } else {
                    collectStoreListViewAdapter.notifyDataSetChanged();
                }

                lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    }
                });


            }
        });
    }

    /**
     * Zero-based page counter shared by the gestures and getData.
     */
    int page = 0;


    /**
     * Rows from every page fetched since the last reset.
     */
    List<CollectStoreBean.StoreBean> allData = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        activity = getActivity();
        // These resets make each new view begin with page 0, an empty list and a new adapter bound
        // to the new list view.
        collectStoreListViewAdapter = null;
        page = 0;
        allData.clear();
        getData();
        initView(view);

        return view;
    }

    private void initView(View view) {
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                // The list is emptied and the adapter notified before refetching, so page 0
                // replaces the old rows instead of following them.
                allData.clear();
                if (collectStoreListViewAdapter != null) collectStoreListViewAdapter.notifyDataSetChanged();
                new GetDataTask().execute();


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Incrementing first makes the fetch load the next unseen page.
                page++;
                new GetDataTask().execute();

            }
        });
    }

    /**
     * Calls getData, then ends the refresh indicator, both on the main thread in onPostExecute.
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
