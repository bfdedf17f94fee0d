/*
 * Shows one forum's posts in a pull-to-refresh list under a header of three tabs, and sends the
 * user's actions on a post or on the forum to the server. getData builds its query in the shared
 * keys and values lists, and its answer is appended to allData, which the adapter displays.
 * Pull-down, pull-up and tab taps only change page, type and reloads before calling getData again.
 * The reloads counter is read when a request is sent and checked when its answer comes, so an
 * answer meant for a list that has since been emptied stays out of the new one. Post actions
 * arrive through the adapter's callbacks and update the matching allData entry in place when the
 * server reports status 1.
 */
package activity;

import adapter.ForumChild1ListViewAdapter;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import bean.BaseBean;
import bean.ForumBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;
import utils.ShowToast;

import yuanbaotaoche.com.R;

/**
 * The three header tabs, the write icon, the toolbar, the collect row and the popup buttons all
 * use this activity as click listener, so onClick tells them apart by view id.
 */
public class CardActivity extends BaseActivity implements View.OnClickListener{
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private ImageView iv_write;
    /**
     * Selected tab, 0 to 2, sent as the type parameter; the answer handler also reads it to decide
     * which tab is drawn as selected.
     */
    int type = 0;
    /**
     * Zero-based page sent with each request; pull-up raises it by one and both pull-down and tab
     * taps set it back to 0, so each load appends one page to allData.
     */
    int page=0;
    /**
     * Counts the times allData was emptied for a new load; an answer to a request sent before the
     * last of them is dropped.
     */
    int reloads;
    private PullToRefreshListView lv;
    /**
     * Forum id from the starting intent, sent as forum_id and handed on to PostArticleActivity.
     */
    String id;
    ForumChild1ListViewAdapter forumChild1ListViewAdapter;
    /**
     * Rows from every page loaded since the last reset; the adapter is built on this same list
     * object, so it is cleared and refilled in place rather than replaced.
     */
    List<ForumBean.DataBean> allData = new ArrayList<>();
    View view;
    private Toolbar tb_toolbar;
    private ImageView iv_collect;
    Intent intent;
    PopupWindow popupWindow;
    EditText et_content;
    /**
     * bean and position hold the post whose reply button was pressed last; the tv_ok handler reads
     * both, so they must be set before the popup is shown.
     */
    ForumBean.DataBean bean;
    private TextView tv_title;
    /**
     * Collect state of the forum as returned by the server: "1" shows sclt_11, any other value
     * shows sclt, and a successful ll_collect request flips it between "1" and "0".
     */
    String cang;
    String name;
    int position;
    private LinearLayout ll_collect;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
view = View.inflate(context,R.layout.activity_card,null);
        setContentView(view);
        // id must be read before getData, which sends it as forum_id.
        id = getIntent().getStringExtra("id");
        name = getIntent().getStringExtra("name");
        // initView has to run before getData, because the answer handler writes to lv, iv_collect
        // and the tab views.
        initView();
        // With no "name" extra the title shows the text null, since ""+null gives that string.
        tv_title.setText(""+name);
        getData();
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//左边添加返回箭头
        getSupportActionBar().setDisplayShowTitleEnabled(false);//不显示标题
    }
    //点击返回箭头的监听
    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:    //点击后退按钮实现相应的功能
                finish();
                break;
        }
        // The home case still reaches the superclass call after finish.
        return super.onOptionsItemSelected(item);
    }
    /**
     * Adds head_card, which holds the three tabs, as a list header; that header is why list
     * positions are offset in the item click handler. Mode.BOTH turns on both pull-down and
     * pull-up.
     */
    private void initView() {
        lv = (PullToRefreshListView) findViewById(R.id.lv);
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        View head = View.inflate(context,R.layout.head_card,null);
        lv.getRefreshableView().addHeaderView(head);
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
// Pull-down starts over: page 0, an emptied list shown at once, and a raised reloads so that an
// answer still on the way for the old list is dropped.
page = 0;
                allData.clear();
                if (forumChild1ListViewAdapter != null) forumChild1ListViewAdapter.notifyDataSetChanged();
                reloads++;
                new GetDataTask().execute();

            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page without clearing, so its rows go after those
                // already in allData.
                page ++;
                new GetDataTask().execute();
            }
        });
        tv_1 = (TextView) head.findViewById(R.id.tv_1);
        tv_1.setOnClickListener(this);
        tv_2 = (TextView) head.findViewById(R.id.tv_2);
        tv_2.setOnClickListener(this);
        tv_3 = (TextView) head.findViewById(R.id.tv_3);
        tv_3.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);

        tb_toolbar.setOnClickListener(this);
        iv_write = (ImageView) findViewById(R.id.iv_write);
        iv_write.setOnClickListener(this);
        ll_collect = (LinearLayout) findViewById(R.id.ll_collect);
        ll_collect.setOnClickListener(this);
    }

    /**
     * Sends page, type and forum_id, with keys and values matched by index; both lists are shared
     * with every other request here, so they are cleared first. For example, page 2, tab 1 and
     * forum 7 give the values "2", "1", "7".
     */
    private void getData() {
        keys.clear();
        values.clear();
        keys.add("page");
        keys.add("type");
        keys.add("forum_id");
        values.add(""+page);
        values.add(""+type);
        values.add(""+id);
        // Captures reloads at send time. If a tab tap or pull-down raises reloads before the
        // answer comes, say from 3 to 4, the check in onSucceed sees 3 != 4 and discards the
        // answer instead of mixing it into the new list.
        final int reload = reloads;
        MyHttpUtils. GetgetData("web_get_forum",false, keys, values, new MyBaseOnResponseListener(context){
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                if (reload != reloads) return;
                Log.e("sld", response.get());
                ForumBean forumBean = GsonUtils.getInstance().fromJson(response.get(), ForumBean.class);
                List<ForumBean.DataBean> data = forumBean.getData();
                // Appending means a page that comes back empty leaves allData unchanged.
                allData.addAll(data);
                cang = forumBean.getCang() ;
                if(forumBean.getCang().equals("1")){
                    iv_collect.setImageResource(R.mipmap.sclt_11);

                }else {
                    iv_collect.setImageResource(R.mipmap.sclt);
                }
                // The adapter is built on the first answer after start, or after a tab tap sets it
                // to null; later answers only notify it, since it already holds allData.
                if(forumChild1ListViewAdapter == null) {
                    forumChild1ListViewAdapter = new ForumChild1ListViewAdapter(CardActivity.this.context, allData);
                    lv.setAdapter(forumChild1ListViewAdapter);
                }else {
                    forumChild1ListViewAdapter.notifyDataSetChanged();
                }
                Log.e("sld",type+"xxxxxxxxxxxxxx");
                // Draws the tab matching type as selected, with the tv_bg1 background and the
                // first color, and the other two with tv_bg2 and grey; a type outside 0 to 2
                // leaves the tabs as they were.
                switch (type){
                    case 0:
                        tv_1.setTextColor(0xff10b3bb);
                        tv_2.setTextColor(0xff999999);
                        tv_3.setTextColor(0xff999999);
                        tv_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg1));
                        tv_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg2));
                        tv_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg2));
                        break;
                    case 1:
                        tv_2.setTextColor(0xff10b3bb);
                        tv_1.setTextColor(0xff999999);
                        tv_3.setTextColor(0xff999999);
                        tv_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg1));
                        tv_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg2));
                        tv_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg2));
                        break;
                    case 2:
                        tv_3.setTextColor(0xff10b3bb);
                        tv_1.setTextColor(0xff999999);
                        tv_2.setTextColor(0xff999999);
                        tv_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg1));
                        tv_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg2));
                        tv_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg2));
                        break;
                }
                // The adapter callbacks and the item click listener are set again after every
                // successful load, so an adapter newly built after a tab tap gets them too.
                forumChild1ListViewAdapter.setonClick3(new ForumChild1ListViewAdapter.ICoallBack3() {
                    @Override
                    public void onClickButton3(ForumBean.DataBean dataBean,int i) {
                        ShowToast.showToast("回复");
                        bean = dataBean;
                        position = i;
                        showpopupWindow();
                    }
                });
                // Collect on a post: on status 1 the post's cang flips, 0 becoming 1 and any other
                // value becoming 0, and the server's message is shown whatever the status.
                forumChild1ListViewAdapter.setonClick1(new ForumChild1ListViewAdapter.ICoallBack1() {
                    @Override
                    public void onClickButton1(ForumBean.DataBean dataBean,int position) {
                        ShowToast.showToast("收藏");
                        keys.clear();
                        values.clear();
                        keys.add("id");
                        values.add(""+dataBean.getId());
                        MyHttpUtils.GetgetData("web_collect_forum",true, keys, values, new MyBaseOnResponseListener(CardActivity.this.context){
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                                if(baseBean.getStatus().equals("1")){
                                    // This local cang is the post's own flag and hides the
                                    // forum-level cang field inside this block.
                                    int cang = allData.get(position).getCang();
                                    if(cang == 0){
                                        cang = 1;
                                    }else {
                                        cang = 0;
                                    }

                                    Log.e("cang",""+cang);
                                    allData.get(position).setCang(cang);
                                    forumChild1ListViewAdapter.notifyDataSetChanged();
                                }
                                ShowToast.showToast(baseBean.getMsg());
                            }
                        });
                    }
                });
                // Like on a post: on status 1 the post is marked liked and its like count rises by
                // one, for example from 5 to 6.
                forumChild1ListViewAdapter.setonClick2(new ForumChild1ListViewAdapter.ICoallBack2() {
                    @Override
                    public void onClickButton2(ForumBean.DataBean dataBean,int position) {
                        ShowToast.showToast("赞");
                        keys.clear();
                        values.clear();
                        keys.add("id");
                        values.add(""+dataBean.getId());
                        MyHttpUtils.GetgetData("web_bbs_zan",true, keys, values, new MyBaseOnResponseListener(CardActivity.this.context){
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                                if(baseBean.getStatus().equals("1")){
                                  allData.get(position).setZan(1);
                                    allData.get(position).setCommentlikeds(allData.get(position).getCommentlikeds()+1);
                                    forumChild1ListViewAdapter.notifyDataSetChanged();
                                }
                                ShowToast.showToast(baseBean.getMsg());
                            }
                        });
                    }
                });
                // The code takes positions 0 and 1 as the rows before the first post, so position
                // 2 opens allData[0], and taps on positions 0 and 1 do nothing.
                lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if(position>1){
                        intent = new Intent(CardActivity.this.context,ForumDetailActivity.class);
                        intent.putExtra("id",""+allData.get(position-2).getId());
                        startActivity(intent);
                    }
                    }
                });
            }
        });
    }

    /**
     * getData runs on the main thread in onPostExecute; onRefreshComplete runs as soon as getData()
     * returns, which is not tied to when onSucceed fires.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // No background work is done; the task only leads into onPostExecute on the main
            // thread.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            getData();
            lv.onRefreshComplete();
        }
    }

    /**
     * 回复
     */
    private void showpopupWindow() {

        // Builds the reply popup from popu_write; tv_ok and tv_cancel are routed to onClick, where
        // tv_ok sends et_content for the post kept in bean.
        View contentView = View.inflate(context, R.layout.popu_write, null);
        popupWindow = new PopupWindow(context);
        et_content  = (EditText) contentView.findViewById(R.id.et_content);
        TextView tv_ok  = (TextView) contentView.findViewById(R.id.tv_ok);
        TextView tv_cancel  = (TextView) contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);


        popupWindow.setContentView(contentView);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        // Dims the activity window to 0.7 alpha while the popup is open; the dismiss listener
        // below sets it back to 1, so the window is restored however the popup closes.
        WindowManager.LayoutParams attributes = context.getWindow().getAttributes();
        attributes.alpha = 0.7f;
        context.getWindow().setAttributes(attributes);
        popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable so that et_content can take keyboard input.
        popupWindow.setFocusable(true);
        // Shown across the bottom of the window, offset 20 pixels up.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM,0,20);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params =
                        context.getWindow().getAttributes();
                params.alpha = 1f;
                context.getWindow().setAttributes(params);
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_1:
// A tab tap empties the list, raises reloads to drop answers still on the way, and sets the
// adapter to null so the next answer builds a fresh one; the three tab cases differ only in type.
allData.clear();
                if (forumChild1ListViewAdapter != null) forumChild1ListViewAdapter.notifyDataSetChanged();
                reloads++;
                forumChild1ListViewAdapter=null;
                type = 0;
                page = 0;
                getData();
                break;
            case R.id.tv_2:
                allData.clear();
                if (forumChild1ListViewAdapter != null) forumChild1ListViewAdapter.notifyDataSetChanged();
                reloads++;
                forumChild1ListViewAdapter=null;
                type = 1;
                page = 0;
                getData();
                break;
            case R.id.tv_3:
                allData.clear();
                if (forumChild1ListViewAdapter != null) forumChild1ListViewAdapter.notifyDataSetChanged();
                reloads++;
                forumChild1ListViewAdapter=null;
                type = 2;
                page = 0;
                getData();
                break;
            case R.id.iv_write:
                // Opens PostArticleActivity with this forum's id.
                intent = new Intent(context,PostArticleActivity.class);
                intent.putExtra("id",""+id);
                startActivity(intent);
                break;
            case R.id.tv_ok:
                // The values are gathered before the empty check on the trimmed text; only
                // non-empty text is sent, together with the post id and the post author's user id.
                // On status 1 the popup closes and the reply count of allData[position] rises by
                // one.
                keys.clear();
                values.clear();
                keys.add("id");
                keys.add("content");
                keys.add("user_uid");
                values.add(""+bean.getId());
                values.add(""+et_content.getText().toString().trim());
                values.add(""+bean.getUser_id());
            if(TextUtils.isEmpty(et_content.getText().toString().trim())){
                ShowToast.showToast("内容不能为空");
            }else {
                MyHttpUtils.GetgetData("web_add_bbsreply", true, keys, values, new MyBaseOnResponseListener(context){
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        super.onSucceed(what, response);
                        BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                        if (baseBean.getStatus().equals("1")) {
                            popupWindow.dismiss();
                            allData.get(position).setNumber(allData.get(position).getNumber()+1);
                            forumChild1ListViewAdapter.notifyDataSetChanged();
                        }
                        ShowToast.showToast(baseBean.getMsg());
                    }
                });
            }
                break;
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
            case R.id.ll_collect:
                // Collect on the forum itself, sent with the forum id; on status 1 the icon and
                // cang flip together, and unlike the post actions no message is shown.
                keys.clear();
                values.clear();
                keys.add("id");
                values.add(id);
                MyHttpUtils.GetgetData("web_cellect_forum",true, keys, values, new MyBaseOnResponseListener(context){
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        super.onSucceed(what, response);
                        BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                        if (baseBean.getStatus().equals("1")){
                            if (cang.equals("1") ){
                                iv_collect.setImageResource(R.mipmap.sclt);
                                cang = "0";
                            }else {
                                iv_collect.setImageResource(R.mipmap.sclt_11);
                                cang = "1";
                            }

                        }
                  }
                });
                break;
        }
    }
}
