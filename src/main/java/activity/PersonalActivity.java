/*
 * Shows a user's profile header above one scrolling list that holds posts, followed users or fans.
 * onCreate reads the tab from the intent and calls the matching getData method. That method fills
 * the name, avatar and three counts from the response, builds the adapter and wires row taps. The
 * getRefreshData methods fetch the same endpoints but only append rows. Pull down and pull up
 * change page and then reach the current tab's refresh through GetDataTask. Every fetch rebuilds
 * the shared keys and values lists just before it sends its request.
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

import yuanbaotaoche.com.R;

/**
 * Profile screen with three tabs sharing one pull-to-refresh list: posts ("1"), follows ("2") and
 * fans ("3"). The field type selects which request and adapter are live; an answer that comes
 * back after its tab was left is dropped.
 */
public class PersonalActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Carries head_personal as a header row and one data adapter at a time; which adapter is
     * attached depends on type.
     */
    private PullToRefreshListView lv;
    private ImageView        iv_finish, iv_pic;
    private TextView         tv_name, tv1, tv2, tv3, tv_like;
    Activity                 activity;
    Intent                   intent;
    MyLikesViewAdapter       myLikesViewAdapter;
    MyFansViewAdapter        myFansViewAdapter;
    MyCardListViewAdapter    myCardListViewAdapter;
    /**
     * Followed-user rows for tab 2. The adapter is built over this very list, so the list is
     * cleared and refilled in place rather than replaced.
     */
    List<LikesBean.BbsGBean> allBbs_g    = new ArrayList<>();
    /**
     * Fan rows for tab 3; the same in-place rule as allBbs_g applies.
     */
    List<LikesBean.BbsGBean> allBbs_f    = new ArrayList<>();
    /**
     * Request parameters shared by every fetch; each one clears them and sends only the page key.
     */
    ArrayList<String>        keys        = new ArrayList<>();
    ArrayList<String>        values      = new ArrayList<>();
    /**
     * Zero-based page sent to the server; reset to 0 on pull down and on a tab tap, raised by one
     * on pull up.
     */
    int                      page        = 0;
    /**
     * Post rows for tab 1, read by MyCardListViewAdapter and by the row tap handler.
     */
    List<CardBean.BbsBean>   allBbs      = new ArrayList<>();
    /**
     * Tab key "1", "2" or "3", set from the intent and again by header taps; every response
     * handler compares against it.
     */
    String                   type;
    /**
     * Bottom spacer that is resized to the virtual navigation bar's height.
     */
    private LinearLayout ll_kong;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // On API 21 and up the layout is drawn behind a transparent status bar and behind the
        // navigation bar, which is why ll_kong is sized below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.BLACK);
        }
        activity = this;
        setContentView(R.layout.activity_personal);
        initView();

        // The intent must carry a type extra, because switching on a null String throws
        // NullPointerException; any value other than 1 to 3 leaves the list empty until a tab is
        // tapped.
        type = getIntent().getStringExtra("type");
        switch (type) {
            case "1":
                getData1();
                break;
            case "2":
                getData2();
                break;
            case "3":
                getData3();
                break;
        }

        // Without this padding the last rows would sit under the navigation bar, since the layout
        // extends behind it.
        if (MyUtils.checkDeviceHasNavigationBar(activity)) {
            int virtualBarHeigh = MyUtils.getVirtualBarHeigh(activity);
            ViewGroup.LayoutParams layoutParams = ll_kong.getLayoutParams();
            layoutParams.height = virtualBarHeigh;
            ll_kong.setLayoutParams(layoutParams);
        }

    }

    /**
     * Appends the current page of posts. It leaves the header texts and the row listener as
     * getData1 set them.
     */
    private void getRefreshData1() {
        keys.clear();
        values.clear();
        keys.add("page");
        values.add(page + "");
        MyHttpUtils.GetgetData("web_user_bbs_detail", true, keys, values, new MyBaseOnResponseListener(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                // Drops an answer whose tab is no longer shown, so posts never land in the follow
                // or fan list.
                if (!type.equals("1")) return;
                try {

                    CardBean cardBean = GsonUtils.getInstance().fromJson(response.get(), CardBean.class);
                    List<CardBean.BbsBean> bbs = cardBean.getBbs();

                    // Appending puts page 1 after page 0; pull down empties allBbs first, so a
                    // reload does not duplicate rows.
                    allBbs.addAll(bbs);
                    // The adapter is null after a tab tap, so the first page then creates and
                    // attaches a new adapter instead of notifying a detached one.
                    if (myCardListViewAdapter == null) {
                        myCardListViewAdapter = new MyCardListViewAdapter(activity, allBbs);
                        lv.setAdapter(myCardListViewAdapter);
                    } else {
                        myCardListViewAdapter.notifyDataSetChanged();
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends the current page of followed users to allBbs_g, the same way getRefreshData1 does
     * for posts.
     */
    private void getRefreshData2() {
        keys.clear();
        values.clear();
        keys.add("page");
        values.add(page + "");
        MyHttpUtils.GetgetData("web_attention_detail", true, keys, values, new MyBaseOnResponseListener(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                if (!type.equals("2")) return;
                try {

                    LikesBean likesBean = GsonUtils.getInstance().fromJson(response.get(), LikesBean.class);
                    List<LikesBean.BbsGBean> bbs_g = likesBean.getBbs_g();
                    allBbs_g.addAll(bbs_g);
                    if (myLikesViewAdapter == null) {
                        myLikesViewAdapter = new MyLikesViewAdapter(activity, allBbs_g);
                        lv.setAdapter(myLikesViewAdapter);
                    } else {
                        myLikesViewAdapter.notifyDataSetChanged();
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * First load of the follow tab. It fills the profile header from the same response, then lists
     * followed users and makes each row open that user's profile.
     */
    private void getData2() {
        keys.clear();
        values.clear();
        keys.add("page");
        values.add(page + "");
        MyHttpUtils.GetgetData("web_attention_detail", true, keys, values, new MyBaseOnResponseListener(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                if (!type.equals("2")) return;
                Log.e("sld", response.get());
                try {

                    LikesBean likesBean = GsonUtils.getInstance().fromJson(response.get(), LikesBean.class);
                    tv_name.setText(likesBean.getUser().getUser_name());
                    Glide.with(activity).load(likesBean.getUser().getAvatar()).transform(new GlideCircleTransform(activity)).into(iv_pic);
                    tv1.setText("帖子 : " + likesBean.getBbs_num());
                    tv2.setText("关注 : " + likesBean.getBbs_g_num());
                    tv3.setText("粉丝 : " + likesBean.getBbs_f_num());

                    List<LikesBean.BbsGBean> bbs_g = likesBean.getBbs_g();
                    allBbs_g.addAll(bbs_g);
                    if (myLikesViewAdapter == null) {
                        myLikesViewAdapter = new MyLikesViewAdapter(activity, allBbs_g);
                        lv.setAdapter(myLikesViewAdapter);
                    } else {
                        myLikesViewAdapter.notifyDataSetChanged();
                    }
                    // Setting the listener on each first load replaces the previous tab's
                    // listener, which indexed a different list.
                    lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The code treats positions 0 and 1 as the rows in front of the data,
                            // so the data index is position - 2; tapping position 3 opens allBbs_g
                            // entry 1.
                            if (position > 1) {
                                intent = new Intent(activity, OtherPersonalActivity.class);
                                intent.putExtra("id", allBbs_g.get(position - 2).getToconcern_people_id() + "");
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
     * Appends the current page of fans to allBbs_f. The endpoint's answer has the same shape as
     * the follow endpoint's, so it is parsed as LikesBean.
     */
    private void getRefreshData3() {
        keys.clear();
        values.clear();
        keys.add("page");
        values.add(page + "");
        MyHttpUtils.GetgetData("web_user_fans_detail", true, keys, values, new MyBaseOnResponseListener(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                if (!type.equals("3")) return;
                try {

                    LikesBean likesBean = GsonUtils.getInstance().fromJson(response.get(), LikesBean.class);
                    List<LikesBean.BbsGBean> bbs_g = likesBean.getBbs_g();
                    allBbs_f.addAll(bbs_g);
                    if (myFansViewAdapter == null) {
                        myFansViewAdapter = new MyFansViewAdapter(activity, allBbs_f);
                        lv.setAdapter(myFansViewAdapter);
                    } else {
                        myFansViewAdapter.notifyDataSetChanged();
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * First load of the fan tab. It fills the header, lists fans and makes each row open that
     * fan's profile.
     */
    private void getData3() {
        keys.clear();
        values.clear();
        keys.add("page");
        values.add(page + "");
        MyHttpUtils.GetgetData("web_user_fans_detail", true, keys, values, new MyBaseOnResponseListener(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                if (!type.equals("3")) return;
                try {
                    Log.e("sld", response.get());
                    LikesBean likesBean = GsonUtils.getInstance().fromJson(response.get(), LikesBean.class);
                    tv_name.setText(likesBean.getUser().getUser_name());
                    Glide.with(activity).load(likesBean.getUser().getAvatar()).transform(new GlideCircleTransform(activity)).into(iv_pic);
                    tv1.setText("帖子 : " + likesBean.getBbs_num());
                    tv2.setText("关注 : " + likesBean.getBbs_g_num());
                    tv3.setText("粉丝 : " + likesBean.getBbs_f_num());

                    List<LikesBean.BbsGBean> bbs_g = likesBean.getBbs_g();
                    allBbs_f.addAll(bbs_g);
                    if (myFansViewAdapter == null) {
                        myFansViewAdapter = new MyFansViewAdapter(activity, allBbs_f);
                        lv.setAdapter(myFansViewAdapter);
                    } else {
                        myFansViewAdapter.notifyDataSetChanged();
                    }

                    lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position > 1) {
                                intent = new Intent(activity, OtherPersonalActivity.class);
                                // Fan rows pass getConcern_people_id, while follow rows pass
                                // getToconcern_people_id.
                                intent.putExtra("id", allBbs_f.get(position - 2).getConcern_people_id() + "");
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
     * First load of the post tab. It fills the header, lists the user's posts and makes each row
     * open ForumDetailActivity with that post's id.
     */
    private void getData1() {
        keys.clear();
        values.clear();
        keys.add("page");
        values.add(page + "");
        MyHttpUtils.GetgetData("web_user_bbs_detail", true, keys, values, new MyBaseOnResponseListener(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                if (!type.equals("1")) return;
                try {

                    CardBean cardBean = GsonUtils.getInstance().fromJson(response.get(), CardBean.class);
                    tv_name.setText(cardBean.getUser().getUser_name());
                    Glide.with(activity).load(cardBean.getUser().getAvatar()).transform(new GlideCircleTransform(activity)).into(iv_pic);
                    tv1.setText("帖子 : " + cardBean.getBbs_num());
                    tv2.setText("关注 : " + cardBean.getBbs_g_num());
                    tv3.setText("粉丝 : " + cardBean.getBbs_f_num());

                    List<CardBean.BbsBean> bbs = cardBean.getBbs();

                    allBbs.addAll(bbs);
                    if (myCardListViewAdapter == null) {
                        myCardListViewAdapter = new MyCardListViewAdapter(activity, allBbs);
                        lv.setAdapter(myCardListViewAdapter);
                    } else {
                        myCardListViewAdapter.notifyDataSetChanged();
                    }
                    lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            if (position > 1) {
                                intent = new Intent(activity, ForumDetailActivity.class);
                                // The same offset of 2 as in the other tabs; position 2 opens
                                // allBbs entry 0.
                                intent.putExtra("id", allBbs.get(position - 2).getId() + "");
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
     * head_personal is added as a list header, so the profile block scrolls with the rows and its
     * views are looked up on head, not on the activity.
     */
    private void initView() {
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        View head = View.inflate(activity, R.layout.head_personal, null);
        lv.getRefreshableView().addHeaderView(head);
        iv_finish = (ImageView) head.findViewById(R.id.iv_finish);
        iv_finish.setOnClickListener(this);
        iv_pic = (ImageView) head.findViewById(R.id.iv_pic);
        iv_pic.setOnClickListener(this);
        tv_name = (TextView) head.findViewById(R.id.tv_name);
        tv_name.setOnClickListener(this);
        tv1 = (TextView) head.findViewById(R.id.tv1);
        tv1.setOnClickListener(this);
        tv2 = (TextView) head.findViewById(R.id.tv2);
        tv2.setOnClickListener(this);
        tv3 = (TextView) head.findViewById(R.id.tv3);
        tv3.setOnClickListener(this);
        // BOTH turns on pull down for a reload and pull up for the next page.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing and notifying at once empties the visible list while the reload is in
                // flight. All three lists are cleared, but only the current tab's list is
                // refilled.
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
                // The page is raised before the request, so the first pull up after a load asks
                // for page 1.
                ++page;
                new GetDataTask().execute();
            }
        });

        ll_kong = (LinearLayout) findViewById(R.id.ll_kong);
        ll_kong.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv1:
                // Each tab switch drops all three adapters, clears all three lists and takes the old
                // adapter off the list before loading. The next response then builds a fresh
                // adapter and sets it on the list instead of notifying the old one.
                myLikesViewAdapter = null;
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
            // This is the same reset as for tv1 in a different order. All of it runs before
            // getData2 sends its request, so the order does not change the result.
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
            // This is the same reset again. Setting type first already makes any pending answer
            // for the old tab be dropped.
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
            case R.id.iv_finish:
                finish();
                break;

        }
    }

    /**
     * Runs the refresh for the current type on the main thread, which also uses keys and values.
     * Exactly one branch matches a valid type.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * Does no work off the main thread; it only moves the refresh into onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (type.equals("1")) {
                getRefreshData1();

            }
            if (type.equals("2")) {
                getRefreshData2();

            }
            if (type.equals("3")) {
                getRefreshData3();
            }
            // This runs right after the request is sent, not when the answer arrives, so the
            // refresh indicator hides before the new rows appear.
            lv.onRefreshComplete();
        }
    }


}
