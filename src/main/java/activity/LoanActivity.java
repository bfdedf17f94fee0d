package activity;

import adapter.LoanListViewAdapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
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

/**
 * Paged list of the user's loan applications (web_user_loan); pull down reloads page 0, pull up
 * appends the next page.
 */
public class LoanActivity extends BaseActivity {
    private Toolbar tb_toolbar;
    private TextView title;
    private PullToRefreshListView lv;
    int page = 0;
    List<MyLoanBean.LoanBean> allLoan = new ArrayList<>();
    LoanListViewAdapter loanListViewAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan);
        initView();
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        title.setText("我的贷款");
        getData();
    }

    private void getData() {
        keys.clear();
        values.clear();
        keys.add("page");
        values.add("" + page);
        MyHttpUtils.GetgetData("web_user_loan", true, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                MyLoanBean loanBean = GsonUtils.getInstance().fromJson(response.get(), MyLoanBean.class);
                // The old rows go only when page 0 has arrived, so the list never empties under the adapter.
                if (page == 0) {
                    allLoan.clear();
                }
                allLoan.addAll(loanBean.getLoan());
                loanListViewAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish(int what) {
                super.onFinish(what);
                lv.onRefreshComplete();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        title = (TextView) findViewById(R.id.title);
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        loanListViewAdapter = new LoanListViewAdapter(context, allLoan);
        lv.setAdapter(loanListViewAdapter);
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
    }
}
