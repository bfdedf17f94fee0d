/*
 * Shows a paged list of videos for the id found in the host activity's intent. getData sends id
 * and page to "web_get_car_video" and appends each page of results to allData. The adapter is made
 * once per view creation and only notified after that. A pull-down clears the list and resets page
 * to 0, and a pull-up moves to the next page. Both go through GetDataTask, which calls getData on
 * the main thread. Tapping a row opens VideoActivity for that video.
 */
package fragment;

import activity.VideoActivity;

import adapter.MediaListViewAdapter;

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

import bean.MediaBean;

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
 * 视频
 */

public class Fragment_Media extends BaseFragment{
    /**
     * Pull-to-refresh list in BOTH mode, so it can refresh from the top and load more from the
     * bottom.
     */
    private PullToRefreshListView lv;
    String id;
    Activity context;
    /**
     * Zero-based page index sent as text. A pull-down resets it to 0 and each pull-up adds 1.
     */
    int page = 0;
    /**
     * Holds every page loaded so far. The adapter keeps this same list, so additions show after
     * notifyDataSetChanged.
     */
    List<MediaBean.VideoBean> allData = new ArrayList<>();
    MediaListViewAdapter mediaListViewAdapter;

    public static Fragment_Media newInstance(String param1) {
        Fragment_Media fragment = new Fragment_Media();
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
        context = getActivity();
        // onCreateView can run again on the same instance while its fields survive. Clearing
        // allData and nulling the adapter makes getData bind a new adapter to the new lv.
        allData.clear();
        mediaListViewAdapter = null;
        // Read from the host activity's intent, not from the fragment arguments.
        id = context.getIntent().getStringExtra("id");
        View view = inflater.inflate(R.layout.fragment_media, container, false);
        initView(view);
        getData();
        return view;
    }

    /**
     * Sends keys and values paired by index: "id" with id and "page" with page. For example, page
     * 2 is sent as "2".
     */
    private void getData() {
        keys.clear();
        values.clear();
        keys.add("id");
        keys.add("page");
        values.add(id);
        values.add(page + "");
        MyHttpUtils.GetgetData("web_get_car_video", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sldss", response.get());
                MediaBean mediaBean = GsonUtils.getInstance().fromJson(response.get(), MediaBean.class);
                List<MediaBean.VideoBean> video = mediaBean.getVideo();
                // Appends rather than replaces. For example, page 0 followed by page 1 yields both
                // pages in order.
                allData.addAll(video);
                // The first response after a view creation sets the adapter. Later responses only
                // refresh it.
                if (mediaListViewAdapter == null) {
                    mediaListViewAdapter = new MediaListViewAdapter(Fragment_Media.this.getContext(), allData);
                    lv.setAdapter(mediaListViewAdapter);
                } else {
                    mediaListViewAdapter.notifyDataSetChanged();
                }
                // Set again on every response, replacing the earlier listener.
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions count a header row first, so position 1 maps to allData index
                        // 0 and position 0 is ignored.
                        if (position > 0) {
                            Intent intent  = new Intent(context, VideoActivity.class);
                            intent.putExtra("id", "" + allData.get(position - 1).getVideo());
                            startActivity(intent);
                        }
                    }
                });
            }
        });
    }

    private void initView(View view) {
        lv = view.findViewById(R.id.lv);
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears before reloading page 0, so a refresh does not append duplicates. The
                // adapter is notified so it stops showing the removed rows.
                allData.clear();
                if (mediaListViewAdapter != null) mediaListViewAdapter.notifyDataSetChanged();
                page = 0;
                new GetDataTask().execute();
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Advances before fetching. For example, two pull-ups from a fresh list request
                // page 2.
                page ++;
                new GetDataTask().execute();
            }
        });
    }



    /**
     * An empty doInBackground lets onPostExecute call getData and end the pull indicator on the
     * main thread.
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
            super.onPostExecute(result);
        }
    }
}
