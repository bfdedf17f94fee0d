/*
 * Shows one forum comment in a list header with its replies in a pull-to-refresh list below it,
 * and lets the user like or reply to the header comment or to any reply. Every request first
 * clears and refills the inherited keys and values lists, so one parameter set is built at a time.
 * getData fills the header from the response's invitation part and appends reply rows to Alldata.
 * Pull-down and pull-up reset or advance page, then reach getRefreshData through GetDataTask,
 * which appends rows only. Reply actions open a bottom popup whose OK button reads tag and
 * position to decide which reply request it sends.
 */
package activity;

import adapter.ForumDetailMoreListViewAdapter;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import bean.BaseBean;
import bean.ForumDetailMoreBean;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.GlideCircleTransform;
import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;
import utils.ShowToast;

import yuanbaotaoche.com.R;

/**
 * 文件描述：论坛详情2
 */

public class ForumDetailMoreActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar tb_toolbar;
    private PullToRefreshListView lv;
    /**
     * Header views live in the layout inflated and added as a list header in initView, not in the
     * activity layout, so they are looked up on that header view.
     */
    private ImageView iv_1;
    private TextView tv_content1;
    private TextView tv_name1;
    private TextView tv_time1;
    private TextView tv_lou1;
    private TextView tv_zan1;
    private TextView tv_huifu1;
    LinearLayout ll_huifu;
    LinearLayout ll_zan;
    ImageView iv_zan;


    /**
     * Created anew by each showpopupWindow call; the cancel and OK handlers in onClick dismiss
     * whichever popup was shown last.
     */
    PopupWindow popupWindow;
    /**
     * Text box inside the current popup, read by both OK branches of onClick when building a
     * reply.
     */
    EditText et_content;


    /**
     * Index into Alldata of the row being answered, set by the row reply callback just before the
     * popup opens and read when OK is pressed with tag "2".
     */
    int position;

    /**
     * Every reply row shown so far. The adapter is built on this same list, so adds and clears
     * here followed by notifyDataSetChanged update the list view.
     */
    List<ForumDetailMoreBean.DataBean> Alldata = new ArrayList<>();
    ForumDetailMoreListViewAdapter forumDetailMoreListViewAdapter;
    /**
     * Id from the launching intent, sent as the id of each reply-list request. The + "" in
     * onCreate turns a missing extra into the text "null" rather than a null reference.
     */
    String id;

    /**
     * Header comment from the latest getData response. Its ids feed header likes and header
     * replies, and its bbs_id is also used for row replies, so those actions rely on getData
     * having succeeded.
     */
    ForumDetailMoreBean.InvitationBean comment;
    /**
     * Value sent as the page parameter: 0 for the first batch, or the last row's id after a
     * pull-up.
     */
    int page = 0;
    /**
     * Reply target chosen before the popup opens: "1" for the header comment, "2" for a list row.
     */
    String tag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_detail_more);
        // initView runs before setSupportActionBar because tb_toolbar is only found there.
        initView();
        //设置Toolbar
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//显示左上角返回图标
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        id = getIntent().getStringExtra("id") + "";
        // Loads the header and the first batch of replies once the views and id are ready.
        getData();

    }

    /**
     * Requests replies for id and page, fills the header from the invitation object, and appends
     * the returned rows to Alldata. The adapter is created on the first response only and is just
     * notified after that.
     */
    private void getData() {
        keys.clear();
        values.clear();
        keys.add("id");
        keys.add("page");
        values.add(id + "");
        values.add(page + "");
        MyHttpUtils.GetgetData("web_bbs_get_reply", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sld", response.get());

                List<ForumDetailMoreBean.DataBean> data = GsonUtils.getInstance().fromJson(response.get(), ForumDetailMoreBean.class).getData();
                comment = GsonUtils.getInstance().fromJson(response.get(), ForumDetailMoreBean.class).getInvitation();
                // A zan of 0 shows the plain icon; any other value shows the liked icon.
                if (comment.getZan() == 0) {
                    iv_zan.setImageResource(R.mipmap.zan);
                } else {
                    iv_zan.setImageResource(R.mipmap.zan_1);
                }
                Glide.with(context).load(comment.getUseravatar()).transform(new GlideCircleTransform(context)).into(iv_1);
                // Tapping the avatar opens the header author's profile, passing user_id as text.
                iv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(context, OtherPersonalActivity.class);
                        intent.putExtra("id", comment.getUser_id() + "");
                        context.startActivity(intent);
                    }
                });
                tv_content1.setText(comment.getContent());
                tv_name1.setText(comment.getUser());
                tv_time1.setText(comment.getTime());
                tv_zan1.setText(comment.getCommentlikeds() + "");

                // Rows are appended and never replaced, so fetching a fresh list needs Alldata
                // cleared first, as pull-down does.
                Alldata.addAll(data);
                if (forumDetailMoreListViewAdapter == null) {
                    forumDetailMoreListViewAdapter = new ForumDetailMoreListViewAdapter(context, Alldata);
                    lv.setAdapter(forumDetailMoreListViewAdapter);
                } else {
                    forumDetailMoreListViewAdapter.notifyDataSetChanged();
                }
                // Row like button: sends web_invitation_zan with that row's id. On status "1" it
                // marks the row liked and adds one to its like count locally instead of reloading;
                // the server message is shown either way.
                forumDetailMoreListViewAdapter.setonClick1(new ForumDetailMoreListViewAdapter.ICoallBack1() {
                    @Override
                    public void onClickButton1(ForumDetailMoreBean.DataBean data, int position) {
                        keys.clear();
                        values.clear();
                        keys.add("id");
                        values.add(Alldata.get(position).getId() + "");
                        MyHttpUtils.GetgetData("web_invitation_zan", true, keys, values, new MyBaseOnResponseListener(context) {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                                if (baseBean.getStatus().equals("1")) {
                                    Alldata.get(position).setZan(1);
                                    Alldata.get(position).setCommentlikeds(Alldata.get(position).getCommentlikeds() + 1);
                                    forumDetailMoreListViewAdapter.notifyDataSetChanged();
                                }
                                ShowToast.showToast(baseBean.getMsg());
                            }
                        });
                    }
                });
                // Row reply button: remembers the row and sets tag "2", so the popup's OK button
                // builds a reply to that row.
                forumDetailMoreListViewAdapter.setonClick2(new ForumDetailMoreListViewAdapter.ICoallBack2() {
                    @Override
                    public void onClickButton2(ForumDetailMoreBean.DataBean data, int position) {
                        tag = "2";
                        ForumDetailMoreActivity.this.position = position;
                        showpopupWindow();
                    }
                });
            }
        });
    }

    /**
     * Sends the same reply-list request as getData but only appends rows and sets the row
     * callbacks again; the header views keep what getData put there.
     */
    private void getRefreshData() {
        keys.clear();
        values.clear();
        keys.add("id");
        keys.add("page");
        values.add(id + "");
        values.add(page + "");
        MyHttpUtils.GetgetData("web_bbs_get_reply", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sld", response.get());
                List<ForumDetailMoreBean.DataBean> data = GsonUtils.getInstance().fromJson(response.get(), ForumDetailMoreBean.class).getData();
                Alldata.addAll(data);
                if (forumDetailMoreListViewAdapter == null) {
                    forumDetailMoreListViewAdapter = new ForumDetailMoreListViewAdapter(context, Alldata);
                    lv.setAdapter(forumDetailMoreListViewAdapter);
                } else {
                    forumDetailMoreListViewAdapter.notifyDataSetChanged();
                }
                forumDetailMoreListViewAdapter.setonClick1(new ForumDetailMoreListViewAdapter.ICoallBack1() {
                    @Override
                    public void onClickButton1(ForumDetailMoreBean.DataBean data, int position) {
                        keys.clear();
                        values.clear();

                        keys.add("id");
                        values.add(Alldata.get(position).getId() + "");

                        MyHttpUtils.GetgetData("web_invitation_zan", true, keys, values, new MyBaseOnResponseListener(context) {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                                if (baseBean.getStatus().equals("1")) {
                                    Alldata.get(position).setCommentlikeds(Alldata.get(position).getCommentlikeds() + 1);
                                    Alldata.get(position).setZan(1);
                                    forumDetailMoreListViewAdapter.notifyDataSetChanged();
                                }
                                ShowToast.showToast(baseBean.getMsg());
                            }
                        });
                    }
                });
                forumDetailMoreListViewAdapter.setonClick2(new ForumDetailMoreListViewAdapter.ICoallBack2() {
                    @Override
                    public void onClickButton2(ForumDetailMoreBean.DataBean data, int position) {
                        tag = "2";
                        ForumDetailMoreActivity.this.position = position;
                        showpopupWindow();
                    }
                });
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes this screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        // The header is added here, before any adapter is set in getData, so it scrolls with the
        // replies as the first item of the inner ListView.
        View head = View.inflate(context, R.layout.news_content_head3, null);
        lv.getRefreshableView().addHeaderView(head);
        iv_1 = (ImageView) head.findViewById(R.id.iv_1);
        ll_huifu = (LinearLayout) head.findViewById(R.id.ll_huifu);
        ll_zan = (LinearLayout) head.findViewById(R.id.ll_zan);
        tv_name1 = (TextView) head.findViewById(R.id.tv_name1);
        iv_zan = (ImageView) head.findViewById(R.id.iv_zan);
        tv_lou1 = (TextView) head.findViewById(R.id.tv_lou1);
        tv_time1 = (TextView) head.findViewById(R.id.tv_time1);
        tv_content1 = (TextView) head.findViewById(R.id.tv_content1);
        tv_zan1 = (TextView) head.findViewById(R.id.tv_zan1);
        tv_huifu1 = (TextView) head.findViewById(R.id.tv_huifu1);
        // Taps on the header's reply and like rows are handled by this activity's onClick.
        ll_huifu.setOnClickListener(this);
        ll_zan.setOnClickListener(this);
        //设置刷新模式(上拉加载更多,下拉刷新)
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        //设置刷新监听
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down starts over: page goes back to 0 and the old rows are cleared and the
                // list redrawn empty before the first batch is fetched again.
                page = 0;
                Alldata.clear();
                if (forumDetailMoreListViewAdapter != null) forumDetailMoreListViewAdapter.notifyDataSetChanged();
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Uses the last row's id as the cursor. Example: if the last reply has id 57, the
                // request sends page=57. With no rows it asks for the first batch again.
                page = Alldata.size() > 0 ? Alldata.get(Alldata.size() - 1).getId() : 0;
                new GetDataTask().execute();
            }
        });
    }

    /**
     * Runs getRefreshData on the UI thread in onPostExecute. The refresh indicator is closed there as
     * soon as that call returns.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            getRefreshData();
            lv.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the popup's cancel and OK buttons and the header's like and reply rows. The OK
        // branch picks its request by tag.
        switch (view.getId()) {
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
            case R.id.tv_ok:
                // Only the header reply row and the row reply callback open the popup, and both
                // set tag first, so tag is set whenever OK can be pressed.
                if (tag.equals("2")) {
                    keys.clear();
                    values.clear();

                    keys.add("id");
                    keys.add("content");//留言内容
                    keys.add("bbs_id");
                    keys.add("user_uid");//评论人的id
                    keys.add("invitation_id");

                    // Values follow the key order: id, content, bbs_id, user_uid, invitation_id.
                    // For a row reply, id is the row's id, user_uid the row's user_id, and
                    // invitation_id takes this screen's id.
                    values.add(Alldata.get(position).getId() + "");
                    values.add(et_content.getText().toString().trim());
                    values.add(comment.getBbs_id() + "");
                    values.add(Alldata.get(position).getUser_id() + "");
                    values.add(id + "");

                    MyHttpUtils.GetgetData("web_bbs_reply_reply", true, keys, values, new MyBaseOnResponseListener(context) {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            Log.e("sld", response.get());
                            try {
                                // The same response text is read as a reply row to put in the list
                                // and as JSON for status and msg.
                                ForumDetailMoreBean.DataBean dataBean = GsonUtils.getInstance().fromJson(response.get(), ForumDetailMoreBean.DataBean.class);
                                JSONObject jsonObject = new JSONObject(response.get());
                                String status = jsonObject.getString("status");
                                String msg = jsonObject.getString("msg");
                                if ("1".equals(status)) {
                                    popupWindow.dismiss();
                                    // A successful reply goes to the top of the list at index 0
                                    // without a reload, and the popup closes.
                                    Alldata.add(0, dataBean);
                                    forumDetailMoreListViewAdapter.notifyDataSetChanged();
                                }
                                ShowToast.showToast(msg);
                            } catch (JSONException e) {
                            }
                        }
                    });


                } else if (tag.equals("1")) {
                    keys.clear();
                    values.clear();

                    keys.add("id");
                    keys.add("content");//留言内容
                    keys.add("bbs_id");
                    keys.add("user_uid");//评论人的id
                    keys.add("invitation_id");

                    // For a header reply, every value comes from the header comment.
                    values.add(comment.getId() + "");
                    values.add(et_content.getText().toString().trim());
                    values.add(comment.getBbs_id() + "");
                    values.add(comment.getUser_id() + "");
                    values.add(comment.getId() + "");

                    MyHttpUtils.GetgetData("web_bbs_reply_reply", true, keys, values, new MyBaseOnResponseListener(context) {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            Log.e("sld", response.get());
                            ForumDetailMoreBean.DataBean dataBean = GsonUtils.getInstance().fromJson(response.get(), ForumDetailMoreBean.DataBean.class);
                            BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                            if (baseBean.getStatus().equals("1")) {
                                popupWindow.dismiss();
                                // Same handling as a row reply: on status "1" the popup closes and
                                // the new row is put first.
                                Alldata.add(0, dataBean);
                                forumDetailMoreListViewAdapter.notifyDataSetChanged();
                            }
                            ShowToast.showToast(baseBean.getMsg());
                        }
                    });
                }
                break;
            // Header like: sends the header comment's id. On status "1" only the icon changes;
            // tv_zan1 keeps the count shown by getData.
            case R.id.ll_zan:
                keys.clear();
                values.clear();

                keys.add("id");
                values.add(comment.getId() + "");

                MyHttpUtils.GetgetData("web_invitation_zan", true, keys, values, new MyBaseOnResponseListener(context) {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        super.onSucceed(what, response);
                        BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                        if (baseBean.getStatus().equals("1")) {
                            iv_zan.setImageResource(R.mipmap.zan_1);
                        }
                        ShowToast.showToast(baseBean.getMsg());
                    }
                });
                break;
            case R.id.ll_huifu:
                // Header reply: tag "1" makes the OK button answer the header comment itself.
                tag = "1";
                showpopupWindow();
                break;
        }
    }

    /**
     * Builds a new popup at the bottom with a text box and OK and cancel buttons, both routed to
     * onClick, and dims the activity window to alpha 0.7 while it shows.
     */
    private void showpopupWindow() {

        View contentView = View.inflate(this, R.layout.popu_write, null);
        popupWindow = new PopupWindow(this);
        et_content = (EditText) contentView.findViewById(R.id.et_content);
        TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        popupWindow.setContentView(contentView);

        // ARGB colour: alpha 0xB0 (176 of 255) over black, giving a translucent dark background.
        ColorDrawable dw = new ColorDrawable(0xB0000000);
        popupWindow.setBackgroundDrawable(dw);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        // 设置弹出窗体的宽和高
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Full width and only as tall as the popup layout needs.
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // 设置弹出窗体可获取焦点
        popupWindow.setFocusable(true);

        // 在底部显示弹出窗体
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 20);

        // Whatever closes the popup, this listener sets the window alpha back to 1, undoing the
        // dim applied when it opened.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

    }
}
