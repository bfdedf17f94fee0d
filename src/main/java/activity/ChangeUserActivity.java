package activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.InfoBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.yanzhenjie.nohttp.rest.Response;

import utils.GlideCircleTransform;
import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

/**
 * The user's profile: avatar and nickname from web_info, reloaded on every return; the nickname row opens ChangeUserNameActivity.
 */
public class ChangeUserActivity extends BaseActivity implements View.OnClickListener {
    private Toolbar tb_toolbar;
    private ImageView iv_pic;
    private TextView tv_name;
    private LinearLayout ll_name;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user);
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        tv_name = (TextView) findViewById(R.id.tv_name);
        ll_name = (LinearLayout) findViewById(R.id.ll_name);
        ll_name.setOnClickListener(this);
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        keys.clear();
        values.clear();
        MyHttpUtils.GetgetData("web_info", true, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                InfoBean infoBean = GsonUtils.getInstance().fromJson(response.get(), InfoBean.class);
                tv_name.setText(infoBean.getUser_name());
                if (infoBean.getAvatar() == null) {
                    iv_pic.setImageResource(R.drawable.touxiang);
                } else {
                    Glide.with(context).load(infoBean.getAvatar()).transform(new BitmapTransformation[]{new GlideCircleTransform(context)}).into(iv_pic);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_name) {
            startActivity(new Intent(context, ChangeUserNameActivity.class));
        }
    }
}
