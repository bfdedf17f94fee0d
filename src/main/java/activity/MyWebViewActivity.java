/*
 * Displays a single web page, given by the "url" extra, in a WebView with JavaScript and DOM
 * storage turned on. The toolbar's up button closes the screen.
 */
package activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import yuanbaotaoche.com.R;

/**
 * Shows the web page of the "url" extra; links open in the same view.
 */
public class MyWebViewActivity extends BaseActivity {
    private Toolbar tb_toolbar;
    private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_web_view);
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        web = (WebView) findViewById(R.id.web);
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes clicked links load inside this WebView instead of being
        // handed to another app.
        web.setWebViewClient(new WebViewClient());
        // The page is loaded once, when the activity is created.
        web.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
