/*
 * Shows one fixed web page in a WebView with JavaScript and DOM storage turned on. The screen
 * closes from the back image or the back key. Any link the page tries to open is replaced by a
 * reload of the same fixed page, so the view never leaves it.
 */
package activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import yuanbaotaoche.com.R;

public class TunYanKuiNanActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout activity_antithrotherapy;
    private ImageView login_back;
    private TextView textView15;
    private TextView daochu;
    private WebView app_wv;
    private String reportTtype;
    private ProgressDialog mProgressDialog;
    private EditText mRenz1_renzma;
    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tunyankuinan);
        initView();

    }

    private void initView() {
        login_back = (ImageView) findViewById(R.id.login_back);
        login_back.setOnClickListener(this);
        textView15 = (TextView) findViewById(R.id.textView15);
        daochu = (TextView) findViewById(R.id.daochu);

        toolbar = (Toolbar) findViewById(com.jph.takephoto.R.id.toolbar);
        app_wv = (WebView) findViewById(R.id.app_wv);
        activity_antithrotherapy = (LinearLayout) findViewById(R.id.activity_antithrotherapy);

        initWebView();
    }

    private void initWebView() {
        //设置webview属性
        WebSettings webSettings = app_wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The layout algorithm is set again below to NARROW_COLUMNS, and that later call is the
        // one in effect.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAppCacheEnabled(false);
        webSettings.setAllowFileAccess(true);

        //支持JS自动打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //开启DOM Storage功能
        webSettings.setDomStorageEnabled(true);
        //开启插件支持
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //设置缺省编码
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Wide viewport together with overview mode makes the page fit the screen width.
        webSettings.setUseWideViewPort(true);
        app_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Returning true tells the WebView that this client handled the navigation, so the
                // requested link is not loaded and the fixed page loads instead.
                view.loadUrl("http://blog.example/article");
                return true;
            }
        });
        app_wv.loadUrl("http://blog.example/article");
    }
    //android按键事件
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The back key closes this screen.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            finish();
            return true;
        }
        // Keys other than back get the default handling.
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back image closes the screen the same way as the back key.
            case R.id.login_back:
                finish();
                break;
        }
    }
}
