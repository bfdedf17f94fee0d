package activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import yuanbaotaoche.com.R;

/**
 * About: the app's name and version, read from its package info.
 */
public class AboutAppActivity extends BaseActivity {
    private Toolbar tb_toolbar;
    private TextView tv_name, tv_version;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_app);
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_version = (TextView) findViewById(R.id.tv_version);
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        tv_name.setText(getApplicationInfo().loadLabel(getPackageManager()));
        try {
            tv_version.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
