/*
 * Shows the parameters of the car type named by the host activity's intent. The id is sent to
 * web_get_car_param once when the view is made, and bean.getParam() is handed to
 * ParamListViewAdapter. It shares the article layout but sets no tap or refresh handler, so the
 * list is fixed until the view is made again.
 */
package fragment;

import adapter.ParamListViewAdapter;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import bean.ParamBean;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.rest.Response;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

/**
 * 参数: the parameters of the host's car type (its intent's "id").
 */
public class Fragment_Param extends BaseFragment {
    private PullToRefreshListView lv;
    Activity activity;

    public static Fragment_Param newInstance(String param1) {
        return new Fragment_Param();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        activity = getActivity();
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        // The inherited request lists persist between calls, so they are cleared before this id is
        // added.
        keys.clear();
        values.clear();
        keys.add("id");
        values.add(activity.getIntent().getStringExtra("id"));
        MyHttpUtils.GetgetData("web_get_car_param", false, keys, values, new MyBaseOnResponseListener(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                ParamBean bean = GsonUtils.getInstance().fromJson(response.get(), ParamBean.class);
                // This is the only place the adapter is set, so a request that never succeeds
                // leaves the list without rows.
                lv.setAdapter(new ParamListViewAdapter(activity, bean.getParam()));
            }
        });
        return view;
    }
}
