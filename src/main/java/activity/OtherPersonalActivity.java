/*
 * Shows another user's profile, chosen by the "id" intent extra. It has a header of avatar, name,
 * follow toggle and three counters, and a pull-to-refresh list below that shows that user's posts,
 * follows or fans. The `type` field picks which of the three is shown. Each getDataN method loads
 * page 0 of its tab, fills the header and sets the row click handler. Each getRefreshDataN method
 * only appends one more page. Pull down resets to page 0 and pull up moves to the next page; both
 * run the current tab's loader through GetDataTask. onCreate opens the posts tab first.
 */
package activity;

import adapter.MyCardListViewAdapter;
import adapter.MyFansViewAdapter;
import adapter.MyLikesViewAdapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bean.BaseBean;
import bean.CardBean;
import bean.LikesBean;

import com.bumptech.glide.Glide;
import com.google.gson.JsonSyntaxException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import utils.GlideCircleTransform;
import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;
import utils.MyUtils;
import utils.ShowToast;

import yuanbaotaoche.com.R;

/**
 * Every header view and the bottom spacer send their clicks to onClick. Only the three counters,
 * the back icon and the follow toggle have a case there; clicks on the avatar, the name and the
 * spacer do nothing.
 */
public class OtherPersonalActivity extends AppCompatActivity implements View.OnClickListener{
    private ImageView iv_finish;
    private ImageView iv_pic;
    private TextView tv_name;
    private TextView tv_like;
    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private LinearLayout ll_kong;
    private PullToRefreshListView lv;
    /**
     * Set in onCreate before initView, because initView inflates the header with it. All request
     * listeners and adapters also use it as their context.
     */
    Activity activity;
    /**
     * Follows (allBbs_g), fans (allBbs_f) and posts (allBbs) each keep their own accumulated list.
     * Only the list matching type is shown in lv; an answer that comes back after its tab was
     * left is dropped.
     */
    List<LikesBean.BbsGBean> allBbs_g = new ArrayList<>();
    List<LikesBean.BbsGBean> allBbs_f = new ArrayList<>();
    /**
     * Request parameters kept as two parallel lists, so keys.get(i) pairs with values.get(i).
     * Every request method clears and refills both, always as page then id, except the follow
     * toggle, which sends only id.
     */
    ArrayList<String> keys = new ArrayList<>();
    ArrayList<String> values = new ArrayList<>();
    /**
     * Zero-based page number sent with every list request and shared by all three tabs. After two
     * pull-ups it is 2 and the request sends "2". Pull-down and any tab switch set it back to 0.
     */
    int page = 0;
    /**
     * "1" is posts, "2" is follows and "3" is fans. Each response callback compares it with its
     * own tab number, so a late answer cannot write into the list of a different tab.
     */
    String type = "1";
    List<CardBean.BbsBean> allBbs = new ArrayList<>();
    Intent intent;
    /**
     * Profile owner's id, read once in onCreate. It is sent as id+"", so an absent extra is sent
     * as the text "null".
     */
    String id;
    /**
     * Follow status from the server's g_z field. 0 shows "未关注", 1 shows "已关注", 2 hides the toggle.
     * The follow toggle flips it between 0 and 1.
     */
    int followState  ;
    /**
     * A null adapter means the current tab's list has not been attached yet. The next successful
     * response then creates the adapter and calls setAdapter instead of notifyDataSetChanged.
     */
    MyCardListViewAdapter myCardListViewAdapter;
    MyLikesViewAdapter myLikesViewAdapter;
    MyFansViewAdapter myFansViewAdapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        // Must come before setContentView below. Android rejects requestWindowFeature once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // From Lollipop on, content is drawn behind a transparent status bar and under the
        // navigation bar. The navigation bar itself is painted black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.BLACK);
        }
        // Has to be assigned before initView, which passes it to View.inflate.
        activity = OtherPersonalActivity.this;
        setContentView(R.layout.activity_personal);
        initView();
        // The posts tab is loaded first because type starts as "1". A posts response is the only
        // one that passes the type check at this point.
        getData1();
        // The layout is drawn under the navigation bar because of LAYOUT_HIDE_NAVIGATION. Setting
        // the ll_kong spacer to the bar's height keeps the bottom of the screen out from under it.
        if (MyUtils.checkDeviceHasNavigationBar(activity)){
            int virtualBarHeigh = MyUtils.getVirtualBarHeigh(activity);
            ViewGroup.LayoutParams layoutParams = ll_kong.getLayoutParams();
            layoutParams.height = virtualBarHeigh;
            ll_kong.setLayoutParams(layoutParams);
        }
    }
    /**
     * Appends the next page of posts for the pull-to-refresh path. It leaves the header alone and
     * reuses the row click handler that getData1 installed, which reads allBbs by index and so
     * sees the appended rows.
     */
    private void getRefreshData1(){
        keys.clear();
        values.clear();
        keys.add("page");
        keys.add("id");
        values.add(page+"");
        values.add(id+"");
        MyHttpUtils.GetgetData("web_user_bbs_detail", false, keys, values, new MyBaseOnResponseListener(activity){
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                // Drops the answer if the user has moved to another tab since the request was
                // sent.
                if (!type.equals("1")) return;
                try {
                    CardBean cardBean =
                            GsonUtils.getInstance().fromJson(response.get(), CardBean.class);

                    List<CardBean.BbsBean> bbs = cardBean.getBbs();
                    allBbs.addAll(bbs);
                    // The adapter is null after a tab switch, or after a pull that happens before
                    // the first page arrived. In those cases this response attaches a new adapter
                    // over allBbs.
                    if (myCardListViewAdapter == null) {
                        myCardListViewAdapter = new MyCardListViewAdapter(activity, allBbs);
                        lv.setAdapter(myCardListViewAdapter);
                    }else{
                        myCardListViewAdapter.notifyDataSetChanged();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Same as getRefreshData1, but for the follows tab. It appends into allBbs_g and the follows
     * adapter.
     */
    private void getRefreshData2(){
        keys.clear();
        values.clear();
        keys.add("page");
        keys.add("id");
        values.add(page+"");
        values.add(id+"");
        MyHttpUtils.GetgetData("web_attention_detail", false, keys, values, new MyBaseOnResponseListener(activity){
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                if (!type.equals("2")) return;
                try {
                    LikesBean likesBean =
                            GsonUtils.getInstance().fromJson(response.get(), LikesBean.class);
                    List<LikesBean.BbsGBean> bbs_g = likesBean.getBbs_g();
                    allBbs_g.addAll(bbs_g);
                    if (myLikesViewAdapter == null) {
                        myLikesViewAdapter = new MyLikesViewAdapter(activity, allBbs_g);
                        lv.setAdapter(myLikesViewAdapter);
                    }else{
                        myLikesViewAdapter.notifyDataSetChanged();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Loads page 0 of the follows tab. From the same response it refreshes the header: follow
     * state, name, avatar and the three counters.
     */
    private void getData2(){
        keys.clear();
        values.clear();
        keys.add("page");
        keys.add("id");
        values.add(page+"");
        values.add(id+"");
        MyHttpUtils.GetgetData("web_attention_detail", false, keys, values, new MyBaseOnResponseListener(activity){
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                if (!type.equals("2")) return;
                Log.e("sld",response.get());
                try {
                    LikesBean likesBean =
                            GsonUtils.getInstance().fromJson(response.get(), LikesBean.class);
                    // Values other than 0, 1 or 2 change nothing, so the toggle keeps its previous
                    // text. Once set to INVISIBLE, nothing in this class makes the toggle visible
                    // again.
                    followState = likesBean.getG_z();
                    if (followState == 0){
                        tv_like.setText("未关注");
                    }
                    if (followState == 1){
                        tv_like.setText("已关注");
                    }
                    if (followState == 2){
                        tv_like.setVisibility(View.INVISIBLE);
                    }
                    tv_name.setText(likesBean.getUser().getUser_name());
                    // Loads the avatar asynchronously, cropped to a circle by
                    // GlideCircleTransform.
                    Glide.with(activity)
                            .load(likesBean.getUser().getAvatar())
                            .transform(new GlideCircleTransform(activity))
                            .into(iv_pic);
                    tv1.setText("帖子 : "+ likesBean.getBbs_num());
                    tv2.setText("关注 : "+ likesBean.getBbs_g_num());
                    tv3.setText("粉丝 : "+ likesBean.getBbs_f_num());

                    // The list replaces whatever the header-only views showed. Because the tab
                    // switch cleared allBbs_g and nulled the adapter, this first page builds a
                    // fresh adapter.
                    List<LikesBean.BbsGBean> bbs_g = likesBean.getBbs_g();
                    allBbs_g.addAll(bbs_g);
                    if (myLikesViewAdapter == null) {
                        myLikesViewAdapter = new MyLikesViewAdapter(activity, allBbs_g);
                        lv.setAdapter(myLikesViewAdapter);
                    }else{
                        myLikesViewAdapter.notifyDataSetChanged();
                    }
                    // Replaces the row click handler each time page 0 loads, so the handler always
                    // matches the current tab. The code treats positions 0 and 1 as header rows,
                    // so data index = position - 2. For example, a tap at position 5 opens
                    // allBbs_g.get(3).
                    lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Shows the raw list position as a toast on every tap, including taps
                            // on header rows.
                            ShowToast.showToast(""+position);
                            if (position>1){
                            intent = new Intent(activity, OtherPersonalActivity.class);
                                // Opens a new instance of this same screen for the followed user,
                                // using the getToconcern_people_id field.
                                intent.putExtra("id",""+allBbs_g.get(position-2).getToconcern_people_id());
                                startActivity(intent);
                            }

                        }
                    });
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends the next page of fans into allBbs_f. Like the other refresh loaders, it leaves the
     * header and click handler as they are.
     */
    private void getRefreshData3(){
        keys.clear();
        values.clear();
        keys.add("page");
        keys.add("id");
        values.add(page+"");
        values.add(id+"");
        MyHttpUtils.GetgetData("web_user_fans_detail", false, keys, values, new MyBaseOnResponseListener(activity){
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                if (!type.equals("3")) return;
                try {
                    LikesBean likesBean =
                            GsonUtils.getInstance().fromJson(response.get(), LikesBean.class);

                    List<LikesBean.BbsGBean> bbs_g = likesBean.getBbs_g();
                    allBbs_f.addAll(bbs_g);
                    if (myFansViewAdapter == null) {
                        myFansViewAdapter = new MyFansViewAdapter(activity, allBbs_f);
                        lv.setAdapter(myFansViewAdapter);
                    }else{
                        myFansViewAdapter.notifyDataSetChanged();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Loads page 0 of the fans tab. It fills the header the same way getData2 does, then attaches
     * the fans adapter.
     */
    private void getData3(){
        keys.clear();
        values.clear();
        keys.add("page");
        keys.add("id");
        values.add(page+"");
        values.add(id+"");
        MyHttpUtils.GetgetData("web_user_fans_detail", false, keys, values, new MyBaseOnResponseListener(activity){
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                if (!type.equals("3")) return;
                try {
                    LikesBean likesBean =
                            GsonUtils.getInstance().fromJson(response.get(), LikesBean.class);
                    followState = likesBean.getG_z();
                    if (followState == 0){
                        tv_like.setText("未关注");
                    }
                    if (followState == 1){
                        tv_like.setText("已关注");
                    }
                    if (followState == 2){
                        tv_like.setVisibility(View.INVISIBLE);
                    }
                    tv_name.setText(likesBean.getUser().getUser_name());
                    Glide.with(activity)
                            .load(likesBean.getUser().getAvatar())
                            .transform(new GlideCircleTransform(activity))
                            .into(iv_pic);
                    tv1.setText("帖子 : "+ likesBean.getBbs_num());
                    tv2.setText("关注 : "+ likesBean.getBbs_g_num());
                    tv3.setText("粉丝 : "+ likesBean.getBbs_f_num());

                    List<LikesBean.BbsGBean> bbs_g = likesBean.getBbs_g();
                    allBbs_f.addAll(bbs_g);
                    if (myFansViewAdapter == null) {
                        myFansViewAdapter = new MyFansViewAdapter(activity, allBbs_f);
                        lv.setAdapter(myFansViewAdapter);
                    }else{
                        myFansViewAdapter.notifyDataSetChanged();
                    }
                    lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position>1) {
                                intent = new Intent(activity, OtherPersonalActivity.class);
                                // Fans rows use getConcern_people_id, while follows rows use
                                // getToconcern_people_id. The same two-row header offset applies.
                                intent.putExtra("id",""+allBbs_f.get(position-2).getConcern_people_id());
                                startActivity(intent);
                            }
                        }
                    });
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Loads page 0 of the posts tab. It fills the header from a CardBean, which carries the same
     * header fields as LikesBean.
     */
    private void getData1(){
        keys.clear();
        values.clear();
        keys.add("page");
        keys.add("id");
        values.add(page+"");
        values.add(id+"");
        MyHttpUtils.GetgetData("web_user_bbs_detail", false, keys, values, new MyBaseOnResponseListener(activity){
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                if (!type.equals("1")) return;
                try {
                    CardBean cardBean =
                            GsonUtils.getInstance().fromJson(response.get(), CardBean.class);
                    followState = cardBean.getG_z();
                    if (followState == 0){
                        tv_like.setText("未关注");
                    }
                        if (followState == 1){
                            tv_like.setText("已关注");
                        }
                    if (followState == 2){
                        tv_like.setVisibility(View.INVISIBLE);
                        }
                    tv_name.setText(cardBean.getUser().getUser_name());
                    Glide.with(activity)
                            .load(cardBean.getUser().getAvatar())
                            .transform(new GlideCircleTransform(activity))
                            .into(iv_pic);
                    // The counters show post, follow and fan totals from the server, not the
                    // number of rows loaded so far.
                    tv1.setText("帖子 : "+ cardBean.getBbs_num());
                    tv2.setText("关注 : "+ cardBean.getBbs_g_num());
                    tv3.setText("粉丝 : "+ cardBean.getBbs_f_num());
                    List<CardBean.BbsBean> bbs = cardBean.getBbs();
                    allBbs.addAll(bbs);
                    if (myCardListViewAdapter == null) {
                        myCardListViewAdapter = new MyCardListViewAdapter(activity, allBbs);
                        lv.setAdapter(myCardListViewAdapter);
                    }else{
                        myCardListViewAdapter.notifyDataSetChanged();
                    }
                    lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position>1) {
                                // Post rows open ForumDetailActivity with the post's id. They do
                                // not open another profile.
                                intent = new Intent(activity, ForumDetailActivity.class);
                                intent.putExtra("id",allBbs.get(position-2).getId()+"");
                                startActivity(intent);
                            }
                        }
                    });
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /**
     * Finds the views and wires them up. It must run after setContentView, because it looks up lv
     * and ll_kong in the content layout.
     */
    private void initView(){
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        View head = View.inflate(activity, R.layout.head_other_personal, null);
        // The profile header is added before any adapter is set. Older Android versions reject
        // addHeaderView once an adapter is attached. This header is one of the rows the click
        // handlers skip with position - 2.
        lv.getRefreshableView().addHeaderView(head);

        iv_finish = (ImageView) head.findViewById(R.id.iv_finish);
        iv_finish.setOnClickListener(this);
        iv_pic = (ImageView) head.findViewById(R.id.iv_pic);
        iv_pic.setOnClickListener(this);
        tv_name = (TextView) head.findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        tv_like = (TextView) head.findViewById(R.id.tv_like);
        tv_like.setOnClickListener(this);
        tv1 = (TextView) head.findViewById(R.id.tv1);
        tv1.setOnClickListener(this);
        tv2 = (TextView) head.findViewById(R.id.tv2);
        tv2.setOnClickListener(this);
        tv3 = (TextView) head.findViewById(R.id.tv3);
        tv3.setOnClickListener(this);

        // BOTH enables pull-down to reload and pull-up to load more.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears all three lists, not just the current tab's, and notifies any live
                // adapter. The ListView then shows no stale rows while page 0 reloads into the
                // same adapters.
                page = 0;
                allBbs.clear();
                allBbs_g.clear();
                allBbs_f.clear();
                if (myCardListViewAdapter != null) myCardListViewAdapter.notifyDataSetChanged();
                if (myLikesViewAdapter != null) myLikesViewAdapter.notifyDataSetChanged();
                if (myFansViewAdapter != null) myFansViewAdapter.notifyDataSetChanged();
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves on to the next page. Its rows are appended to the current tab's list.
                page++;
                new GetDataTask().execute();
            }
        });
        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        ll_kong.setOnClickListener(this);
    }
    @Override
    public void onClick(final View v) {
        switch (v.getId()){
            // Each tab switch nulls all three adapters so that the next response builds a new
            // adapter and calls setAdapter. Without this, the old tab's adapter would stay on the
            // shared ListView. The lists are cleared, the old adapter is taken off the list at once
            // and page reset to 0 so the new tab starts from its first page.
            case R.id.tv1:myLikesViewAdapter = null;
                myCardListViewAdapter = null;
                myFansViewAdapter = null;
                allBbs.clear();
                allBbs_f.clear();
                allBbs_g.clear();
                lv.setAdapter(null);
                type = "1";
                page = 0;
                getData1();
                break;
            // Same reset as the posts tab; only the order of steps differs. All of it runs on the
            // main thread before the request goes out, so the order does not change the result.
            case R.id.tv2:
                allBbs.clear();
                allBbs_f.clear();
                allBbs_g.clear();
                lv.setAdapter(null);
                myLikesViewAdapter = null;
                myCardListViewAdapter = null;
                myFansViewAdapter = null;
                type = "2";
                page = 0;
                getData2();
                break;
            // The fans tab does the same reset, this time setting type before clearing.
            case R.id.tv3:
                type = "3";
                page = 0;
                allBbs.clear();
                allBbs_f.clear();
                allBbs_g.clear();
                lv.setAdapter(null);
                myLikesViewAdapter = null;
                myCardListViewAdapter = null;
                myFansViewAdapter = null;
                getData3();
                break;
            case R.id.iv_finish:finish();
                break;
            // Sends only the profile id to web_user_delete_attention, with the second flag set to
            // true, for both follow and unfollow.
            case R.id.tv_like:
                keys.clear();
                values.clear();
                keys.add("id");
                values.add(id+"");
                MyHttpUtils.GetgetData("web_user_delete_attention", true, keys, values, new MyBaseOnResponseListener(activity){
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        super.onSucceed(what, response);
                        BaseBean baseBean =
                                GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                        // Only status "1" changes anything. followState 0 becomes 1 and any other
                        // value becomes 0, with the text updated to match and the server's message
                        // toasted. Any other status leaves the screen as it was.
                        if (baseBean.getStatus().equals("1")){
                            if (followState == 0){
                                tv_like.setText("已关注");
                                followState = 1;
                            }else{
                                tv_like.setText("未关注");
                                followState = 0;
                            }
                            ShowToast.showToast(baseBean.getMsg());
                        }
                    }
                });
                break;
        }
    }
    /**
     * doInBackground does no work. The task exists only to run the current tab's loader and end
     * the refresh animation in onPostExecute, after one pass through the AsyncTask queue.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // type only ever holds "1", "2" or "3", so exactly one loader runs for each pull. They
            // run here, on the main thread that also uses keys and values.
            if (type.equals("1")){getRefreshData1();}
            if (type.equals("2")){getRefreshData2();}
            if (type.equals("3")){getRefreshData3();}
            // Runs right after the request is sent, so the refresh indicator closes before the new
            // page arrives.
            lv.onRefreshComplete();
        }
    }
}
