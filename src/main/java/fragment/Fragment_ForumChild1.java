/*
 * Shows a forum feed: a pull-to-refresh list whose banner header also holds three tab labels,
 * filled page by page from "web_get_forum" using the current type and page. onCreateView resets
 * the state, builds the views, and requests the first page and the banners. Tab taps, pull-down
 * and pull-up change type or page and call getData again, which appends the answer to allData and
 * either creates the adapter or notifies it. The adapter's three button callbacks send collect,
 * like and reply requests, and on status "1" they patch the matching allData entry. The reloads
 * counter lets getData drop answers that belong to a list since emptied.
 */
package fragment;

import activity.ForumDetailActivity;
import activity.MyWebViewActivity;

import adapter.ForumChild1ListViewAdapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import bean.BaseBean;
import bean.ForumBean;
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

/**
 * One onClick serves both the three tab labels in the list header and the ok and cancel buttons of
 * the reply popup, dispatched by view id.
 */
public class Fragment_ForumChild1 extends BaseFragment implements View.OnClickListener {

    private PullToRefreshListView lv;

    Activity context;
    /**
     * The list is cleared and appended to in place but never reassigned, so the adapter built from
     * it in getData keeps seeing each change after notifyDataSetChanged.
     */
    List<ForumBean.DataBean> allData = new ArrayList<>();
    List<Integer> goods_images = new ArrayList<>();

    Banner banner;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    /**
     * 0, 1 or 2, set by tv_1, tv_2 and tv_3; sent as the "type" parameter and used to pick which
     * tab is drawn as selected.
     */
    int type = 0;
    /**
     * Zero-based page index sent with each request: pull-down and tab taps reset it to 0, and
     * pull-up increments it so the next page is appended.
     */
    int page = 0;
    /**
     * Counts the times allData was emptied for a new load; an answer to a request sent before the
     * last of them is dropped.
     */
    int reloads;
    /**
     * The item whose reply button was tapped last; the tv_ok branch reads its id and user id when
     * posting the reply.
     */
    ForumBean.DataBean bean;
    PopupWindow popupWindow;
    /**
     * Null until the first answer after a reset arrives; getData then builds it and sets it on the
     * list.
     */
    ForumChild1ListViewAdapter forumChild1ListViewAdapter;
    /**
     * The argument is stored under the key spelled "agrs1"; any reader of the arguments must use
     * that exact key.
     */
    public static Fragment_ForumChild1 newInstance(String param1) {
        Fragment_ForumChild1 fragment1 = new Fragment_ForumChild1();
        Bundle args = new Bundle();
        args.putString("agrs1", param1);
        fragment1.setArguments(args);
        return fragment1;
    }

