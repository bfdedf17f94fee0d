/*
 * Shows one forum thread: a header with title, reply count and a WebView, then a pull-to-refresh
 * list of replies, with bottom controls to like, collect, share and write. getData loads the
 * header and first batch of replies, builds the adapter, then wires three row callbacks to like a
 * reply, reply to it, or open its own screen. Pull-down and pull-up both go through GetDataTask to
 * getRefreshData, which appends further replies paged by the last reply's id. One popup serves
 * both kinds of reply; the type field, set when the popup opens, decides which request the confirm
 * button sends. Each request first clears the shared keys and values lists, then refills them.
 */
package activity;

import adapter.ForumDetailListViewAdapter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import bean.BaseBean;
import bean.ForumDetailBean;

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
 * Implements OnClickListener so that one onClick handles the bottom bar views and the popup's ok
 * and cancel buttons, switched by view id.
 */
public class ForumDetailActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar tb_toolbar;
    private PullToRefreshListView lv;
    private ListView lv_head;
    /**
     * Thread id from the launching intent; sent as id by the detail, collect, thread-like and
     * new-reply requests, and as bbs_id when replying to a reply.
     */
    String id;
    private TextView tv_forum_name;
    private TextView tv_write;
    private TextView tv_title;
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_num;
    private TextView tv_content;
    /**
     * Sent as the page parameter: 0 for the first batch, otherwise the id of the last loaded
     * reply, set by the pull-up handler.
     */
    int page = 0;
    /**
     * Backing list given to the adapter: loads append to it, a pull-down clears it, a new
     * top-level reply goes in at index 0, and positions from row callbacks index into it.
     */
    List<ForumDetailBean.BbsReplyBean> allBbs_reply = new ArrayList<>();
    ForumDetailListViewAdapter forumDetailListViewAdapter;
    private ImageView tv_pic;
    /**
     * Thread data from the last successful getData; the new-reply request reads its user id, so
     * writing a top-level reply needs a load to have succeeded first.
     */
    ForumDetailBean.BbsBean bbs;
    EditText et_content;
    PopupWindow popupWindow;
    private WebView web;
    /**
     * Share fields from the detail response, passed to the share call on iv_share; null until a
     * load succeeds.
     */
    String title, text, img, url;
    private ImageView iv_share;
    private ImageView iv_collect;
    /**
     * Collected flag, 0 or 1, seeded from the thread data and flipped locally after each
     * successful collect request.
     */
    int cang = 0;
    private ImageView iv_zan;
    private TextView tv_zan;
    private LinearLayout ll_zan;
    /**
     * Picks the request tv_ok sends: "1", set by the row's second callback, replies to the reply
     * in bean at index position; "2", set by tv_write, posts a new reply to the thread.
     */
    String type = "1";
    ForumDetailBean.BbsReplyBean bean;
    int position;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_forum_detail);
        // initView must run before setSupportActionBar and getData, because it assigns tb_toolbar
        // and the views that getData's callback fills.
        initView();
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getData();
    }

    private void getData() {
        // keys and values are parallel lists, so names and values are added in the same order;
        // with page 0 this request sends id and page=0.
        keys.clear();
        values.clear();
        keys.add("id");
        keys.add("page");
        values.add(id);
        values.add("" + page);
        MyHttpUtils.GetgetData("web_forumdetail", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                try {
                    Log.e("web_forumdetail", response.get());

                    // One response fills the share fields, the thread header, the like and collect
                    // icons and the reply list.
                    ForumDetailBean read = GsonUtils.getInstance().fromJson(response.get(), ForumDetailBean.class);
                    url = read.getShare();
                    text = read.getShare_abstract();
                    img = read.getShare_img();
                    title = read.getShare_title();
                    bbs = read.getBbs();
                    List<String> image = read.getBbs().getImage();

                    String data = read.data;
                    Log.e("网址", "onSucceed: " + response.get());
                    // The data field holds the address loaded into the header WebView.
                    web.loadUrl(data);
                    List<ForumDetailBean.BbsReplyBean> bbs_reply = read.getBbs_reply();
                    // Appended rather than replaced, so earlier batches stay; a pull-down clears
                    // the list before reloading.
                    allBbs_reply.addAll(bbs_reply);
                    cang = bbs.getCang();
                    tv_zan.setText("" + bbs.getCommentlikeds());
                    // A zan value of 0 shows the zan icon and any other value zan_1; the collect
                    // icons follow the same rule with cang.
                    if (bbs.getZan() == 0) {
                        iv_zan.setImageResource(R.mipmap.zan);
                    } else {
                        iv_zan.setImageResource(R.mipmap.zan_1);

                    }
                    if (bbs.getCang() == 0) {
                        iv_collect.setImageResource(R.mipmap.shoucang);
                    } else {
                        iv_collect.setImageResource(R.mipmap.shoucang_1);
                    }

                    tv_title.setText(bbs.getTitle());
                    // Wrapped on its own so an avatar failure is logged without skipping the reply
                    // count and adapter steps below.
                    try {
                        Glide.with(context).load(bbs.getUseravatar()).transform(new GlideCircleTransform(context)).into(tv_pic);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tv_num.setText("" + bbs.getNumber());

                    // The adapter is built on the first successful load; later loads changed the
                    // same list, so notifying is enough.
                    if (forumDetailListViewAdapter == null) {
                        forumDetailListViewAdapter = new ForumDetailListViewAdapter(context, allBbs_reply);
                        lv.setAdapter(forumDetailListViewAdapter);
                    } else {
                        forumDetailListViewAdapter.notifyDataSetChanged();
                    }

                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    // Nothing was loaded and there may be no adapter to hand the row handlers to.
                    return;
                }
                // Row callbacks are set after each successful getData; the position each one
                // receives is used as an index into allBbs_reply.
                forumDetailListViewAdapter.setonClick1(new ForumDetailListViewAdapter.ICoallBack1() {
                    @Override
                    public void onClickButton1(ForumDetailBean.BbsReplyBean replyBean, final int position) {
                        keys.clear();
                        values.clear();
                        keys.add("id");
                        values.add(replyBean.getId() + "");
                        // On status "1" the row is updated locally: zan becomes 1 and its like
                        // count grows by one, say from 4 to 5, with no reload; the server message
                        // is toasted either way.
                        MyHttpUtils.GetgetData("web_invitation_zan", true, keys, values, new MyBaseOnResponseListener(context) {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                BaseBean read = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                                if (read.getStatus().equals("1")) {
                                    allBbs_reply.get(position).setZan(1);
                                    allBbs_reply.get(position).setCommentlikeds(allBbs_reply.get(position).getCommentlikeds() + 1);
                                    forumDetailListViewAdapter.notifyDataSetChanged();

                                }
                                ShowToast.showToast(read.getMsg());
                            }
                        });
                    }
                });
                forumDetailListViewAdapter.setonClick2(new ForumDetailListViewAdapter.ICoallBack2() {
                    @Override
                    public void onClickButton2(ForumDetailBean.BbsReplyBean replyBean, final int position) {
                        // Stores the target reply and its index for tv_ok, which sends the
                        // reply-to-reply request and then raises that row's reply count.
                        bean = replyBean;
                        type = "1";
                        ForumDetailActivity.this.position = position;
                        showpopupWindow();
                    }
                });
                forumDetailListViewAdapter.setonClick3(new ForumDetailListViewAdapter.ICoallBack3() {
                    @Override
                    public void onClickButton3(ForumDetailBean.BbsReplyBean replyBean, int position) {
                        // Opens the reply's own screen, passing its id as a string extra.
                        Intent intent = new Intent(context, ForumDetailMoreActivity.class);
                        intent.putExtra("id", "" + allBbs_reply.get(position).getId());
                        startActivity(intent);
                    }
                });

            }
        });
    }

    /**
     * Same request as getData, but it only adds the returned replies and leaves the header
     * untouched. Until a first load has built the adapter with its row handlers, getData loads
     * instead.
     */
    private void getRefreshData() {
        if (forumDetailListViewAdapter == null) {
            getData();
            return;
        }
        keys.clear();
        values.clear();
        keys.add("id");
        keys.add("page");
        values.add(id);
        values.add("" + page);
        MyHttpUtils.GetgetData("web_forumdetail", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                ForumDetailBean read = GsonUtils.getInstance().fromJson(response.get(), ForumDetailBean.class);
                List<ForumDetailBean.BbsReplyBean> bbs_reply = read.getBbs_reply();
                allBbs_reply.addAll(bbs_reply);

                if (forumDetailListViewAdapter == null) {
                    forumDetailListViewAdapter = new ForumDetailListViewAdapter(context, allBbs_reply);
                    lv.setAdapter(forumDetailListViewAdapter);
                } else {
                    forumDetailListViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and closes the screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        iv_share = (ImageView) findViewById(R.id.iv_share);
        iv_share.setOnClickListener(this);
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        // BOTH enables pull-down, which restarts from the first batch, and pull-up, which asks for
        // the batch after the last loaded reply.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        View head = View.inflate(context, R.layout.forum_detail_head, null);
        tv_title = (TextView) head.findViewById(R.id.tv_title);
        tv_num = (TextView) head.findViewById(R.id.tv_num);
        // The header holds the title, reply count and WebView, and scrolls with the replies as the
        // list's first row.
        lv.getRefreshableView().addHeaderView(head);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down starts again from the first batch on the emptied list; the adapter
                // and its row callbacks stay.
                page = 0;
                allBbs_reply.clear();
                // The adapter is still null if no load has succeeded yet; getRefreshData then
                // falls back to getData.
                if (forumDetailListViewAdapter != null) forumDetailListViewAdapter.notifyDataSetChanged();
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //以最后一条回复的id作为分页游标
                if (allBbs_reply.size() > 0) {
                    // Example: if the last loaded reply has id 57, the next request sends page=57;
                    // an empty list sends 0, the same as a first load.
                    page = allBbs_reply.get(allBbs_reply.size() - 1).getId();
                } else {
                    page = 0;
                }
                new GetDataTask().execute();
            }
        });
        tv_write = (TextView) findViewById(R.id.tv_write);
        tv_write.setOnClickListener(this);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_collect.setOnClickListener(this);
        iv_zan = (ImageView) findViewById(R.id.iv_zan);
        tv_zan = (TextView) findViewById(R.id.tv_zan);
        ll_zan = (LinearLayout) findViewById(R.id.ll_zan);
        ll_zan.setOnClickListener(this);
        web = (WebView) head.findViewById(R.id.web);
        web.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Both specs are UNSPECIFIED with size 0, so the WebView is measured with no size
                // limit from its parent once the page has loaded.
                int w = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED);
                //重新测量
                web.measure(w, h);

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share:
                // Uses the share fields stored by the last successful getData.
                MyUtils.showShare(context, text, title, img, url);
                break;
            case R.id.iv_collect:
                keys.clear();
                values.clear();
                keys.add("id");
                values.add("" + id);
                // The same request both collects and uncollects; on status "1" the cang flag and
                // its icon flip, and only then is the message toasted.
                MyHttpUtils.GetgetData("web_collect_forum", true, keys, values, new MyBaseOnResponseListener(context) {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        super.onSucceed(what, response);
                        BaseBean read = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                        if (read.getStatus().equals("1")) {
                            if (cang == 1) {
                                iv_collect.setImageResource(R.mipmap.shoucang);
                                cang = 0;
                            } else {
                                iv_collect.setImageResource(R.mipmap.shoucang_1);
                                cang = 1;
                            }
                            ShowToast.showToast(read.getMsg());
                        }
                    }
                });
                break;
            case R.id.tv_cancel:
                // Dismissing also runs the popup's dismiss listener, which restores the window
                // alpha.
                popupWindow.dismiss();
                break;
            case R.id.tv_ok:
                if (type.equals("1")) {
                    keys.clear();
                    values.clear();
                    keys.add("id");
                    keys.add("content");
                    keys.add("bbs_id");
                    keys.add("user_uid");
                    keys.add("invitation_id");
                    // The target reply's id goes under both id and invitation_id, its author under
                    // user_uid and the thread id under bbs_id.
                    values.add("" + bean.getId());
                    values.add(et_content.getText().toString());
                    values.add(id);
                    values.add("" + bean.getUser_id());
                    values.add("" + bean.getId());
                    MyHttpUtils.GetgetData("web_bbs_reply_reply", true, keys, values, new MyBaseOnResponseListener(context) {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            BaseBean read = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                            if (read.getStatus().equals("1")) {
                                // On success only that row's reply count rises by one and the
                                // popup closes; otherwise the popup stays open with the typed
                                // text.
                                allBbs_reply.get(position).setReplynum(allBbs_reply.get(position).getReplynum() + 1);
                                forumDetailListViewAdapter.notifyDataSetChanged();
                                popupWindow.dismiss();
                            }
                            ShowToast.showToast(read.getMsg());
                        }
                    });
                } else {
                    keys.clear();
                    values.clear();
                    keys.add("id");
                    keys.add("content");
                    keys.add("user_uid");
                    // A new top-level reply carries the thread id, the typed text and the thread
                    // author's user id taken from bbs.
                    values.add(id);
                    values.add(et_content.getText().toString());
                    values.add("" + bbs.getUser_id());
                    MyHttpUtils.GetgetData("web_add_bbsreply", true, keys, values, new MyBaseOnResponseListener(context) {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            // The one response body is parsed twice, as the new reply row and as
                            // the status envelope.
                            ForumDetailBean.BbsReplyBean read = GsonUtils.getInstance().fromJson(response.get(), ForumDetailBean.BbsReplyBean.class);
                            BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);

                            if (baseBean.getStatus().equals("1")) {
                                // Index 0 puts the new reply in the first row under the header.
                                allBbs_reply.add(0, read);
                                forumDetailListViewAdapter.notifyDataSetChanged();
                                ShowToast.showToast(baseBean.getMsg());
                                popupWindow.dismiss();

                            }

                        }
                    });
                }
                break;
            case R.id.tv_write:
                type = "2";
                showpopupWindow();
                break;
            case R.id.ll_zan:
                keys.clear();
                values.clear();
                keys.add("id");
                values.add("" + id);
                // Likes the thread itself; on status "1" the icon switches to zan_1.
                MyHttpUtils.GetgetData("web_bbs_zan", true, keys, values, new MyBaseOnResponseListener(context) {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        super.onSucceed(what, response);
                        BaseBean read = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                        if (read.getStatus().equals("1")) {
                            iv_zan.setImageResource(R.mipmap.zan_1);

                        }
                        ShowToast.showToast(read.getMsg());
                    }
                });
                break;
        }
    }

    private void showpopupWindow() {
        // Builds a new popup and EditText on each call, so tv_ok reads the text from the most
        // recently shown popup.
        View contentView = View.inflate(context, R.layout.popu_write, null);
        popupWindow = new PopupWindow(context);
        et_content = (EditText) contentView.findViewById(R.id.et_content);
        TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        popupWindow.setContentView(contentView);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        // Lowers the activity window's alpha to 0.7 while the popup is open; the dismiss listener
        // sets it back to 1.
        WindowManager.LayoutParams attributes = context.getWindow().getAttributes();
        attributes.alpha = 0.7f;
        context.getWindow().setAttributes(attributes);
        //设置宽
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        //设置高
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        //设置可获取焦点
        popupWindow.setFocusable(true);
        //设置显示
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 20);
        //关闭时恢复屏幕亮度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                params.alpha = 1f;
                context.getWindow().setAttributes(params);
            }
        });


    }

    /**
     * Its background step does nothing; the task only moves getRefreshData into onPostExecute,
     * which runs on the main thread after the refresh callback has returned.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Fetches the next batch of replies with the current page value, then ends the
            // refresh animation.
            getRefreshData();
            lv.onRefreshComplete();
        }
    }
}
