/*
 * Shows three mutually exclusive playback options and marks whichever one the user taps. onCreate
 * inflates the layout and binds the views in initView, and only after that installs the toolbar as
 * the action bar. Every row, label and icon sends its clicks to onClick, which swaps the check
 * icons and label colours so the tapped option stands out.
 */
package activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import yuanbaotaoche.com.R;

//对应 流量播放设置页面
public class MediaSettingActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar tb_toolbar;
    private ImageView iv_close, iv_all, iv_wifi;
    private TextView tv_close, tv_all, tv_wifi;
    private LinearLayout ll_close, ll_all, ll_wifi;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_media_setting);
        initView();
        // This must come after initView, because tb_toolbar is only assigned there. The next two
        // calls use getSupportActionBar(), which returns the toolbar only once it has been
        // installed here.
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The toolbar's up arrow arrives as android.R.id.home and closes this screen; other
            // items go on to the superclass.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each option has a row, a label and an icon, and all three get the listener, so a tap
     * anywhere on the row selects that option.
     */
    private void initView() {
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        iv_close = ((ImageView) findViewById(R.id.iv_close));
        iv_close.setOnClickListener(this);
        ll_close = ((LinearLayout) findViewById(R.id.ll_close));
        ll_close.setOnClickListener(this);
        tv_close = ((TextView) findViewById(R.id.tv_close));
        tv_close.setOnClickListener(this);
        tv_all = ((TextView) findViewById(R.id.tv_all));
        tv_all.setOnClickListener(this);
        iv_all = ((ImageView) findViewById(R.id.iv_all));
        iv_all.setOnClickListener(this);
        ll_all = ((LinearLayout) findViewById(R.id.ll_all));
        ll_all.setOnClickListener(this);
        tv_wifi = ((TextView) findViewById(R.id.tv_wifi));
        tv_wifi.setOnClickListener(this);
        iv_wifi = ((ImageView) findViewById(R.id.iv_wifi));
        iv_wifi.setOnClickListener(this);
        ll_wifi = ((LinearLayout) findViewById(R.id.ll_wifi));
        ll_wifi.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each case makes its own icon VISIBLE and the other two INVISIBLE, which keeps their
            // space so the layout does not shift. It colours its own label 0xff10b3bb and resets
            // the other two to 0xff333333, so exactly one option is highlighted after any tap.
            case R.id.ll_all: case R.id.tv_all: case R.id.iv_all:
                iv_all.setVisibility(View.VISIBLE);
                iv_wifi.setVisibility(View.INVISIBLE);
                iv_close.setVisibility(View.INVISIBLE);
                tv_all.setTextColor(0xff10b3bb);
                tv_wifi.setTextColor(0xff333333);
                tv_close.setTextColor(0xff333333);
                break;
            case R.id.ll_wifi: case R.id.tv_wifi: case R.id.iv_wifi:
                iv_wifi.setVisibility(View.VISIBLE);
                iv_all.setVisibility(View.INVISIBLE);
                iv_close.setVisibility(View.INVISIBLE);
                tv_wifi.setTextColor(0xff10b3bb);
                tv_all.setTextColor(0xff333333);
                tv_close.setTextColor(0xff333333);
                break;
            case R.id.ll_close: case R.id.tv_close: case R.id.iv_close:
                iv_close.setVisibility(View.VISIBLE);
                iv_wifi.setVisibility(View.INVISIBLE);
                iv_all.setVisibility(View.INVISIBLE);
                tv_close.setTextColor(0xff10b3bb);
                tv_wifi.setTextColor(0xff333333);
                tv_all.setTextColor(0xff333333);
                break;
            // Clicks from any other view change nothing.
            default:
                break;
        }
    }
}
