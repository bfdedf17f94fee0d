/*
 * Base of the search tabs: each subclass gives the endpoint and the Intent for a hit, and this
 * class does the rest. The subclass factories store the keyword in the arguments through
 * withKeyword. onCreateView reads it back and sends a non-empty keyword to endpoint() once. The
 * hits are kept in data, shown through SearchListViewAdapter, and a tap passes the tapped hit to
 * open().
 */
package fragment;

import adapter.SearchListViewAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import bean.SearchBean;

import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

/**
 * A search tab: lists what the server finds for the keyword (argument "keyword") and opens a hit
 * as the rest of the app does. An empty keyword searches nothing.
 */
public abstract class Fragment_Search extends BaseFragment implements AdapterView.OnItemClickListener {
    Activity activity;
    private ListView lv;
    private TextView tv_empty;
    List<SearchBean.DataBean> data;

    /**
     * Generic, so each subclass factory gets its own type back. Putting the keyword in the
     * arguments lets it survive the system making the fragment again.
     */
    static <T extends Fragment_Search> T withKeyword(T fragment, String keyword) {
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        fragment.setArguments(args);
        return fragment;
    }

    /** The search endpoint of this tab. */
    abstract String endpoint();

    /** The screen a hit opens. */
    abstract Intent open(SearchBean.DataBean bean);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search, container, false);
        activity = getActivity();
        lv = (ListView) view.findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
        tv_empty = (TextView) view.findViewById(R.id.tv_empty);
        String keyword = getArguments().getString("keyword");
        // A null or empty keyword skips the request, leaving the list without an adapter and data
        // null.
        if (keyword != null && !keyword.isEmpty()) {
            getData(keyword);
        }
        return view;
    }

    private void getData(String keyword) {
        keys.clear();
        values.clear();
        keys.add("keyword");
        values.add(keyword);
        MyHttpUtils.GetgetData(endpoint(), false, keys, values, new MyBaseOnResponseListener(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                data = GsonUtils.getInstance().fromJson(response.get(), SearchBean.class).getData();
                lv.setAdapter(new SearchListViewAdapter(activity, data));
                // The empty label shows only when there are no hits: 0 hits shows it, 3 hits hide
                // it.
                tv_empty.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A plain ListView has no header row, so position indexes data directly, unlike the
        // pull-to-refresh lists.
        startActivity(open(data.get(position)));
    }
}
