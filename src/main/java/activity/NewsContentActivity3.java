/*
 * Shows one comment with its replies as a pull-to-refresh list, and lets the user like the comment
 * or a reply and post new replies through a popup editor. Each request fills the inherited
 * parallel keys and values lists and calls MyHttpUtils with an endpoint name. getData loads a page
 * of replies into Alldata and fills the header from the response's comment object. The header's
 * like and reply views and the popup's OK and Cancel views all route to one onClick, which uses
 * tag and position to decide what the OK press sends. Pulling down reloads from page 0; pulling up
 * passes the last loaded reply's id as page.
 */
package activity;

import adapter.News3ListViewAdapter;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import bean.BaseBean;
import bean.NewContent3Bean;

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
 * 新闻详情
 */

public class NewsContentActivity3 extends BaseActivity implements View.OnClickListener {
    private Toolbar tb_toolbar;
    private PullToRefreshListView lv;
    private ImageView iv_1;
    private TextView tv_name1;
    private TextView tv_lou1;
    private TextView tv_time1;
    private TextView tv_content1;
    private TextView tv_zan1;
    private TextView tv_huifu1;
    LinearLayout ll_zan;
    ImageView iv_zan;
    /**
     * Every loaded reply in display order, shared with the adapter; later pages are appended and
     * newly posted replies are inserted at index 0.
     */
    List<NewContent3Bean.DataBean> Alldata=new ArrayList<>();
    String tag;//tag用来判断时评论楼主还是评论评论
    String id;
    News3ListViewAdapter news3ListViewAdapter;
    PopupWindow popupWindow;
    EditText et_content;
    /**
     * Index into Alldata of the reply chosen for a reply-to-reply; set when a reply's second
     * button is clicked and read when OK is pressed.
     */
    int position;
    /**
     * 0 asks for the first page; otherwise it holds the id of the last reply loaded, used as a
     * cursor.
     */
    int page=0;
    /**
     * Comment shown in the header; null until the first getData success, and read by the header
     * like, the header reply and both OK branches.
     */
    NewContent3Bean.CommentBean comment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcontent3);
        initView();
        setSupportActionBar(tb_toolbar);
        //使用toolbar设置 返回按钮的相关操作(后退箭头)
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        //隐藏标题文字
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Concatenating with an empty string turns a missing extra into the text "null" rather
        // than a null reference.
        id=""+getIntent().getStringExtra("id");
         getData();
    }

    /**
     * Requests news_reply for this comment id and the current page, then appends the result to
     * Alldata rather than replacing it, so callers that want a fresh list must clear Alldata
     * first.
     */
    private void getData() {
        // keys and values are parallel lists shared by every request in this class, so they are
        // cleared and refilled in matching order before each call.
        keys.clear();
        values.clear();
        keys.add("id");
        keys.add("page");
        values.add(""+id);
        values.add(""+page);
        MyHttpUtils.GetgetData("news_reply",false,keys,values,new MyBaseOnResponseListener(context){
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sld", response.get());
                // The body is parsed twice, once for the reply list and once for the header
                // comment.
                List<NewContent3Bean.DataBean> data= GsonUtils.getInstance().fromJson(response.get(),NewContent3Bean.class).getData();
                comment= GsonUtils.getInstance().fromJson(response.get(),NewContent3Bean.class).getComment();
                Glide.with(context)
                        .load(comment.getAvatar())
                        .transform(new GlideCircleTransform(context))
                        .into(iv_1);
                tv_content1.setText(comment.getContent());
                tv_name1.setText(comment.getUser());
                tv_time1.setText(comment.getAdd_time());
                tv_zan1.setText(""+comment.getCommentlikeds());
                iv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent=new Intent(context,OtherPersonalActivity.class);
                        intent.putExtra("id", ""+comment.getUser_id());
                        context.startActivity(intent);
                    }
                });
                // A zan value of 1 shows the filled like icon; any other value shows the empty
                // one.
                if(comment.getZan()==1){
                    iv_zan.setImageResource(R.mipmap.zan_1);
                    Log.e("sld11","456");
                }else {
                    iv_zan.setImageResource(R.mipmap.zan);
                    Log.e("sld11","123");
                }
                Alldata.addAll(data);
                ShowToast.showToast(""+Alldata.size());
                // The adapter is created once over Alldata itself, so later loads only need
                // notifyDataSetChanged.
                if(news3ListViewAdapter==null){
                     news3ListViewAdapter=new News3ListViewAdapter(context,Alldata);
                    lv.setAdapter(news3ListViewAdapter);
                }else {
                    news3ListViewAdapter.notifyDataSetChanged();
                }
                // Both adapter callbacks are set again after every load; each new listener
                // replaces the previous one.
                news3ListViewAdapter.setonClick1(new News3ListViewAdapter.ICoallBack1() {
                    @Override
                    public void onClickButton1(NewContent3Bean.DataBean dataBean,int position) {
                        ShowToast.showToast(""+Alldata.get(position).getId());
                        keys.clear();
                        values.clear();
                        keys.add("id");
                        values.add(""+Alldata.get(position).getId());
                        MyHttpUtils.GetgetData("reply_zan",true,keys,values,new MyBaseOnResponseListener(context){
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                BaseBean baseBean= GsonUtils.getInstance().fromJson(response.get(),BaseBean.class);
                        // Only a status of "1" changes local state: the like count goes up by one
                        // and zan becomes 1, so the row redraws as liked without reloading. Any
                        // other status only shows the server message.
                        if(baseBean.getStatus().equals("1")){
                            Alldata.get(position).setCommentlikeds(Alldata.get(position).getCommentlikeds()+1);
                            Alldata.get(position).setZan(1);
                            news3ListViewAdapter.notifyDataSetChanged();
                        }
                                ShowToast.showToast(baseBean.getMsg());
                            }
                        });
                    }
                });
                news3ListViewAdapter.setonClick2(new News3ListViewAdapter.ICoallBack2() {
                    @Override
                    public void onClickButton2(NewContent3Bean.DataBean dataBean,int positions) {
                        // Tag "2" makes the OK press send reply_reply for the reply at position.
                        tag="2";
                        showpopupWindow();
                        position=positions;
                    }
                });

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // 点击返回图标事件
            case android.R.id.home:
                finish();// 返回
                break;

            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        tb_toolbar= (Toolbar) findViewById(R.id.tb_toolbar);
        lv= (PullToRefreshListView) findViewById(R.id.lv);
        View head = View.inflate(context, R.layout.news_content_head3,null);
        ll_zan = (LinearLayout) head.findViewById(R.id.ll_zan);
        ll_zan.setOnClickListener(this);
        iv_zan = (ImageView) head.findViewById(R.id.iv_zan);
        // The header is added here, before setAdapter runs in getData; older ListView versions do
        // not allow adding a header once an adapter is set.
        lv.getRefreshableView().addHeaderView(head);
        iv_1 = (ImageView) head.findViewById(R.id.iv_1);
        tv_name1 = (TextView) head.findViewById(R.id.tv_name1);
        tv_lou1 = (TextView) head.findViewById(R.id.tv_lou1);
        tv_time1 = (TextView) head.findViewById(R.id.tv_time1);
        tv_content1 = (TextView) head.findViewById(R.id.tv_content1);
        tv_zan1 = (TextView) head.findViewById(R.id.tv_zan1);
        tv_huifu1 = (TextView) head.findViewById(R.id.tv_huifu1);
        tv_huifu1.setOnClickListener(this);
        // BOTH enables pulling down to reload and pulling up to load more.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing first, and notifying the adapter if it exists, empties the list before
                // the reload appends page 0.
                Alldata.clear();
                if(news3ListViewAdapter!=null) news3ListViewAdapter.notifyDataSetChanged();
                page=0;
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With replies loaded, for example a last reply id of 57, the next request sends
                // page=57; with none, page keeps its current value.
                if(!Alldata.isEmpty()){
                    page=Alldata.get(Alldata.size()-1).getId();
                }
                new GetDataTask().execute();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
            case R.id.tv_ok:
                // tag is set to "2" by a reply's reply button and to "1" by the header reply view,
                // before the popup opens.
                if(tag.equals("2")){
                    keys.clear();
                    values.clear();
                    keys.add("user_uid");
                    keys.add("content");
                    keys.add("news_id");
                    keys.add("id");
                    keys.add("comment_id");
                    // Values must match the key order above: target user, trimmed text, news id,
                    // target reply id, header comment id.
                    values.add(""+Alldata.get(position).getUser_id());
                    values.add(""+et_content.getText().toString().trim());
                    values.add(""+id);
                    values.add(""+Alldata.get(position).getId());
                    values.add(""+comment.getId());
                    MyHttpUtils.GetgetData("reply_reply",false,keys,values,new MyBaseOnResponseListener(context){
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            Log.e("sld", response.get());
                        try {
                            // The response is read both as a DataBean for the new row and as raw
                            // JSON for status; a JSONException leaves the popup open and the list
                            // unchanged.
                            NewContent3Bean.DataBean dataBean= GsonUtils.getInstance().fromJson(response.get(),NewContent3Bean.DataBean.class);
                            ShowToast.showToast(dataBean.getContent());
                            String status = new JSONObject(response.get()).getString("status");
                            if("1".equals(status)){
                                popupWindow.dismiss();
                            // Index 0 makes the new reply appear at the top of the list without
                            // reloading.
                            Alldata.add(0,dataBean);
                            news3ListViewAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                        }
                        }
                    });
                }else if(tag.equals("1")){
                    ShowToast.showToast("层主");
                    keys.clear();
                    values.clear();
                    keys.add("id");
                    keys.add("content");
                    keys.add("news_id");
                    keys.add("user_uid");
                    // Replying to the header comment sends its id and author as the target, with
                    // news_add_reply as the endpoint.
                    values.add(""+comment.getId());
                    values.add(""+et_content.getText().toString().trim());
                    values.add(""+id);
                    values.add(""+comment.getUser_id());
                    MyHttpUtils.GetgetData("news_add_reply",true,keys,values,new MyBaseOnResponseListener(context){
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            Log.e("sld", response.get());
                            NewContent3Bean.DataBean dataBean= GsonUtils.getInstance().fromJson(response.get(),NewContent3Bean.DataBean.class);
                            BaseBean baseBean= GsonUtils.getInstance().fromJson(response.get(),BaseBean.class);
                            if(baseBean.getStatus().equals("1")){
                                popupWindow.dismiss();
                                Alldata.add(0,dataBean);
                                news3ListViewAdapter.notifyDataSetChanged();
                            }
                            ShowToast.showToast(baseBean.getMsg());
                        }
                    });
                }

                break;
            case R.id.ll_zan:
                keys.clear();
                values.clear();
                keys.add("id");
                keys.add("newsid");
                values.add(""+comment.getId());
                values.add(""+id);
                MyHttpUtils.GetgetData("comment_zan",false,keys,values,new MyBaseOnResponseListener(context){
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        super.onSucceed(what, response);
                        BaseBean baseBean= GsonUtils.getInstance().fromJson(response.get(),BaseBean.class);
                        if(baseBean.getStatus().equals("1")){
                            // The count shown is derived from the value loaded by getData and
                            // comment itself is not updated, so with 5 likes loaded a successful
                            // like shows 6.
                            tv_zan1.setText(""+(comment.getCommentlikeds()+1));
                            iv_zan.setImageResource(R.mipmap.zan_1);
                        }
                        ShowToast.showToast(baseBean.getMsg());
                    }
                });
                break;
            case R.id.tv_huifu1:
                tag="1";
                showpopupWindow();
                break;
        }
    }

    /**
     * Builds a new PopupWindow on each call and stores it, with its EditText, in fields that
     * onClick reads; OK and Cancel route back to this activity's onClick.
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
        // 设置PopupWindow的背景
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        // 弹窗显示时调暗窗口
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // The activity window is dimmed to 70% while the popup shows; the dismiss listener below
        // sets it back to 1.
        attributes.alpha = 0.7f;
        getWindow().setAttributes(attributes);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the EditText take keyboard input and lets an outside touch or back press
        // dismiss the popup.
        popupWindow.setFocusable(true);
        popupWindow.showAtLocation(contentView,
                Gravity.BOTTOM, 0, 20);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // 在dismiss中恢复透明度
                WindowManager.LayoutParams params = getWindow()
                        .getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
    }
        /**
         * Runs getData, then ends the pull-to-refresh indicator, both on the UI thread once the
         * empty background step is done.
         */
        private class GetDataTask extends AsyncTask<Void, Void, Void> {

            @Override
            protected Void doInBackground(Void... params) {
                // There is no background work; the task only moves getData into onPostExecute on
                // the UI thread.
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                getData();
                // This runs as soon as getData returns, regardless of when its response listener
                // fires.
                lv.onRefreshComplete();
            }
        }


}
