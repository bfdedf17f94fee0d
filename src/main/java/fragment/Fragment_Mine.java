/*
 * Builds the user profile screen. Each time the fragment starts, it requests the post and follow
 * counts from "web_user_bbs_num" and the user name and avatar from "web_info", sending both with
 * empty parameter lists. Clicks open other screens. Most are gated by MyUtils.getTag(): when it
 * returns true the target activity opens, otherwise LoginActivity opens. The login text and
 * settings row open without that check.
 */
package fragment;

import activity.CarOrderActivity;
import activity.ChangeUserActivity;
import activity.JoinActivity;
import activity.LoginActivity;
import activity.MyCollectActivity;
import activity.MyMessageActivity;
import activity.MyShopActivity;
import activity.PersonalActivity;
import activity.SettingActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import bean.InfoBean;
import bean.LikeNumBean;

import com.bumptech.glide.Glide;
import com.google.gson.JsonSyntaxException;
import com.yanzhenjie.nohttp.rest.Response;

import utils.GlideCircleTransform;
import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;
import utils.MyUtils;

import yuanbaotaoche.com.R;

/**
 * Use the {@link Fragment_Mine#newInstance} factory method to
 * create an instance of this fragment.
 */
public class Fragment_Mine extends BaseFragment implements View.OnClickListener{
    /**
     * Menu rows. Each row opens one screen through onClick.
     */
    private LinearLayout ll_change,ll_message,ll_collect,ll_join,ll_shop,ll_setting,ll_order;
    private ImageView iv_pic;
    /**
     * Show the three counts from web_user_bbs_num. They also act as links to PersonalActivity with
     * type "1", "2" or "3".
     */
    private TextView tv1,tv2,tv3;
    Intent intent;
    Activity activity;
    private TextView tv_login;

    /**
     * Returns a fragment with no arguments bundle. param1 is not stored.
     */
    public static Fragment_Mine newInstance(String param1) {
        Fragment_Mine fragment = new Fragment_Mine();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Runs before activity is set. The listeners it installs read activity only when clicked,
        // after this method has returned.
        initView(view);
        activity = getActivity();
        return view;
    }

    @Override
    public void onStart() {
        // Fetches in onStart rather than onCreateView, so coming back from login or a profile
        // change refreshes counts, name and avatar.
        super.onStart();
        // Both requests clear and reuse the inherited keys and values lists and send them empty.
        getData();
        getInfo();
    }

    /**
     * A null user_name shows the register/login prompt instead of a name. A null avatar shows the
     * default touxiang drawable, and any other value is loaded by Glide through
     * GlideCircleTransform.
     */
    private void getInfo() {
        keys.clear();
        values.clear();
        MyHttpUtils.GetgetData("web_info", false, keys, values, new MyBaseOnResponseListener(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("info", response.get());
                try {
                    InfoBean infoBean = GsonUtils.getInstance().fromJson(response.get(), InfoBean.class);
                    if (infoBean.getUser_name() == null) {
                        tv_login.setText("注册/登录");
                    } else {
                        tv_login.setText(infoBean.getUser_name());
                    }
                    if (infoBean.getAvatar() == null) {
                        iv_pic.setImageResource(R.drawable.touxiang);
                    } else{
                        Glide.with(activity).load(infoBean.getAvatar()).transform(new GlideCircleTransform(activity)).into(iv_pic);
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Parses the counts and puts a label in front of each one, for example "帖子 ： " followed by
     * getBbs_num().
     */
    private void getData() {
        keys.clear();
        values.clear();
        MyHttpUtils.GetgetData("web_user_bbs_num", false, keys, values, new MyBaseOnResponseListener(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sldddddd", response.get());
                LikeNumBean likeNumBean = GsonUtils.getInstance().fromJson(response.get(), LikeNumBean.class);
                tv1.setText("帖子 ： " + likeNumBean.getBbs_num());
                tv2.setText("关注 ： " + likeNumBean.getBbs_g_num());
                tv3.setText("粉丝 ： " + likeNumBean.getBbs_f_num());
            }
        });
    }

    /**
     * Finds each view and registers this fragment as its click listener. iv_pic only displays the
     * avatar and gets no listener.
     */
    private void initView(View view) {
        ll_change = view.findViewById(R.id.ll_change);
        ll_change.setOnClickListener(this);
        ll_message = view.findViewById(R.id.ll_message);
        ll_message.setOnClickListener(this);
        ll_collect = view.findViewById(R.id.ll_collect);
        ll_collect.setOnClickListener(this);
        ll_join = view.findViewById(R.id.ll_join);
        ll_join.setOnClickListener(this);
        ll_shop = view.findViewById(R.id.ll_shop);
        ll_shop.setOnClickListener(this);
        ll_setting = view.findViewById(R.id.ll_setting);
        ll_setting.setOnClickListener(this);
        tv1 = view.findViewById(R.id.tv1);
        tv1.setOnClickListener(this);
        tv2 = view.findViewById(R.id.tv2);
        tv2.setOnClickListener(this);
        tv3 = view.findViewById(R.id.tv3);
        tv3.setOnClickListener(this);
        tv_login = view.findViewById(R.id.tv_login);
        tv_login.setOnClickListener(this);
        iv_pic = view.findViewById(R.id.iv_pic);
        ll_order = view.findViewById(R.id.ll_order);
        ll_order.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_collect:
                if (MyUtils.getTag()) {
                    intent = new Intent(activity, MyCollectActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv1:
                if (MyUtils.getTag()) {
                    intent = new Intent(activity, PersonalActivity.class);
                    intent.putExtra("type", "1");
                    startActivity(intent);
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv2:
                if (MyUtils.getTag()) {
                    intent = new Intent(activity, PersonalActivity.class);
                    intent.putExtra("type", "2");
                    startActivity(intent);
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv3:
                if (MyUtils.getTag()) {
                    intent = new Intent(activity, PersonalActivity.class);
                    intent.putExtra("type", "3");
                    startActivity(intent);
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_order:
                if (MyUtils.getTag()) {
                    intent = new Intent(activity, CarOrderActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            // Always opens LoginActivity, with no getTag check.
            case R.id.tv_login:
                intent = new Intent(activity, LoginActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_change:
                if (MyUtils.getTag()) {
                    intent = new Intent(activity, ChangeUserActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_message:
                // Logs the current getTag value before the same gated branch the other rows use.
                Log.e("sldxxxxxxxxxxx", "" + MyUtils.getTag());
                if (MyUtils.getTag()) {
                    intent = new Intent(activity, MyMessageActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_join:
                if (MyUtils.getTag()) {
                    intent = new Intent(activity, JoinActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_shop:
                if (MyUtils.getTag()) {
                    intent = new Intent(activity, MyShopActivity.class);
                    startActivity(intent);
                } else {
                    intent = new Intent(activity, LoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_setting:
                // Settings opens whether or not getTag is true.
                intent = new Intent(activity, SettingActivity.class);
                startActivity(intent);
                break;
        }
    }
}
