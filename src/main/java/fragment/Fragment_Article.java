/*
 * Builds the article list of the car type named by the host activity's intent. It sends one
 * request when the view is made and fills the list only in the success callback. A row tap opens
 * NewsContentActivity1 with that article's id. The list has no refresh handler, so the articles
 * load once per view.
 */
package fragment;

import activity.NewsContentActivity1;

import adapter.ArticleListViewAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import bean.ArticleBean;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

/**
 * 文章: the articles about the host's car type (its intent's "id"); a row opens the article.
 */
public class Fragment_Article extends BaseFragment {
    private PullToRefreshListView lv;
    Activity activity;

    public static Fragment_Article newInstance(String param1) {
        return new Fragment_Article();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article, container, false);
        activity = getActivity();
        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        // keys and values are inherited fields kept between calls. They are emptied first so that
        // a view made again sends the id only once.
        keys.clear();
        values.clear();
        keys.add("id");
        values.add(activity.getIntent().getStringExtra("id"));
        // The intent's "id" is sent as-is; a host started without it sends a null value.
        MyHttpUtils.GetgetData("web_get_car_news", false, keys, values, new MyBaseOnResponseListener(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                // data is final so the click listener can read it. It is the same list the adapter
                // shows, so a row's position minus one indexes it.
                final List<ArticleBean.DataBean> data = GsonUtils.getInstance().fromJson(response.get(), ArticleBean.class).getData();
                lv.setAdapter(new ArticleListViewAdapter(activity, data));
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Row 0 is the list's loading row.
                        if (position > 0) {
                            Intent intent = new Intent(activity, NewsContentActivity1.class);
                            // Position 1 is the first article, data.get(0); its id is sent as
                            // text, so 42 becomes "42".
                            intent.putExtra("id", "" + data.get(position - 1).getId());
                            startActivity(intent);
                        }
                    }
                });
            }
        });
        return view;
    }
}
