/*
 * Lists the user's messages in a pull-to-refresh list that works in both directions. Pulling down
 * reloads page 0 and pulling up asks for the next page. getData sends the page number to
 * web_user_message and merges the parsed rows into allData. allData is the one list that both the
 * adapter and the click handler read, so list positions and indexes stay in step. The adapter is
 * built on the first successful answer and only notified after that. A tap opens a detail screen
 * chosen by the message's type and passes the message's target as the id.
 */
package activity;

import adapter.MyMessageListViewAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import bean.MessageBean;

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
 * The user's messages (web_user_message): notices and the replies others made to the user's posts
 * and comments, newest first, paged. A reply opens the post or the news it was made on.
 */
public class MyMessageActivity extends BaseActivity {
    private PullToRefreshListView lv;
    /**
     * Null until the first successful response; getData creates it then and only notifies it on
     * later answers.
     */
    MyMessageListViewAdapter myMessageListViewAdapter;
    /**
     * Rows of every page loaded so far. It is cleared only when an answer arrives while page is 0,
     * so a pull-down replaces the rows and a pull-up appends to them.
     */
    List<MessageBean.DataBean> allData = new ArrayList<>();
    /**
     * Zero-based page sent with each request. Pull-down resets it to 0 and pull-up adds one before
     * getData is called.
     */
    int page = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        setSupportActionBar((Toolbar) findViewById(R.id.tb_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        initView();
        getData();
    }

    private void getData() {
        // keys and values are lists shared with the base class and paired by index. Clearing them
        // first keeps the parameters of an earlier request out of this one.
        keys.clear();
        values.clear();
        keys.add("page");
        values.add(page + "");
        MyHttpUtils.GetgetData("web_user_message", true, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                MessageBean messageBean = GsonUtils.getInstance().fromJson(response.get(), MessageBean.class);
                // This is checked when the answer arrives, not when the request is sent. For
                // example, after a pull-down sets page to 0, the old rows are dropped and the new
                // first page fills the list.
                if (page == 0) {
                    allData.clear();
                }
                allData.addAll(messageBean.getData());
                if (myMessageListViewAdapter == null) {
                    myMessageListViewAdapter = new MyMessageListViewAdapter(context, allData);
                    lv.setAdapter(myMessageListViewAdapter);
                } else {
                    myMessageListViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                // The refresh indicator is stopped here rather than in onSucceed, so it is reset
                // whenever the request ends.
                lv.onRefreshComplete();
            }
        });
    }

    private void initView() {
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 0;
                getData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                getData();
            }
        });
        // position 0 is the pull-to-refresh header
        lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: tapping the first message gives position 1, which maps to allData index
                // 0.
                if (position > 0) {
                    MessageBean.DataBean message = allData.get(position - 1);
                    Intent intent = null;
                    // Type 1 opens ForumDetailActivity and type 2 opens NewsContentActivity1. Any
                    // other type leaves intent null, and the tap does nothing.
                    if (message.getType() == 1) {
                        intent = new Intent(context, ForumDetailActivity.class);
                    } else if (message.getType() == 2) {
                        intent = new Intent(context, NewsContentActivity1.class);
                    }
                    if (intent != null) {
                        // The target is sent as a string under the "id" key.
                        intent.putExtra("id", message.getTarget() + "");
                        startActivity(intent);
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
