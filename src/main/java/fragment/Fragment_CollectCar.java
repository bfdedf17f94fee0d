/*
 * Lists the user's collected car types page by page. The pull handlers, getData and its callback
 * share page and allData: pulling down sets page to 0 so the callback replaces the rows, and
 * pulling up raises page so the callback appends to them. The adapter is made on the first answer
 * and only notified afterwards. Each request ends by stopping the pull indicator, and a tap opens
 * CarDetailsActivity with the car type's id and name.
 */
package fragment;

import activity.CarDetailsActivity;

import adapter.CollectCarListViewAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import bean.CollectCarBean;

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
 * The user's collected car types (web_user_collection type 3), paged; a tap opens the car type.
 */
public class Fragment_CollectCar extends BaseFragment {
    private PullToRefreshListView lv;
    Activity activity;
    CollectCarListViewAdapter collectCarListViewAdapter;
    /**
     * Zero-based page number, sent as text with each request. The callback reads this same field
     * to choose between replacing and appending.
     */
    int page = 0;
    /**
     * Every row loaded so far, in page order. The adapter holds this very list, so it is cleared
     * and filled in place and never reassigned.
     */
    List<CollectCarBean.CarBean> allData = new ArrayList<>();

    public static Fragment_CollectCar newInstance(String param1) {
        return new Fragment_CollectCar();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        activity = getActivity();
        // A view made again gets fresh state: the adapter is nulled so the next answer builds a
        // new one for the new list view, and page and rows start over.
        collectCarListViewAdapter = null;
        page = 0;
        allData.clear();
        initView(view);
        getData();
        return view;
    }

    private void getData() {
        keys.clear();
        values.clear();
        keys.add("type");
        keys.add("page");
        values.add("3");
        values.add(page + "");
        MyHttpUtils.GetgetData("web_user_collection", true, keys, values, new MyBaseOnResponseListener(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                CollectCarBean collectCarBean = GsonUtils.getInstance().fromJson(response.get(), CollectCarBean.class);
                // Page 0 replaces the rows: after a pull-down, 20 old rows are dropped and the
                // answer's rows take their place. Pages 1 and later are appended after the
                // existing rows.
                if (page == 0) {
                    allData.clear();
                }
                allData.addAll(collectCarBean.getCar());
                // The first answer makes the adapter; later answers only notify it, since it
                // already holds allData.
                if (collectCarListViewAdapter == null) {
                    collectCarListViewAdapter = new CollectCarListViewAdapter(activity, allData);
                    lv.setAdapter(collectCarListViewAdapter);
                } else {
                    collectCarListViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                // The indicator is stopped here rather than in onSucceed so that a pull also ends
                // when the request fails.
                lv.onRefreshComplete();
            }
        });
    }

    private void initView(View view) {
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // page is raised before the request, for example from 0 to 1, so the callback
                // appends the next page.
                page++;
                getData();
            }
        });
        // position 0 is the pull-to-refresh header
        lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    Intent intent = new Intent(activity, CarDetailsActivity.class);
                    // position - 1 maps a row to allData, so position 3 reads allData.get(2). The
                    // id goes as text and the brand name as "name".
                    intent.putExtra("id", allData.get(position - 1).getId() + "");
                    intent.putExtra("name", allData.get(position - 1).getBrand_name());
                    startActivity(intent);
                }
            }
        });
    }
}
