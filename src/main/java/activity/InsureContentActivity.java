/*
 * Shows the detail of one insurance record whose id arrives as the intent extra "id". initView
 * inflates a header layout, keeps its text and image views, and adds it on top of the
 * pull-to-refresh list. getData then requests the record by id, fills the header from the
 * LoanContentBean answer and shows its status entries as list rows. Pulling down repeats getData
 * through GetDataTask, and pulling up does nothing.
 */
package activity;

import adapter.LoanContentListViewAdapter;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bean.LoanContentBean;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

public class InsureContentActivity extends BaseActivity {
    /**
     * Record id from the launching intent; null if the extra is absent, and then that null is what
     * getData adds to values.
     */
    String id;
    private Toolbar tb_toolbar;
    private TextView tv_name;
    private TextView tv_jindu1;
    private TextView tv_title;
    private ImageView iv_pic;
    private TextView tv_money;
    private TextView tv_person_name;
    private TextView tv_jindu2;
    private TextView tv_time;
    private TextView tv_1;
    private TextView tv_2;
    private PullToRefreshListView lv;

    /**
     * initView has to run before setSupportActionBar and getData, since both use views it looks
     * up.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_content);
        id = getIntent().getStringExtra("id");
        initView();
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getData();
    }

    private void getData() {
        keys.clear();
        values.clear();
        keys.add("id");
        // The id is the only parameter; the inherited keys and values lists are cleared first so
        // no pairs from an earlier request remain.
        values.add(id);
        MyHttpUtils.GetgetData("web_insurance_detail", true, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sld", response.get());
                // The answer is read with the same LoanContentBean shape the loan detail screen
                // uses.
                LoanContentBean loanContentBean = GsonUtils.getInstance().fromJson(response.get(), LoanContentBean.class);
                LoanContentBean.LoanBean loan = loanContentBean.getLoan();
                List<LoanContentBean.LoanStatusBean> loan_status = loanContentBean.getLoan_status();
                tv_name.setText(loan.getBank_name());
                // Only statuses 1 and 2 set text, each writing one label into both progress views;
                // any other value leaves whatever they showed before.
                if (loan.getStatue()==1){
                    tv_jindu1.setText("正在审核");
                    tv_jindu2.setText("正在审核");
                }
                if (loan.getStatue()==2){
                    tv_jindu1.setText("审核通过");
                    tv_jindu2.setText("审核通过");
                }
                // The amount follows a fixed label, with getLoanceiling's value joined in as text.
                tv_money.setText("贷款金额 ："+loan.getLoanceiling());
                tv_person_name.setText(loan.getName());
                tv_time.setText(loan.getAddtime());
                // Glide loads the picture from getPic into the header image.
                Glide.with(context).load(loan.getPic()).into(iv_pic);
                // Each answer installs a new adapter over the fresh status list instead of
                // updating the old one, so a pull-down replaces the rows.
                lv.setAdapter(new LoanContentListViewAdapter(context,loan_status));
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://点击回退按钮的id
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The header views live in the inflated head, not the activity layout, so they must be found
     * through head.findViewById.
     */
    private void initView() {
        View head = View.inflate(context,R.layout.head_loan_content,null);
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        tv_name = (TextView) head.findViewById(R.id.tv_name);
        tv_jindu1 = (TextView) head.findViewById(R.id.tv_jindu1);
        iv_pic = (ImageView) head.findViewById(R.id.iv_pic);
        tv_title = (TextView) head.findViewById(R.id.tv_title);
        tv_money = (TextView) head.findViewById(R.id.tv_money);
        tv_person_name = (TextView) head.findViewById(R.id.tv_person_name);
        tv_jindu2 = (TextView) head.findViewById(R.id.tv_jindu2);
        tv_time = (TextView) head.findViewById(R.id.tv_time);
        tv_1 = (TextView) head.findViewById(R.id.tv_1);
        tv_2 = (TextView) head.findViewById(R.id.tv_2);

        lv = (PullToRefreshListView) findViewById(R.id.lv);
        // The header is added before getData sets any adapter; older Android versions reject
        // addHeaderView once setAdapter has been called.
        lv.getRefreshableView().addHeaderView(head);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            }
        });
    }

    /**
     * Its background step is empty; onPostExecute runs on the main thread, where getData and
     * onRefreshComplete are called one after the other.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            getData();
            // Call onRefreshComplete when the list has been refreshed.
            lv.onRefreshComplete();
        }
    }
}
