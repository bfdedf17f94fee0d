/*
 * Shows the comment thread for one news item, whose id arrives as the "id" intent extra. Hot
 * comments sit in a header list above a pull-to-refresh list of all comments. getData fetches
 * "news_comments" for the current page, fills both adapters and wires their like, reply and open
 * callbacks, while Refresh appends another page to AllData only. Likes, replies and new comments
 * go through onClick and the popup built by showpopupWindow, where the tag field set before the
 * popup opens decides which request the OK button sends. The keys and values lists are cleared and
 * refilled before every request.
 */
package activity;

import adapter.News2ListViewAdapter_All;
import adapter.News2ListViewAdapter_Hot;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import bean.BaseBean;
import bean.NewsContent2Bean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;
import utils.ShowToast;

import view.MylistView;

import yuanbaotaoche.com.R;

/**
 * Implementing OnClickListener lets one onClick serve the toolbar, the write button, the reload
 * image and the popup's OK and Cancel buttons.
 */
public class NewsContentActivity2 extends BaseActivity implements View.OnClickListener {

    private TextView tv_write;
    private Toolbar tb_toolbar;
    private PullToRefreshListView lv;
    MylistView lv_head;
    String id;
    View head;
    /**
     * Hot comments from the latest getData response; they are replaced on each call and read by
     * position in the hot like and reply callbacks.
     */
    List<NewsContent2Bean.HotBean> hot;
    News2ListViewAdapter_Hot news2ListViewAdapter_hot;
    News2ListViewAdapter_All news2ListViewAdapter;
    /**
     * Sent as the "page" parameter: 0 asks for the first page, and pull-up sets it to the id of
     * the last loaded comment.
     */
    int page = 0;
    /**
     * Every loaded regular comment in display order; the all-comments adapter is built over this
     * list, so each change to it is followed by notifyDataSetChanged.
     */
    List<NewsContent2Bean.DataBean> AllData = new ArrayList<>();
    PopupWindow popupWindow;
    EditText et_content;
    NewsContent2Bean newsContent2Bean;
    /**
     * Set before the popup opens: "1" posts a new comment, "2" replies to the regular comment at
     * position, and "3" replies to the hot comment at hot_position.
     */
    String tag;
    /**
     * dataBean with position, and hotBean with hot_position, remember which comment the reply
     * popup targets until OK is pressed.
     */
    NewsContent2Bean.DataBean dataBean;
    NewsContent2Bean.HotBean hotBean;
    int position;
    int hot_position;
    private ImageView iv_init;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcontent2);
        id = getIntent().getStringExtra("id");
        // initView runs before getData so that head, lv_head and lv exist when the response
        // handler uses them.
        initView();
        getData();
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//是否显示返回箭头
        getSupportActionBar().setDisplayShowTitleEnabled(false); //设置是否显示标题
    }

    private void getData() {
        // Every request reuses keys and values, so both are emptied first. Entries are added in
        // matching order so that key i pairs with value i, here id and then page.
        keys.clear();
        values.clear();
        keys.add("id");
        values.add("" + id);
        keys.add("page");
        values.add("" + page);
        MyHttpUtils.GetgetData("news_comments", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sld", response.get());
                NewsContent2Bean newsContent2Bean = GsonUtils.getInstance().fromJson(response.get(), NewsContent2Bean.class);

                // Unlike Refresh, this replaces the hot list and builds a new hot adapter on every
                // call.
                hot = newsContent2Bean.getHot();
                List<NewsContent2Bean.DataBean> data = newsContent2Bean.getData();
                AllData.addAll(data);
                // With no hot comments, the whole header is hidden, not just its list.
                if (hot.size() == 0) head.setVisibility(View.GONE);
                news2ListViewAdapter_hot = new News2ListViewAdapter_Hot(context, hot);
                lv_head.setAdapter(news2ListViewAdapter_hot);

                // The all-comments adapter is created once; later loads only notify it, because it
                // works over AllData.
                if (news2ListViewAdapter == null) {
                    news2ListViewAdapter = new News2ListViewAdapter_All(context, AllData);
                    lv.setAdapter(news2ListViewAdapter);
                } else news2ListViewAdapter.notifyDataSetChanged();


                // Listeners are set again on every getData response and replace the earlier ones
                // on the same adapter.
                news2ListViewAdapter.setonClick1(new News2ListViewAdapter_All.ICoallBack1() {
                    @Override
                    public void onClickButton1(final NewsContent2Bean.DataBean dataBean, final int position) {
                        keys.clear();
                        values.clear();
                        keys.add("id");
                        // The keys are id then news_id, matched below by the comment id and then
                        // the news id.
                        keys.add("news_id");
                        values.add("" + dataBean.getId());
                        values.add(id);
                        MyHttpUtils.GetgetData("comment_zan", true, keys, values, new MyBaseOnResponseListener(context) {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                                // The count changes locally only on status "1": a comment with 4
                                // likes shows 5 and zan becomes 1, with no refetch. The server
                                // message is toasted either way.
                                if (baseBean.getStatus().equals("1")) {
                                    int commentlikeds = AllData.get(position).getCommentlikeds();
                                    AllData.get(position).setCommentlikeds(commentlikeds + 1);
                                    AllData.get(position).setZan(1);
                                    news2ListViewAdapter.notifyDataSetChanged();
                                }

                                ShowToast.showToast(baseBean.getMsg());
                            }
                        });
                    }
                });
                news2ListViewAdapter.setonClick2(new News2ListViewAdapter_All.ICoallBack2() {
                    @Override
                    public void onClickButton2(NewsContent2Bean.DataBean dataBean, int position) {
                        // These are kept in fields because the reply is sent later from onClick,
                        // once OK is pressed.
                        NewsContentActivity2.this.dataBean = dataBean;
                        NewsContentActivity2.this.position = position;
                        tag = "2";
                        showpopupWindow();
                    }
                });
                news2ListViewAdapter.setonClick3(new News2ListViewAdapter_All.ICoallBack3() {
                    @Override
                    public void onClickButton3(NewsContent2Bean.DataBean dataBean, int position) {
                        // Opens NewsContentActivity3 and passes the comment's id as a string
                        // extra.
                        Intent intent = new Intent(context, NewsContentActivity3.class);
                        intent.putExtra("id", dataBean.getId() + "");
                        startActivity(intent);
                    }
                });


                news2ListViewAdapter_hot.setonClick1(new News2ListViewAdapter_Hot.ICoallBack1() {
                    @Override
                    public void onClickButton1(NewsContent2Bean.HotBean hotBean, final int position) {
                        keys.clear();
                        values.clear();
                        keys.add("id");
                        keys.add("news_id");
                        // For hot entries, the comment id and like count live on the nested
                        // getNews() object, while zan and the user id are read from the hot entry
                        // itself.
                        values.add(hotBean.getNews().getId() + "");
                        values.add(id);
                        MyHttpUtils.GetgetData("comment_zan", true, keys, values, new MyBaseOnResponseListener(context) {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                Log.e("sld", response.get());
                                BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                                if (baseBean.getStatus().equals("1")) {
                                    int commentlikeds = hot.get(position).getNews().getCommentlikeds();
                                    hot.get(position).getNews().setCommentlikeds(commentlikeds + 1);
                                    hot.get(position).setZan(1);
                                    news2ListViewAdapter_hot.notifyDataSetChanged();
                                }

                                ShowToast.showToast(baseBean.getMsg());
                            }
                        });
                    }
                });
                news2ListViewAdapter_hot.setonClick2(new News2ListViewAdapter_Hot.ICoallBack2() {
                    @Override
                    public void onClickButton2(NewsContent2Bean.HotBean hotBean, int position) {
                        NewsContentActivity2.this.hotBean = hotBean;
                        NewsContentActivity2.this.hot_position = position;
                        tag = "3";
                        showpopupWindow();
                    }
                });
                news2ListViewAdapter_hot.setonClick3(new News2ListViewAdapter_Hot.ICoallBack3() {
                    @Override
                    public void onClickButton3(NewsContent2Bean.HotBean hotBean, int position) {
                        Intent intent = new Intent(context, NewsContentActivity3.class);
                        intent.putExtra("id", hotBean.getNews().getId() + "");
                        startActivity(intent);
                    }
                });

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow enabled in onCreate closes the screen.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        // The header is inflated separately and added to the inner ListView from
        // getRefreshableView, so the hot comments scroll with the list.
        head = View.inflate(context, R.layout.news_content_head2new, null);
        lv_head = (MylistView) head.findViewById(R.id.lv_head);
        lv.getRefreshableView().addHeaderView(head);

        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        tb_toolbar.setOnClickListener(this);

        // BOTH turns on pull-down to reload and pull-up to load more.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // These are reset here and again in GetDataTaskDown; clearing and notifying right
                // away empties the visible list before the reload.
                page = 0;
                AllData.clear();
                if (news2ListViewAdapter != null) news2ListViewAdapter.notifyDataSetChanged();
                new GetDataTaskDown().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Paging uses a cursor: the next request sends the id of the last loaded comment
                // as "page". If the last item's id is 57, the request sends page=57. With no
                // comments loaded, page keeps its value.
                if (!AllData.isEmpty()) page = AllData.get(AllData.size() - 1).getId();
                new GetDataTask().execute();
            }
        });
        tv_write = (TextView) findViewById(R.id.tv_write);
        tv_write.setOnClickListener(this);

        iv_init = (ImageView) findViewById(R.id.iv_init);
        iv_init.setOnClickListener(this);
    }

    /**
     * Loads the page at the current page cursor and appends it to AllData. Unlike getData, it
     * leaves the hot list, the hot adapter and the click listeners as they are, so it relies on
     * getData having run first.
     */
    private void Refresh() {
        keys.clear();
        values.clear();
        keys.add("id");
        values.add("" + id);
        keys.add("page");
        values.add("" + page);
        MyHttpUtils.GetgetData("news_comments", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sld", response.get());
                // The parsed bean is stored in a field here, whereas getData keeps its parsed bean
                // in a local variable.
                newsContent2Bean = GsonUtils.getInstance().fromJson(response.get(), NewsContent2Bean.class);
                List<NewsContent2Bean.DataBean> data = newsContent2Bean.getData();
                AllData.addAll(data);
                if (news2ListViewAdapter == null) {
                    news2ListViewAdapter = new News2ListViewAdapter_All(context, AllData);
                    lv.setAdapter(news2ListViewAdapter);
                } else news2ListViewAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                // Dismissing runs the popup's dismiss listener, which restores the window alpha.
                popupWindow.dismiss();

                break;
            case R.id.tv_ok:
                // tv_ok exists only in the popup, and every path that shows the popup sets tag
                // first, so tag is not null here.
                if (tag.equals("1")) {
                    keys.clear();
                    values.clear();
                    keys.add("id");
                    values.add("" + id);
                    keys.add("content");
                    // Unlike the reply branches, this branch sends the new comment text untrimmed.
                    values.add(et_content.getText().toString());
                    MyHttpUtils.GetgetData("news_add_comment", false, keys, values, new MyBaseOnResponseListener(context) {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            Log.e("sld", response.get());

                            try {
                                // The same body is read twice: Gson maps it onto a DataBean for
                                // insertion, and JSONObject reads status and msg.
                                NewsContent2Bean.DataBean dataBean = GsonUtils.getInstance().fromJson(response.get(), NewsContent2Bean.DataBean.class);
                                JSONObject jsonObject = new JSONObject(response.get());
                                String status = jsonObject.getString("status");
                                if ("1".equals(status)) {
                                    popupWindow.dismiss();
                                    // The new comment is inserted at index 0, so it appears above
                                    // the older ones.
                                    AllData.add(0, dataBean);
                                    news2ListViewAdapter.notifyDataSetChanged();
                                }
                                ShowToast.showToast(jsonObject.getString("msg"));
                            } catch (JSONException e) {
                            }


                        }
                    });

                } else if (tag.equals("2")) {
                    keys.clear();
                    values.clear();
                    keys.add("id");
                    keys.add("content");
                    keys.add("news_id");
                    keys.add("user_uid");
                    // The reply parameters follow key order: the target comment id, the trimmed
                    // text, the news id and the author's user id.
                    values.add(dataBean.getId() + "");
                    values.add(et_content.getText().toString().trim());
                    values.add(id + "");
                    values.add(dataBean.getUser_id() + "");
                    MyHttpUtils.GetgetData("news_add_reply", true, keys, values, new MyBaseOnResponseListener(context) {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                            if (baseBean.getStatus().equals("1")) {
                                popupWindow.dismiss();
                                // The reply count of the comment at the stored position goes up by
                                // one, for example from 2 to 3.
                                AllData.get(position).setReply(AllData.get(position).getReply() + 1);
                                news2ListViewAdapter.notifyDataSetChanged();
                            }
                            ShowToast.showToast(baseBean.getMsg());

                        }
                    });
                } else if (tag.equals("3")) {
                    keys.clear();
                    values.clear();
                    keys.add("id");
                    keys.add("content");
                    keys.add("news_id");
                    keys.add("user_uid");
                    // Hot replies use the nested news id as the comment id and the hot entry's own
                    // user id.
                    values.add(hotBean.getNews().getId() + "");
                    values.add(et_content.getText().toString().trim());
                    values.add(id + "");
                    values.add(hotBean.getUser_id() + "");
                    MyHttpUtils.GetgetData("news_add_reply", true, keys, values, new MyBaseOnResponseListener(context) {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                            if (baseBean.getStatus().equals("1")) {
                                popupWindow.dismiss();
                                hot.get(hot_position).getNews().setReply(hot.get(hot_position).getNews().getReply() + 1);
                                news2ListViewAdapter_hot.notifyDataSetChanged();

                            }
                            ShowToast.showToast(baseBean.getMsg());
                        }
                    });
                }


                break;
            case R.id.tv_write:
                // Opens the popup in new-comment mode.
                tag = "1";
                showpopupWindow();
                break;
            case R.id.iv_init:
                // Reloads from the first page, the same as pull-down but without the AsyncTask.
                page = 0;
                AllData.clear();
                if (news2ListViewAdapter != null) news2ListViewAdapter.notifyDataSetChanged();
                getData();
                break;
        }
    }

    /**
     * Builds a fresh popup on each call and replaces the popupWindow and et_content fields that
     * onClick reads. It wires OK and Cancel to onClick and dims the activity window while the
     * popup is open.
     */
    private void showpopupWindow() {
//1.引入布局View
        View contentView = View.inflate(this, R.layout.popu_write, null);
        //2.PopupWindow
        popupWindow = new PopupWindow(this);
        et_content = (EditText) contentView.findViewById(R.id.et_content);
        TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        //2.1设置内容
        popupWindow.setContentView(contentView);

//设置背景图片
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
//设置背景透明度 0.0-1.0
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // Dims the whole activity window to 0.7; the dismiss listener below sets it back to 1.
        attributes.alpha = 0.7f;
        getWindow().setAttributes(attributes);

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the EditText take keyboard input.
        popupWindow.setFocusable(true);

//3.显示到底部
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 20);

        // Set after the popup is shown; dismissal by any path, including a successful OK, runs it.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            //添加poupupwindow关闭事件
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

    }

    /**
     * Pull-down task. onPostExecute runs on the UI thread after doInBackground returns, reloads
     * the first page and stops the refresh indicator.
     */
    private class GetDataTaskDown extends AsyncTask<Void, Void, Void> {
        /**
         * doInBackground does no work; the task only moves the reload into onPostExecute on the UI
         * thread.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            AllData.clear();
            if (news2ListViewAdapter != null) news2ListViewAdapter.notifyDataSetChanged();
            page = 0;
            // getData only issues the request, so the refresh indicator below stops right away,
            // before the response arrives.
            getData();
            // 停止下拉刷新和上拉加载
            lv.onRefreshComplete();
        }
    }

    /**
     * Pull-up task: onPostExecute calls Refresh with the cursor set in onPullUpToRefresh and then
     * stops the indicator.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Refresh only starts the request, so the indicator stops before the next page is
            // appended.
            Refresh();
            // 停止下拉刷新和上拉加载
            lv.onRefreshComplete();
        }
    }
}
