/*
 * Shows the user's insurance records as a pull-to-refresh list that loads one page at a time.
 * onCreate builds the views, then getData puts the page number into the inherited keys and values
 * lists and sends a request. Each successful answer is parsed into MyLoanBean, and its rows are
 * appended to allLoan, which is given to a single adapter. Pulling down empties allLoan and starts
 * again from page 0, and pulling up asks for the next page; both go through GetDataTask.
 */
package activity;

import adapter.InsureListViewAdapter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.TextView;

import bean.MyLoanBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

public class InsureActivity extends BaseActivity {
    private Toolbar tb_toolbar;
    private TextView title;
    private PullToRefreshListView lv;
    /**
     * Page number sent with the next request; starts at 0, goes up by one per pull-up and returns
     * to 0 on pull-down.
     */
    int page = 0;
    /**
     * Every row received since the last pull-down, in arrival order; it is handed to the adapter,
     * which is refreshed after each change.
     */
    List<MyLoanBean.LoanBean> allLoan = new ArrayList<>();
    InsureListViewAdapter insureListViewAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);
        initView();
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title.setText("我的保险");
        getData();
    }

    private void getData() {
        keys.clear();
        values.clear();
        keys.add("page");
        values.add(""+page);
        MyHttpUtils.GetgetData("web_user_insurance", true, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sld", response.get());
                MyLoanBean loanBean = GsonUtils.getInstance().fromJson(response.get(), MyLoanBean.class);
                final List<MyLoanBean.LoanBean> loan = loanBean.getLoan();
                // Rows are appended, not replaced: after pages 0 and 1, the list holds page 0's
                // rows followed by page 1's.
                allLoan.addAll(loan);
                // The adapter is created only on the first successful answer; later answers reuse
                // it and just refresh it.
                if (insureListViewAdapter==null){
                    insureListViewAdapter = new InsureListViewAdapter(context,allLoan);
                    lv.setAdapter(insureListViewAdapter);
                }else {
                    insureListViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home case finishes the screen and still falls through to the superclass result
        // rather than returning true.
        switch (item.getItemId()) {
            case android.R.id.home://点击回退按钮的id
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    private void initView() {
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        lv = (PullToRefreshListView) findViewById(R.id.lv);

        lv.setMode(PullToRefreshBase.Mode.BOTH);

        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the list and refreshing the adapter before the request removes the old
                // rows at once; page 0 then starts the list over.
                allLoan.clear();
                if (insureListViewAdapter != null) insureListViewAdapter.notifyDataSetChanged();
                page = 0;
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                page++;
                new GetDataTask().execute();
            }
        });
        title = (TextView) findViewById(R.id.title);
    }
    /**
     * Its background step is empty, so it only moves getData and onRefreshComplete into
     * onPostExecute, which runs on the main thread after the pull handler has returned.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // getData shares keys and values with the screen, so it runs here on the main thread.
            getData();
            // Call onRefreshComplete when the list has been refreshed.
            lv.onRefreshComplete();
        }
    }
}
