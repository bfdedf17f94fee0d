/*
 * Shows a legal text page: onCreate sets up the toolbar, sends a request to web_law with no
 * parameters, and renders the HTML from getAbout().getEditorValue() of the LawBean answer in a
 * WebView.
 */
package activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebView;

import bean.LawBean;

import com.yanzhenjie.nohttp.rest.Response;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

public class LawActivity extends BaseActivity {
    private Toolbar tb_toolbar;
    private WebView web;
    /**
     * The home case finishes the screen and still returns the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home://点击回退按钮的id
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_law);
        initView();
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // The inherited keys and values lists are emptied so this request carries no parameters
        // from an earlier one.
        keys.clear();
        values.clear();
        MyHttpUtils.GetgetData("web_law", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sld",response.get());
                LawBean lawBean = GsonUtils.getInstance().fromJson(response.get(), LawBean.class);
                String editorValue = lawBean.getAbout().getEditorValue();
                // The HTML is loaded with about:blank as its base URL, so relative links in it
                // have no site to resolve against; no history URL is given.
                web.loadDataWithBaseURL("about:blank",editorValue,"text/html","utf-8",null);
            }
        });
    }

    private void initView() {
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        web = (WebView) findViewById(R.id.web);


    }
}
