/*
 * Builds the shop tab as a pull-to-refresh grid of parts under one header, which holds a banner, a
 * fixed category grid and a product grid. getData fills the category lists locally and requests
 * "competitive_index". On success it parses the reply into a ShopBean and sets adapters and tap
 * handlers on the three grids and the banner in one pass. A pull runs GetDataTask, which calls
 * getData again and stops the refresh indicator. Every handler shares the intent field, replacing
 * it on each tap.
 */
package fragment;

import activity.MyWebViewActivity;
import activity.SearchActivity;
import activity.TunYanKuiNanActivity;

import adapter.ShopGridViewAdapter;
import adapter.ShopHead1GridViewAdapter;
import adapter.ShopHead2GridViewAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import bean.ShopBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.yanzhenjie.nohttp.rest.Response;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import utils.GlideImageLoader;
import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;

import view.HeaderGridView;
import view.MyGridView;

import yuanbaotaoche.com.R;

/**
 * Shop tab. A single header holds the banner, a fixed category grid (gv_head1) and a product grid
 * (gv_head2). gv below the header lists parts. Every tap opens MyWebViewActivity with a URL, but
 * 充电, which opens TunYanKuiNanActivity.
 */
public class Fragment_Shop extends BaseFragment implements View.OnClickListener {
    private Banner banner;
    private HeaderGridView gv;
    private MyGridView gv_head1;
    private MyGridView gv_head2;
    private LinearLayout ll_jingpin;
    private ImageView iv_search;
    private LinearLayout ll_se;

    /**
     * context is the host Activity, set in onCreateView before initView inflates the header with
     * it.
     */
    Activity context;
    /**
     * strings and ints are parallel lists: label i goes with icon i in ShopHead1GridViewAdapter,
     * and the gv_head1 switch relies on the same order. An entry that is added or moved must
     * change all three together.
     */
    ArrayList<String> strings;
    ArrayList<Integer> ints;

