/*
 * Shows the offers for the car type named by the host activity's intent. The id is sent to
 * web_get_car_cheap once when the view is made, and bean.getCheap() is handed to
 * CheapListViewAdapter. It reuses the article layout and has no tap handling or paging, so the
 * list is fixed until the view is made again.
 */
package fragment;

import adapter.CheapListViewAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bean.CheapBean;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.rest.Response;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

/**
 * 特惠: the stores' offers on the host's car type (its intent's "id").
 */
public class Fragment_Cheap_Car extends BaseFragment {
    private PullToRefreshListView lv;
    Activity activity;

    public static Fragment_Cheap_Car newInstance(String param1) {
        return new Fragment_Cheap_Car();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        activity = getActivity();
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        // The inherited request lists are emptied first so that only this one id pair is sent.
        keys.clear();
        values.clear();
        keys.add("id");
        values.add(activity.getIntent().getStringExtra("id"));
        MyHttpUtils.GetgetData("web_get_car_cheap", false, keys, values, new MyBaseOnResponseListener(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                // The adapter is set only here, so the list shows no rows until a successful
                // answer arrives.
                CheapBean bean = GsonUtils.getInstance().fromJson(response.get(), CheapBean.class);
                lv.setAdapter(new CheapListViewAdapter(activity, bean.getCheap()));
            }
        });
        return view;
    }
}
