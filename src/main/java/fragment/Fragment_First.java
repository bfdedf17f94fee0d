/*
 * Shows a paged news list under a picture banner and a row of seven category tabs, with pull down
 * to reload, pull up for the next page, likes, and links to news detail, web and search screens.
 * onCreateView resets state, requests the banner, builds the views in initView and requests page
 * 0. Every list request goes through getData, which sends the shared page and ids values and
 * appends the reply to AllData, the list the adapter shows. page, ids and reloads are shared by
 * the tab listeners, the pull listeners and getData, so each path that starts a new list sets them
 * before getData runs. A second copy of the tabs, tabmain, sits outside the list and is shown once
 * the header tabs scroll away; the two rows are kept on the same tab.
 */
package fragment;

import activity.MyWebViewActivity;
import activity.NewsContentActivity1;
import activity.SearchActivity;

import adapter.FristListViewAdapter1;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import bean.BaseBean;
import bean.NewBean;
import bean.NewsBannerBean;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.yanzhenjie.nohttp.rest.Response;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import utils.GlideImageLoader;
import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;
import utils.ShowToast;

import yuanbaotaoche.com.R;

public class Fragment_First extends BaseFragment implements View.OnClickListener {

    Activity activity;

    private ImageView iv_search;
    private LinearLayout ll_se;

    private PullToRefreshListView lv;

    Banner banner;
    /**
     * Zero-based page index sent with each news request; pull up raises it by one, and every path
     * that starts a new list sets it back to 0.
     */
    int page = 0;
    /**
     * Counts the times AllData was emptied for a new load; an answer to a request sent before the
     * last of them is dropped.
     */
    int reloads;
    TabLayout tab;

    private TabLayout tabmain;

    FristListViewAdapter1 fristListViewAdapter;
    /**
     * Rows shown by the list; this one list object is handed to the adapter and is only cleared or
     * appended to, never reassigned, with notifyDataSetChanged after changes.
     */
    List<NewBean.DataBean> AllData = new ArrayList<>();
    /**
     * Tag of the selected category tab, "0" for 全部, sent as the ids parameter.
     */
    String ids = "0";

    Intent intent;

    /**
     * firstVisibleItem from the previous onScroll call, used to tell the scroll direction.
     */
    int lastVisibleItemPosition;

