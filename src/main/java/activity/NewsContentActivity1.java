/*
 * Shows one news article, chosen by the "id" intent extra. onCreate binds the views and then
 * getDatas requests "news_detail". The response loads the article page into the WebView, fills the
 * counts, the like icon and up to two comment previews, and stores the share fields. onClick then
 * handles sharing, liking through "news_zan", opening the full comment list in
 * NewsContentActivity2, and a bottom popup that posts a comment through "news_add_comment". Every
 * request first clears the inherited keys and values lists, and the zan field carries the like
 * state from the detail response to the like button.
 */
package activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.PopupWindow;
import android.widget.TextView;

import bean.BaseBean;
import bean.NewsContent1Bean;
import bean.NewsContent2Bean;

import com.bumptech.glide.Glide;
import com.tencent.smtt.sdk.WebView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import utils.GlideCircleTransform;
import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;
import utils.MyUtils;
import utils.ShowToast;

import yuanbaotaoche.com.R;

public class NewsContentActivity1 extends BaseActivity implements View.OnClickListener {

    private Toolbar tb_toolbar;
    private WebView web;
    private TextView tv_pinglun;
    private TextView tv_zan;
    private LinearLayout ll1;
    private LinearLayout ll2;
    private ImageView iv_1;
    private TextView tv_name1;
    private TextView tv_zan1;
    private TextView tv_time1;
    private TextView tv_content1;
    private ImageView iv_2;
    private TextView tv_name2;
    private TextView tv_zan2;
    private TextView tv_time2;
    private TextView tv_content2;
    private TextView tv_more;
    private TextView tv_write;
    private ImageView iv_collect;
    private ImageView iv_zan;
    /**
     * Shared by every click that starts another activity, and reassigned before each startActivity
     * call.
     */
    Intent intent;
    /**
     * Article id from the launching intent. It is sent as the "id" parameter of the detail, like
     * and comment requests and is forwarded to NewsContentActivity2.
     */
    String id;
    /**
     * Set only when the detail response arrives. The like handler reads getLikeds from it to build
     * the new count, so the detail request must have succeeded before a like can update the text.
     */
    NewsContent1Bean newsContent1Bean;
    /**
     * The share fields url, img, title and text are filled from the detail response and passed
     * together to MyUtils.showShare.
     */
    String url;
    String img;
    String title;
    String text;
    /**
     * Like state from the detail response. 0 shows the zan11 icon and any other value shows
     * zan_big. A successful like sets it to 1, which stops further like requests.
     */
    int zan;
    /**
     * Input field of the current comment popup. It is rebound each time the popup is built, so
     * tv_ok reads the latest one.
     */
    EditText et_content;
    /**
     * Current comment popup. It is created on a tv_write tap and dismissed by tv_cancel or by a
     * successful post.
     */
    PopupWindow popupWindow;
    private ImageView iv_share;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newcontent1);
        id = getIntent().getStringExtra("id");
        initView();

        // initView must run first so tb_toolbar is bound before it becomes the action bar.
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//显示返回键
        getSupportActionBar().setDisplayShowTitleEnabled(false);//不显示系统的标题
        // The fetch runs after initView because its response callback writes into the bound views.
        getDatas();
    }

    private void getDatas() {
        // keys and values are parallel lists: the name at index i of keys goes with the value at
        // index i of values. Clearing them first drops pairs left over from an earlier request.
        keys.clear();
        values.clear();
        keys.add("id");
        // Concatenating with "" turns a null id into the text "null" instead of passing null.
        values.add(id + "");
        MyHttpUtils.GetgetData("news_detail", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sld", response.get());
                newsContent1Bean = GsonUtils.getInstance().fromJson(response.get(), NewsContent1Bean.class);
                // The data field holds the article page address, which the WebView loads directly.
                web.loadUrl(newsContent1Bean.getData());
                final List<NewsContent1Bean.CommentlistBean> commentlist = newsContent1Bean.getCommentlist();
                url = newsContent1Bean.getShare();
                text = newsContent1Bean.getShare_abstract();
                img = newsContent1Bean.getShare_img();
                title = newsContent1Bean.getShare_title();
                // The share icon only gets a click listener here, after url, text, img and title
                // hold response values; initView attaches none to it.
                iv_share.setOnClickListener(NewsContentActivity1.this);
                tv_pinglun.setText(newsContent1Bean.getComment() + "");
                tv_zan.setText(newsContent1Bean.getLikeds() + "");
                zan = newsContent1Bean.getZan();
                if (zan == 0) {
                    iv_zan.setImageResource(R.mipmap.zan11);
                } else {
                    iv_zan.setImageResource(R.mipmap.zan_big);
                }
                // Comment previews are chosen by list size. 0 hides both rows and the "more" link,
                // 1 fills the first row and hides the second, and 2 fills both rows.
                if (commentlist.size() == 0) {
                    ll1.setVisibility(View.GONE);
                    ll2.setVisibility(View.GONE);
                    tv_more.setVisibility(View.GONE);
                }
                if (commentlist.size() == 1) {
                    tv_content1.setText(commentlist.get(0).getContent());
                    tv_name1.setText(commentlist.get(0).getUser());
                    tv_time1.setText(commentlist.get(0).getAdd_time());
                    // The like count gets the 赞 suffix, so a count of 3 shows as "3赞".
                    tv_zan1.setText(commentlist.get(0).getCommentlikeds() + "赞");
                    Glide.with(context).load(commentlist.get(0).getAvatar())
                            .transform(new GlideCircleTransform(context))
                            .into(iv_1);
                    ll2.setVisibility(View.GONE);
                }

                if (commentlist.size() == 2) {
                    tv_content1.setText(commentlist.get(0).getContent());
                    tv_content2.setText(commentlist.get(1).getContent());
                    tv_name1.setText(commentlist.get(0).getUser());
                    tv_name2.setText(commentlist.get(1).getUser());
                    tv_time1.setText(commentlist.get(0).getAdd_time());
                    tv_time2.setText(commentlist.get(1).getAdd_time());
                    tv_zan1.setText(commentlist.get(0).getCommentlikeds() + "赞");
                    tv_zan2.setText(commentlist.get(1).getCommentlikeds() + "赞");
                    Glide.with(context).load(commentlist.get(0).getAvatar())
                            .transform(new GlideCircleTransform(context))
                            .into(iv_1);
                    Glide.with(context).load(commentlist.get(1).getAvatar())
                            .transform(new GlideCircleTransform(context))
                            .into(iv_2);
                }
                // These listeners replace the activity-wide listener that initView set on the
                // avatars. Tapping an avatar opens OtherPersonalActivity with that commenter's
                // user_id. commentlist is final so these anonymous classes can capture it.
                iv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        intent = new Intent(context, OtherPersonalActivity.class);
                        intent.putExtra("id", commentlist.get(0).getUser_id() + "");
                        startActivity(intent);
                    }
                });
                iv_2.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        intent = new Intent(context, OtherPersonalActivity.class);
                        intent.putExtra("id", commentlist.get(1).getUser_id() + "");
                        startActivity(intent);
                    }
                });
            }
        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and closes the screen.
        // Every item still reaches the superclass handler.
        switch (item.getItemId()) {//获取id，判断当前点击的item
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initView() {
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        web = (WebView) findViewById(R.id.web);
        // JavaScript and DOM storage are enabled for the loaded article page. Wide viewport lets
        // the page's viewport meta tag set its layout width.
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        web.getSettings().setUseWideViewPort(true);


        // Every view bound below except iv_share sends its clicks to onClick. Views with no case
        // there, such as the names and times, do nothing when tapped.
        tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
        tv_pinglun.setOnClickListener(this);
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_1.setOnClickListener(this);
        tv_name1 = (TextView) findViewById(R.id.tv_name1);
        tv_name1.setOnClickListener(this);
        tv_zan1 = (TextView) findViewById(R.id.tv_zan1);
        tv_zan1.setOnClickListener(this);
        tv_time1 = (TextView) findViewById(R.id.tv_time1);
        tv_time1.setOnClickListener(this);
        tv_content1 = (TextView) findViewById(R.id.tv_content1);
        tv_content1.setOnClickListener(this);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_2.setOnClickListener(this);
        tv_name2 = (TextView) findViewById(R.id.tv_name2);
        tv_name2.setOnClickListener(this);
        tv_zan2 = (TextView) findViewById(R.id.tv_zan2);
        tv_zan2.setOnClickListener(this);
        tv_time2 = (TextView) findViewById(R.id.tv_time2);
        tv_time2.setOnClickListener(this);
        tv_content2 = (TextView) findViewById(R.id.tv_content2);
        tv_content2.setOnClickListener(this);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_more.setOnClickListener(this);
        tv_write = (TextView) findViewById(R.id.tv_write);
        tv_write.setOnClickListener(this);
        iv_collect = (ImageView) findViewById(R.id.iv_collect);
        iv_collect.setOnClickListener(this);
        iv_zan = (ImageView) findViewById(R.id.iv_zan);
        iv_zan.setOnClickListener(this);
        tv_zan = (TextView) findViewById(R.id.tv_zan);
        tv_zan.setOnClickListener(this);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll1.setOnClickListener(this);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll2.setOnClickListener(this);
        iv_share = (ImageView) findViewById(R.id.iv_share);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_share://分享界面
                MyUtils.showShare(context, text, title, img, url);
                break;
            case R.id.iv_collect://收藏

                keys.clear();
                values.clear();

                break;
            // tv_cancel belongs to the popup layout, and its listener is attached when the popup
            // is built in the tv_write case.
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
            case R.id.iv_zan://赞
                // A like request is sent only when the article is not already liked. On status "1"
                // the icon switches to zan_big and the count text is rebuilt from the stored
                // detail bean, not from the text tv_zan currently shows.
                if (zan != 1) {
                    keys.clear();
                    values.clear();
                    keys.add("id");
                    values.add(id + "");
                    MyHttpUtils.GetgetData("news_zan", true, keys, values, new MyBaseOnResponseListener(context) {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            Log.e("sld", response.get());
                            if ("1".equals(GsonUtils.getInstance().fromJson(response.get(), BaseBean.class).getStatus())) {
                                zan = 1;
                                iv_zan.setImageResource(R.mipmap.zan_big);
                                tv_zan.setText(newsContent1Bean.getLikeds() + 1 + "");
                            }
                        }
                    });
                }

                break;
            case R.id.tv_write://评论

                // A new popup is built on each tap, and its OK and Cancel buttons route back to
                // this activity's onClick.
                View contentView = View.inflate(this, R.layout.popu_write, null);
                popupWindow = new PopupWindow(this);
                et_content = (EditText) contentView.findViewById(R.id.et_content);
                TextView tv_ok = (TextView) contentView.findViewById(R.id.tv_ok);
                TextView tv_cancel = (TextView) contentView.findViewById(R.id.tv_cancel);
                tv_cancel.setOnClickListener(this);
                tv_ok.setOnClickListener(this);
                popupWindow.setContentView(contentView);
                //背景变暗
                ColorDrawable dw = new ColorDrawable(0xB0000000);
                popupWindow.setBackgroundDrawable(dw);
                //设置外界透明度
                WindowManager.LayoutParams attributes = getWindow().getAttributes();
                // The activity window is dimmed to 0.7 alpha. The dismiss listener below sets it
                // back to 1, so closing through cancel or after a successful post both undo the
                // dimming.
                attributes.alpha = 0.7f;
                getWindow().setAttributes(attributes);

                popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                // The popup is focusable so the EditText inside it can take keyboard input.
                popupWindow.setFocusable(true);
                // The popup is anchored at the bottom of the window and raised 20 pixels.
                popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 20);
                popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        WindowManager.LayoutParams params = getWindow().getAttributes();
                        params.alpha = 1f;
                        getWindow().setAttributes(params);
                    }
                });


                break;
            case R.id.tv_more:
                // The lists are cleared here, but this case adds no pairs; the article id goes to
                // the next screen as an intent extra instead.
                keys.clear();
                values.clear();
                intent = new Intent(context, NewsContentActivity2.class);
                intent.putExtra("id", id + "");
                startActivity(intent);
                break;
            // Posts the popup's text as "content" together with the article id. On status "1" the
            // popup closes, which also restores the window alpha. The server's msg is shown as a
            // toast whatever the status.
            case R.id.tv_ok:
                keys.clear();
                values.clear();
                keys.add("id");
                values.add(id + "");
                keys.add("content");
                values.add(et_content.getText().toString());
                MyHttpUtils.GetgetData("news_add_comment", true, keys, values, new MyBaseOnResponseListener(context) {
                    @Override
                    public void onSucceed(int what, Response<String> response) {
                        super.onSucceed(what, response);
                        Log.e("sld", response.get());
                        try {
                            NewsContent2Bean.DataBean bean = GsonUtils.getInstance().fromJson(response.get(), NewsContent2Bean.DataBean.class);

                            // The status and msg fields are read straight from the raw JSON text,
                            // not from a bean.
                            JSONObject jsonObject = new JSONObject(response.get());
                            String status = jsonObject.getString("status");
                            if ("1".equals(status)) {
                                popupWindow.dismiss();
                            }

                            ShowToast.showToast(jsonObject.getString("msg"));
                        } catch (JSONException e) {
                        }

                    }
                });

                break;
        }
    }
}