    /**
     * Builds the image and title lists in the same loop, so index i of each belongs to banner i,
     * and a click position indexes straight back into banners.
     */
    private void getBanner() {
        keys.clear();
        values.clear();
        MyHttpUtils.GetgetData("web_get_banner", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                Log.e("banner", response.get());
                List<NewsBannerBean.BannerBean> banners = GsonUtils.getInstance().fromJson(response.get(), NewsBannerBean.class).getBanner();

                List<String> images = new ArrayList<>();
                List<String> titles = new ArrayList<>();
                // The image loader is set before start so the banner has a way to load the URLs it
                // is given.
                banner.setImageLoader(new GlideImageLoader());
                for (int i = 0; i < banners.size(); i++) {
                    images.add(banners.get(i).getBanner_image());
                    titles.add(banners.get(i).getBanner_name());
                }
                banner.setBannerTitles(titles);
                banner.setImages(images);
                banner.start();
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Intent intent = new Intent(context, MyWebViewActivity.class);
                        // The banner's own url travels to MyWebViewActivity under the "url" extra.
                        intent.putExtra("url", banners.get(position).getUrl());
                        startActivity(intent);
                    }
                });

            }
        });

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_forum_child1, container, false);

        // The fields survive if onCreateView runs again on the same instance, so they are reset
        // here: a null adapter makes getData build one for the new ListView, and bumping reloads
        // drops answers still pending for the old one.
        forumChild1ListViewAdapter=null;
        type = 0;
        page = 0;
        allData.clear();
        reloads++;
        // context must be set before initView, which inflates the banner header with it.
        context = getActivity();
        initView(view);
        goods_images.clear();
        getData();
        getBanner();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * keys and values are paired by index, so each add to one must be matched by an add to the
     * other in the same order.
     */
    private void getData() {

        keys.clear();
        values.clear();
        keys.add("page");
        keys.add("type");
        values.add(page + "");
        values.add(type + "");
        // Captured at send time; for example, sent with reloads at 3, then a tab tap raises it to
        // 4, and this answer is ignored on arrival because 3 != 4.
        final int reload = reloads;
        MyHttpUtils.GetgetData("web_get_forum", false, keys, values, new MyBaseOnResponseListener(context) {
            @Override
            public void onSucceed(int what, Response<String> response) {
                super.onSucceed(what, response);
                if (reload != reloads) return;
                // A fragment that has left its screen meanwhile has no resources to draw with.
                if (!isAdded()) {
                    return;
                }
                Log.e("sld", response.get());
                ForumBean forumBean = GsonUtils.getInstance().fromJson(response.get(), ForumBean.class);

                // The new page is appended, so after a pull-up the list holds pages 0..page in
                // order.
                List<ForumBean.DataBean> data = forumBean.getData();
                allData.addAll(data);
                if(forumChild1ListViewAdapter==null){
                    forumChild1ListViewAdapter = new ForumChild1ListViewAdapter(getContext(), allData);
                    lv.setAdapter(forumChild1ListViewAdapter);
                }else {
                    forumChild1ListViewAdapter.notifyDataSetChanged();
                }
                Log.e("sld", type + "xxxxxxxxxxxxxx");


                // Only the tab matching type gets the highlight color and tv_bg1; the other two
                // get the grey color and tv_bg2. A type outside 0..2 leaves the styles unchanged.
                switch (type) {
                    case 0:
                        tv_1.setTextColor(0xff10b3bb);
                        tv_2.setTextColor(0xff999999);
                        tv_3.setTextColor(0xff999999);
                        tv_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg1));
                        tv_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg2));
                        tv_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg2));
                        break;
                    case 1:
                        tv_2.setTextColor(0xff10b3bb);
                        tv_1.setTextColor(0xff999999);
                        tv_3.setTextColor(0xff999999);
                        tv_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg1));
                        tv_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg2));
                        tv_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg2));
                        break;
                    case 2:
                        tv_3.setTextColor(0xff10b3bb);
                        tv_1.setTextColor(0xff999999);
                        tv_2.setTextColor(0xff999999);
                        tv_3.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg1));
                        tv_2.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg2));
                        tv_1.setBackgroundDrawable(getResources().getDrawable(R.drawable.tv_bg2));
                        break;
                }

                // The three button callbacks are set again each time an answer arrives.
                forumChild1ListViewAdapter.setonClick3(new ForumChild1ListViewAdapter.ICoallBack3() {
                    @Override
                    public void onClickButton3(ForumBean.DataBean dataBean, int position) {
                        bean = dataBean;
                        // Stored in a field because the reply is posted later from onClick, which
                        // needs the index to bump that item's reply count.
                        Fragment_ForumChild1.this.position = position;
                        showpopupWindow();
                    }
                });
                forumChild1ListViewAdapter.setonClick1(new ForumChild1ListViewAdapter.ICoallBack1() {
                    @Override
                    public void onClickButton1(ForumBean.DataBean dataBean, int position) {
                        // The shared parameter lists are cleared first so entries from an earlier
                        // request don't ride along with the id.
                        keys.clear();
                        values.clear();
                        keys.add("id");
                        values.add(dataBean.getId() + "");
                        MyHttpUtils.GetgetData("web_collect_forum", true, keys, values, new MyBaseOnResponseListener(context) {

                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                                // Status "1" means the server accepted the request; the message is
                                // shown as a toast either way.
                                if (baseBean.getStatus().equals("1")) {
                                    // Flips the collected flag: 0 becomes 1, and 1 or any other
                                    // value becomes 0.
                                    int cang = allData.get(position).getCang();
                                    if (cang == 0)
                                        cang = 1;
                                    else
                                        cang = 0;
                                    Log.e("cang", cang + "");
                                    allData.get(position).setCang(cang);
                                    forumChild1ListViewAdapter.notifyDataSetChanged();


                                }
                                ShowToast.showToast(baseBean.getMsg());
                            }
                        });
                    }
                });
                forumChild1ListViewAdapter.setonClick2(new ForumChild1ListViewAdapter.ICoallBack2() {
                    @Override
                    public void onClickButton2(ForumBean.DataBean dataBean, int position) {

                        keys.clear();
                        values.clear();
                        keys.add("id");
                        values.add(dataBean.getId() + "");
                        MyHttpUtils.GetgetData("web_bbs_zan", true, keys, values, new MyBaseOnResponseListener(context) {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                                if (baseBean.getStatus().equals("1")) {
                                    // Marks the item as liked and raises its like count by one,
                                    // for example from 7 to 8; nothing here lowers it again.
                                    allData.get(position).setZan (1);
                                    allData.get(position).setCommentlikeds ( allData.get(position).getCommentlikeds()+1);
                                    forumChild1ListViewAdapter.notifyDataSetChanged();
                                }
                                ShowToast.showToast(baseBean.getMsg());
                            }
                        });

                    }
                });

                // The list has two header rows (refresh header and banner), so items start at position 2
                lv.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Positions 0 and 1 are the headers and are ignored; tapping position 2
                        // opens allData[0], and position 5 opens allData[3].
                        if (position > 1) {
                            Intent intent = new Intent(context, ForumDetailActivity.class);
                            intent.putExtra("id", allData.get(position - 2).getId() + "");
                            startActivity(intent);

                        }

                    }
                });


            }
        });


    }

    /**
     * Index in allData of the item whose reply button was tapped last, set together with bean.
     */
    int position;

    /**
     * A new popup is built on each call, and et_content is rebound to its EditText. The activity
     * window is dimmed to alpha 0.7 while it shows, and the dismiss listener restores it to 1.0.
     */
    private void showpopupWindow() {
        View contentView = View.inflate(context, R.layout.popu_write, null);
        popupWindow = new PopupWindow(context);

        et_content = contentView.findViewById(R.id.et_content);
        TextView tv_ok = contentView.findViewById(R.id.tv_ok);
        TextView tv_cancel = contentView.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
        popupWindow.setContentView(contentView);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        popupWindow.setBackgroundDrawable(dw);
        WindowManager.LayoutParams attributes = context.getWindow().getAttributes();
        attributes.alpha = 0.7f;
        context.getWindow().setAttributes(attributes);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText in the popup can take keyboard input.
        popupWindow.setFocusable(true);
        // Anchored to the bottom of the window, raised 20 pixels from the edge and stretched to
        // full width.
        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 20);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = context.getWindow().getAttributes();
                params.alpha = 1.0f;
                context.getWindow().setAttributes(params);
            }
        });

    }


    /**
     * Mode BOTH turns on both the pull-down and the pull-up gesture; the banner and the three tabs
     * live in one header view.
     */
    private void initView(View view) {

        lv = view.findViewById(R.id.lv);
        lv.setMode(PullToRefreshBase.Mode.BOTH);

        View head = View.inflate(context, R.layout.layout_banner_forumchild1, null);
        banner = head.findViewById(R.id.banner);
        banner.setBannerStyle(5);
        banner.setIndicatorGravity(7);
        // The header is added here, before getData sets any adapter; older ListView versions
        // reject headers added after setAdapter.
        lv.getRefreshableView().addHeaderView(head);
        lv.setMode(PullToRefreshBase.Mode.BOTH);
        lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-down starts over from page 0 with an empty list, and bumping reloads
                // discards answers still pending for the old list.
                page = 0;
                allData.clear();
                if (forumChild1ListViewAdapter != null) forumChild1ListViewAdapter.notifyDataSetChanged();
                reloads++;
                new GetDataTask().execute();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull-up leaves reloads alone, so answers already pending for earlier pages
                // still land.
                page++;
                new GetDataTask().execute();
            }
        });
        tv_1 = head.findViewById(R.id.tv_1);
        tv_1.setOnClickListener(this);
        tv_2 = head.findViewById(R.id.tv_2);
        tv_2.setOnClickListener(this);
        tv_3 = head.findViewById(R.id.tv_3);
        tv_3.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                popupWindow.dismiss();
                break;
            // The three parameters are built before the emptiness check. With empty text only a
            // toast is shown, and the popup stays open for another try.
            case R.id.tv_ok:
                keys.clear();
                values.clear();
                keys.add("id");
                keys.add("content");
                keys.add("user_uid");
                values.add(bean.getId() + "");
                values.add(et_content.getText().toString().trim());
                values.add(bean.getUser_id() + "");
                if (TextUtils.isEmpty(et_content.getText().toString().trim())) {
                    ShowToast.showToast("内容不能为空");
                } else {
                    MyHttpUtils.GetgetData("web_add_bbsreply", true, keys, values, new MyBaseOnResponseListener(context) {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                            // On success the popup closes and the reply count of the stored item
                            // goes up by one.
                            if (baseBean.getStatus().equals("1")) {
                                popupWindow.dismiss();
                                allData.get(position).setNumber(allData.get(position).getNumber()+1);
                                forumChild1ListViewAdapter.notifyDataSetChanged();
                            }
                            ShowToast.showToast(baseBean.getMsg());
                        }
                    });
                }
                break;
            // The old adapter is notified so the emptied list is drawn before the adapter is
            // dropped. Nulling it makes getData build a fresh one, and type 0 with page 0 loads
            // the first page of this tab.
            case R.id.tv_1:
                allData.clear();
                if (forumChild1ListViewAdapter != null) forumChild1ListViewAdapter.notifyDataSetChanged();
                reloads++;
                forumChild1ListViewAdapter=null;
                type = 0;
                page = 0;
                getData();
                break;
            // Same reset as tv_1, loading type 1.
            case R.id.tv_2:
                allData.clear();
                if (forumChild1ListViewAdapter != null) forumChild1ListViewAdapter.notifyDataSetChanged();
                reloads++;
                forumChild1ListViewAdapter=null;
                type = 1;
                page = 0;
                getData();

                break;
            // Same reset as tv_1, loading type 2.
            case R.id.tv_3:
                allData.clear();
                if (forumChild1ListViewAdapter != null) forumChild1ListViewAdapter.notifyDataSetChanged();
                reloads++;
                forumChild1ListViewAdapter=null;
                type = 2;
                page = 0;
                getData();

                break;
        }
    }

    /**
     * Runs getData through an AsyncTask whose onPostExecute, on the main thread, calls it and then
     * ends the pull-to-refresh indicator.
     */
    private class GetDataTask extends AsyncTask<Void, Void, Void> {


        @Override
        protected Void doInBackground(Void... params) {


            // No work happens off the main thread; returning null leads straight to onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            getData();
            lv.onRefreshComplete();
        }
    }

    /**
     * Rebound by showpopupWindow to the popup's text field and read by the tv_ok branch of
     * onClick.
     */
    EditText et_content;

}