    Intent intent;
    public static Fragment_Shop newInstance(String param) {
        Fragment_Shop fragment = new Fragment_Shop();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop, container, false);
        // getContext is cast to Activity, so the view must be created while the fragment is
        // attached to an Activity.
        context= (Activity) getContext();
        initView(view);
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP){
            ll_se.setVisibility(View.GONE);
        }
        // Requests data on every view creation; a pull refresh calls getData again as well.
        getData();
        return view;
    }

    private void getData() {

        // Both lists are rebuilt from scratch on each call, so a refresh replaces the seven
        // categories rather than appending another seven.
        strings=new ArrayList<>();
        strings.add("精品");
        strings.add("配件");
        strings.add("金融");
        strings.add("保险");
        strings.add("品牌传播");
        strings.add("充电");
        strings.add("团购");

        ints=new ArrayList<>();
        ints.add(R.mipmap.jingpin);
        ints.add(R.mipmap.peijian);
        ints.add(R.mipmap.jinrong);
        ints.add(R.mipmap.baoxian);
        ints.add(R.mipmap.pinpai);
        ints.add(R.mipmap.chongdian);
        ints.add(R.mipmap.zhongchou);


        // Clearing the inherited keys and values lists sends this request without any parameters
        // left from an earlier one.
        keys.clear();
        values.clear();
        MyHttpUtils.GetgetData("competitive_index", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("competitive_index", response.get());

                // goods_images and goods_names are filled in the same loop below, so image i and
                // title i always come from the same bannerpic entry.
                List<String> goods_images = new ArrayList<>();

                // shopBean is final because the banner listener reads from it again on each tap.
                // All three lists and the banner come from this one parse.
                final ShopBean shopBean = GsonUtils.getInstance().fromJson(response.get(), ShopBean.class);
                final List<ShopBean.DataBean.GoodspartsBean> goodslist = shopBean.getData().getGoodsparts();
                final List<ShopBean.DataBean.GoodsproductsBean> goodsproducts = shopBean.getData().getGoodsproducts();
                final List<ShopBean.DataBean.BannerpicBean> bannerpic=shopBean.getData().getBannerpic();
                // Each success sets new adapters, so a refresh replaces the old grid contents with
                // the latest reply.
                gv.setAdapter(new ShopGridViewAdapter(goodslist, context));
                gv_head1.setAdapter(new ShopHead1GridViewAdapter(ints, strings, context));
                gv_head2.setAdapter(new ShopHead2GridViewAdapter(goodsproducts, context));
                gv_head1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Positions 0–4 and 6 open a page; position 5 opens the charging article.
                        switch (position){
                            case 0:
                                intent=new Intent(context,MyWebViewActivity.class);
                                intent.putExtra("url","http://m.carshop.example/products");
                                startActivity(intent);
                                break;
                            case 1:
                                intent=new Intent(context,MyWebViewActivity.class);
                                intent.putExtra("url","http://m.carshop.example/parts");
                                startActivity(intent);
                                break;
                            case 2:
                                intent=new Intent(context,MyWebViewActivity.class);
                                intent.putExtra("url","http://m.carshop.example/loan");
                                startActivity(intent);
                                break;
                            case 3:
                                intent=new Intent(context,MyWebViewActivity.class);
                                intent.putExtra("url","http://m.carshop.example/insurance");
                                startActivity(intent);
                                break;
                            case 4:
                                intent=new Intent(context,MyWebViewActivity.class);
                                intent.putExtra("url","http://m.carshop.example/spread");
                                startActivity(intent);
                                break;
                            case 5:
                                intent=new Intent(context,TunYanKuiNanActivity.class);
                                startActivity(intent);
                                break;
                            case 6:
                                intent=new Intent(context,MyWebViewActivity.class);
                                intent.putExtra("url","http://m.carshop.example/groupBuy");
                                startActivity(intent);
                                break;
                        }
                    }
                });
                gv_head2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        intent=new Intent(context,MyWebViewActivity.class);
                        // gv_head2 holds no header, so the tapped position indexes goodsproducts
                        // directly.
                        intent.putExtra("url",goodsproducts.get(position).getUrl());
                        startActivity(intent);
                    }
                });
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        intent=new Intent(context,MyWebViewActivity.class);
                        // Subtracting 2 maps the tapped position to goodslist: position 2 opens
                        // item 0 and position 5 opens item 3.
                        intent.putExtra("url",goodslist.get(position-2).getUrl());
                        startActivity(intent);
                    }
                });

                List<String> goods_names = new ArrayList<>();
                // An empty bannerpic leaves both lists empty, and the banner is started with no
                // images.
                for (int x = 0; x < bannerpic.size(); x++) {
                    goods_images.add(bannerpic.get(x).getPic());
                    goods_names.add(bannerpic.get(x).getTitle());
                }
                banner.setImageLoader(new GlideImageLoader());
                //设置图片集合
                banner.setImages(goods_images);
                //设置图片标题
                banner.setBannerTitles(goods_names);
                //设置指示器样式
                banner.setBannerStyle(5);
                //设置指示器位置
                banner.setIndicatorGravity(7);
                //开始滚动
                banner.start();
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // Reads wl again from shopBean by banner position. If it is null, the
                        // prepared intent is dropped and nothing opens.
                        intent = new Intent(getContext(), MyWebViewActivity.class);
                        String wl = shopBean.getData().getBannerpic().get(position).getWl();
                        if (wl != null) {
                            intent.putExtra("url", wl);
                            startActivity(intent);
                        }
                    }
                });

            }
        });
    }

    private void initView(View view) {
        gv = (HeaderGridView) view.findViewById(R.id.gv);
        // The header is inflated standalone: gv comes from the fragment layout, while the banner
        // and both small grids are found on head.
        View head = View.inflate(context, R.layout.head_shop_gridview, null);
        banner = (Banner) head.findViewById(R.id.banner);
        gv_head1 = (MyGridView) head.findViewById(R.id.gv_head1);
        gv_head2 = (MyGridView) head.findViewById(R.id.gv_head2);
        ll_jingpin = (LinearLayout) head.findViewById(R.id.ll_jingpin);
        // The header is added here, before getData sets gv's adapter, so it is in place when the
        // first reply arrives.
        gv.addHeaderView(head);
        // Only pull-down is enabled, and both refresh callbacks run the same GetDataTask.
        gv.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
        gv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<GridView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
                new GetDataTask().execute();
            }
        });

        iv_search= (ImageView) view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);
        // ll_se is also clickable and shares the search case in onClick, but it is hidden below
        // Lollipop.
        ll_se= (LinearLayout) view.findViewById(R.id.ll_se);
        ll_se.setOnClickListener(this);

    }

    /**
     * onPostExecute runs on the main thread, where getData is called and the refresh indicator is
     * stopped.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * Does no background work and returns null at once, so the task's only effect is
         * onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Rebuilds the category lists and sends the request again, then stops the pull
            // indicator.
            getData();
            // Call onRefreshComplete when the list has been refreshed.
            gv.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // ll_se falls through to iv_search, so both open SearchActivity.
        switch (v.getId()) {
            case R.id.ll_se:
            case R.id.iv_search:
                intent = new Intent(context, SearchActivity.class);
                startActivity(intent);
                break;
        }
    }

}