    public static Fragment_First newInstance(String param1) {
        Fragment_First fragment1 = new Fragment_First();

        return fragment1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("sld", Build.VERSION.SDK_INT + "xxxxxxxxxxxxx21");
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        activity = getActivity();
        // Fields outlive the view, so the adapter, list, page and category are reset here. A
        // recreated view then gets a fresh adapter bound to its new ListView instead of reusing one
        // attached to the old view, and loads the first page of 全部, the tab it shows.
        fristListViewAdapter=null;
        getBanner();
        AllData.clear();
        page = 0;
        // Raising reloads here makes any news reply still pending from an earlier view of this
        // fragment be dropped instead of appended to the cleared list.
        reloads++;
        ids = "0";
        initView(view);
        // Below API 21 the search bar ll_se is hidden; iv_search still opens the search screen.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            ll_se.setVisibility(View.GONE);
        }
        getData();
        return view;
    }

    /**
     * Requests the banner list and, on success, fills the banner with image URLs and names and
     * makes each slide open its url in MyWebViewActivity. It runs before initView assigns banner,
     * and banner is only touched inside the reply callback.
     */
    private void getBanner() {
        // keys and values are shared request-parameter lists, so they are emptied before each
        // request; the banner request sends none.
        keys.clear();
        values.clear();
        MyHttpUtils.GetgetData("web_get_banner", false, keys, values, new MyBaseOnResponseListener(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("banner", response.get());
                final List<NewsBannerBean.BannerBean>banners=GsonUtils.getInstance().fromJson(response.get(),NewsBannerBean.class).getBanner();
                List<String> goods_images = new ArrayList<>();
                List<String> goods_names = new ArrayList<>();
                //设置图片加载器
                banner.setImageLoader(new GlideImageLoader());

                // goods_images and goods_names are built in the same order as banners, so slide
                // position i maps back to banners.get(i) in the click handler.
                for (int i = 0; i < banners.size(); i++) {
                    goods_images.add(banners.get(i).getBanner_image());
                    goods_names.add(banners.get(i).getBanner_name());
                }
                //设置标题集合（当banner样式有显示title时）
                banner.setBannerTitles(goods_names);
                banner.setImages(goods_images);

                //banner设置方法全部调用完毕时最后调用
                banner.start();
                // Replaces the toast listener set in initView; banners is final so the click
                // handler can read it.
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
             intent=new Intent(activity,MyWebViewActivity.class);
                        intent.putExtra("url",banners.get(position).getUrl());
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Sends page and ids to the news endpoint and appends the reply to AllData. The reload value
     * captured here is compared with reloads on reply, so a reply sent before a later clear is
     * ignored: page 0 of tab 0 requested with reloads 1, then tab 2 chosen (reloads 2), and the
     * late tab 0 reply sees 1 != 2 and returns.
     */
    private void getData() {
        keys.clear();
        values.clear();
        keys.add("page");
        values.add("" + page);
        keys.add("ids");
        values.add("" + ids);
        final int reload = reloads;
        MyHttpUtils.GetgetData("news", false, keys, values, new MyBaseOnResponseListener(activity) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                if (reload != reloads) return;
                Log.e("ddddd", response.get());
                List<NewBean.DataBean> data = GsonUtils.getInstance().fromJson(response.get(), NewBean.class).getData();
                AllData.addAll(data);
                // The adapter is created on the first reply after onCreateView set it to null, and
                // only refreshed after that.
                if (fristListViewAdapter == null) {
                    fristListViewAdapter = new FristListViewAdapter1(activity, AllData);
                    lv.setAdapter(fristListViewAdapter);
                } else {
                    fristListViewAdapter.notifyDataSetChanged();
                }
                // The like callback is set again on every reply; position is an index into
                // AllData.
                fristListViewAdapter.setonClick1(new FristListViewAdapter1.ICoallBack1() {
                    @Override
                    public void onClickButton1(NewBean.DataBean dataBean, final int position) {
                        keys.clear();
                        values.clear();
                        keys.add("id");
                        // The id is read when the like is sent; position is used again when the
                        // reply comes.
                        values.add("" + AllData.get(position).getId());
                        MyHttpUtils.GetgetData("news_zan", true, keys, values, new MyBaseOnResponseListener(activity) {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                                // Only a status of "1" counts the like locally: likeds grows by
                                // one and zan is set to 1; the message is shown either way.
                                if (baseBean.getStatus().equals("1")) {
                                    AllData.get(position).setLikeds(AllData.get(position).getLikeds() + 1);
                                    AllData.get(position).setZan(1);
                                    fristListViewAdapter.notifyDataSetChanged();
                                }
                                ShowToast.showToast(baseBean.getMsg());
                            }
                        });
                    }
                });
            }
        });
    }

    private void initView(View view) {
        lv = view.findViewById(R.id.lv);
        tabmain = view.findViewById(R.id.tabmain);
        // BOTH enables pull down at the top and pull up at the bottom, which reach the two
        // callbacks of OnRefreshListener2 below.
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        View head = View.inflate(activity, R.layout.layout_banner_first, null);
        View head2 = View.inflate(activity, R.layout.head_tab, null);
        banner = head.findViewById(R.id.banner);

        //设置banner样式
        banner.setBannerStyle(5);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(7);

        // Headers are added to the inner ListView, so item positions there count them; see the
        // click offset below.
        lv.getRefreshableView().addHeaderView(head);
        lv.getRefreshableView().addHeaderView(head2);
        final ListView refreshableView = lv.getRefreshableView();
        refreshableView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                Log.e("滑动状态", "onScrollChange: " + scrollState);

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Log.e("onScrollChange", "onScrollChange: " + firstVisibleItem + "....." + visibleItemCount + "....." + totalItemCount);
                // Scrolling toward later rows shows tabmain once firstVisibleItem passes 1, and
                // scrolling back hides it at 2 or less; for example 1 to 2 shows it and 3 to 2
                // hides it.
                if (firstVisibleItem > lastVisibleItemPosition) {
                    Log.d("dc", "上滑");
                    if (firstVisibleItem > 1) {
                        tabmain.setVisibility(View.VISIBLE);
                    } else {
                        tabmain.setVisibility(View.GONE);
                    }
                }
                if (firstVisibleItem < lastVisibleItemPosition) {
                    Log.d("dc", "下滑");
                    if (firstVisibleItem > 2) {
                        tabmain.setVisibility(View.VISIBLE);
                    } else {
                        tabmain.setVisibility(View.GONE);
                    }
                }
                // Stored last so the next call compares against this one; an unchanged value
                // leaves the visibility alone.
                lastVisibleItemPosition = firstVisibleItem;
            }
        });
        lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions 0 to 2 are header rows, so news rows start at 3: position 3 opens
                // AllData index 0, position 5 opens index 2.
                if (position > 2) {
                    intent = new Intent(activity, NewsContentActivity1.class);
                    intent.putExtra("id", "" + AllData.get(position - 3).getId());
                    startActivity(intent);
                }
            }
        });
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull down clears the list and raises reloads first, so a page reply still
                // pending from before is dropped, then reloads page 0 of the current ids.
                AllData.clear();
                if (fristListViewAdapter != null) fristListViewAdapter.notifyDataSetChanged();
                reloads++;
                page = 0;
                new GetDataTask().execute();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull up keeps AllData and reloads unchanged, so the next page's reply is
                // appended after the rows already shown.
                page++;
                new GetDataTask().execute();
            }
        });
        // Placeholder listener until the banner reply replaces it in getBanner.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                ShowToast.showToast("" + position);
            }
        });

        iv_search = (ImageView) view.findViewById(R.id.iv_search);
        iv_search.setOnClickListener(this);

        ll_se = (LinearLayout) view.findViewById(R.id.ll_se);

        ll_se.setOnClickListener(this);
        tab = head2.findViewById(R.id.tab);
        tab.setTabMode(TabLayout.MODE_SCROLLABLE);
        // Tag strings 0 to 6 become ids when a tab is picked. The first tab added is selected
        // before any listener is set, so it starts no request; onCreateView loads 全部 itself.
        tab.addTab(tab.newTab().setTag(0 + "").setText("全部"), 0);
        tab.addTab(tab.newTab().setTag(1 + "").setText("新车"), 1);
        tab.addTab(tab.newTab().setTag(2 + "").setText("技术"), 2);
        tab.addTab(tab.newTab().setTag(3 + "").setText("行业"), 3);
        tab.addTab(tab.newTab().setTag(4 + "").setText("政策"), 4);
        tab.addTab(tab.newTab().setTag(5 + "").setText("导购"), 5);
        tab.addTab(tab.newTab().setTag(6 + "").setText("用车"), 6);


        tabmain.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabmain.addTab(tabmain.newTab().setTag(0 + "").setText("全部"), 0);
        tabmain.addTab(tabmain.newTab().setTag(1 + "").setText("新车"), 1);
        tabmain.addTab(tabmain.newTab().setTag(2 + "").setText("技术"), 2);
        tabmain.addTab(tabmain.newTab().setTag(3 + "").setText("行业"), 3);
        tabmain.addTab(tabmain.newTab().setTag(4 + "").setText("政策"), 4);
        tabmain.addTab(tabmain.newTab().setTag(5 + "").setText("导购"), 5);
        tabmain.addTab(tabmain.newTab().setTag(6 + "").setText("用车"), 6);
        // Picking a tab in the sticky row stores its tag and page 0 and hands off to the header
        // row, whose listener sends the request.
        tabmain.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab_ch) {

                AllData.clear();
                ids = (String) tab_ch.getTag();
                page = 0;
                // Both tab rows carry the same tags 0 to 6, so the sticky row and the header row
                // are kept on the same position. Selecting the header row's tab runs its listener,
                // which loads the list once.
                tab.getTabAt(tab_ch.getPosition()).select();

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The header row's listener does the reload: it clears the list, raises reloads, sets page
        // and ids, mirrors the choice to tabmain, then calls getData. Mirroring cannot loop: when
        // tabmain's listener selects this tab again it is already selected, so TabLayout reports a
        // reselect, whose handler does nothing.
        tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                AllData.clear();
                fristListViewAdapter.notifyDataSetChanged();
                reloads++;
                page = 0;
                ids = (String) tab.getTag();
                tabmain.getTabAt(tab.getPosition()).select();
                getData();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Does no background work; its onPostExecute runs on the main thread after the pull callback
     * has returned, where it sends the news request and ends the refreshing state.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            getData();
            // onRefreshComplete is called as soon as the request is sent, not when its reply
            // arrives.
            lv.onRefreshComplete();
        }
    }

    @Override
    public void onClick(View v) {
        // The search bar and the search icon both open SearchActivity.
        switch (v.getId()) {

            case R.id.ll_se:
            case R.id.iv_search:
                intent = new Intent(activity, SearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }
}
