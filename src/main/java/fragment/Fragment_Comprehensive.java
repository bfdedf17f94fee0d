/*
 * Shows one car type's details in a list header, with its cars listed below, for the id taken from
 * the host activity's intent. initView builds the header and wires the list and the clicks, and
 * only then does getData request web_get_type_car with that id. The response callback keeps the
 * parsed result in comprehensiveBean, fills the header views and sets a new adapter with the car
 * list. Three header tabs mark themselves selected and open a loan page, a subsidy screen or a
 * test-drive screen. The header image opens the car's picture screen once data has loaded.
 */
package fragment;

import activity.CarPicsActivity;
import activity.MyWebViewActivity;
import activity.SubsidyActivity;
import activity.TestDriveActivity;

import adapter.ComprehensiveListViewAdapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import bean.ComprehensiveBean;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import yuanbaotaoche.com.R;

public class Fragment_Comprehensive extends BaseFragment implements View.OnClickListener {


    private ImageView iv;

    private TextView tv_pic_num;
    private TextView tv_country;
    private TextView tv_spec;
    private TextView tv_price;
    private TextView tv_oil;

    private PullToRefreshListView lv;
    private TextView rb1;
    private TextView rb2;
    private TextView rb3;

    public static Fragment_Comprehensive newInstance(String param1) {
        Fragment_Comprehensive fragment = new Fragment_Comprehensive();
        return fragment;
    }

    Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_comprehensive, container, false);
        activity = getActivity();
        // The id comes from the activity's intent, not from fragment arguments; it is sent with
        // every request and passed on by the rb2 and rb3 tabs.
        id = activity.getIntent().getStringExtra("id");
        // initView runs before getData so the header is added to the list before any adapter is
        // set on it.
        initView(view);
        getData();

        return view;
    }

    String id;

    private void getData() {
        // The inherited parameter lists are cleared so that only this request's id is sent.
        keys.clear();
        values.clear();
        keys.add("id");
        values.add(id);


        MyHttpUtils.GetgetData("web_get_type_car", false, keys, values, new MyBaseOnResponseListener(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("sld", response.get());

                // Kept in a field so the image click can later read the brand type id; it stays
                // null until the first response arrives.
                comprehensiveBean = GsonUtils.getInstance().fromJson(response.get(), ComprehensiveBean.class);

                ComprehensiveBean.BrandTypeBean brandTypeBean = comprehensiveBean.getBrand_type();

                Glide.with(activity).load(brandTypeBean.getBrand_img()).centerCrop().into(iv);
                // Appending "" makes the price a String, so the text overload of setText is used
                // whatever type getPrice returns.
                tv_price.setText(brandTypeBean.getPrice() + "");


                tv_spec.setText(brandTypeBean.getLevel());

                List<ComprehensiveBean.CarBean> carList = comprehensiveBean.getCar();
                // Each response builds a new adapter from the full car list, so a refresh replaces
                // the rows instead of appending to them.
                ComprehensiveListViewAdapter comprehensiveListViewAdapter = new ComprehensiveListViewAdapter(activity, carList);
                lv.setAdapter(comprehensiveListViewAdapter);

                tv_oil.setText(brandTypeBean.getCar_type());

                // The picture count gets a fixed suffix, so a count of 12 is shown as "12张图片".
                tv_pic_num.setText(comprehensiveBean.getNum() + "张图片");


            }
        });

    }

    ComprehensiveBean comprehensiveBean;


    private void initView(View view) {


        // The header is inflated without a parent; it is attached to the list below as its header
        // view.
        View head = View.inflate(activity, R.layout.head_fragment_comprehensive_listview, null);

        iv = (ImageView) head.findViewById(R.id.iv);
        iv.setOnClickListener(this);


        tv_pic_num = (TextView) head.findViewById(R.id.tv_pic_num);
        tv_country = (TextView) head.findViewById(R.id.tv_country);
        tv_spec = (TextView) head.findViewById(R.id.tv_spec);
        tv_price = (TextView) head.findViewById(R.id.tv_price);
        tv_oil = (TextView) head.findViewById(R.id.tv_oil);

        lv = (PullToRefreshListView) view.findViewById(R.id.lv);
        // Adding the header here, before getData sets an adapter, keeps the header in place ahead
        // of the car rows.
        lv.getRefreshableView().addHeaderView(head);
        // Only pulling down is enabled; a pull-down reloads the whole page through GetDataTask.
        lv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                new GetDataTask().execute();

            }
        });


        rb1 = (TextView) head.findViewById(R.id.rb1);
        rb2 = (TextView) head.findViewById(R.id.rb2);
        rb3 = (TextView) head.findViewById(R.id.rb3);

        rb1.setOnClickListener(this);
        rb2.setOnClickListener(this);
        rb3.setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Each tab case gives the tapped tab the tv_bg3 background and white text, resets the
        // other two to tv_bg and grey 0xff8c8c8c, then opens its screen through the shared intent
        // field.
        switch (view.getId()) {
            case R.id.rb1:
                rb1.setBackgroundResource(R.drawable.tv_bg3);
                rb2.setBackgroundResource(R.drawable.tv_bg);
                rb3.setBackgroundResource(R.drawable.tv_bg);

                rb1.setTextColor(Color.WHITE);
                rb2.setTextColor(0xff8c8c8c);
                rb3.setTextColor(0xff8c8c8c);

                intent = new Intent(activity, MyWebViewActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);

                break;
            case R.id.rb2:
                rb1.setBackgroundResource(R.drawable.tv_bg);
                rb2.setBackgroundResource(R.drawable.tv_bg3);
                rb3.setBackgroundResource(R.drawable.tv_bg);

                rb2.setTextColor(Color.WHITE);
                rb1.setTextColor(0xff8c8c8c);
                rb3.setTextColor(0xff8c8c8c);


                intent = new Intent(activity, SubsidyActivity.class);
                // Concatenating with "" sends the text "null" rather than a null extra when the
                // host intent had no id.
                intent.putExtra("id", id + "");

                startActivity(intent);

                break;
            case R.id.rb3:
                rb1.setBackgroundResource(R.drawable.tv_bg);
                rb2.setBackgroundResource(R.drawable.tv_bg);
                rb3.setBackgroundResource(R.drawable.tv_bg3);

                rb3.setTextColor(Color.WHITE);
                rb2.setTextColor(0xff8c8c8c);
                rb1.setTextColor(0xff8c8c8c);

                intent = new Intent(activity, TestDriveActivity.class);
                intent.putExtra("id", id + "");

                startActivity(intent);


                break;
            case R.id.iv:
                // Tapping the image before the first response finishes does nothing, because
                // comprehensiveBean is still null.
                if (comprehensiveBean != null) {
                    // This local intent hides the intent field only inside this case.
                    Intent intent = new Intent(activity, CarPicsActivity.class);
                    intent.putExtra("id", comprehensiveBean.getBrand_type().getId() + "");
                    startActivity(intent);
                }

                break;
        }

    }

    /**
     * Target page that the rb1 tab opens in MyWebViewActivity under the "url" extra.
     */
    String url = "http://m.carshop.example/loan";

    /**
     * Reused by the three tab cases for the screen each one opens.
     */
    Intent intent;


    /**
     * Calls getData on the main thread, then ends the pull-down indicator there.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // No background work is done; the task only delays getData until onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            getData();

            lv.onRefreshComplete();
        }
    }
}
