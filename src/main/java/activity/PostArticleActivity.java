/*
 * Lets a user post an article with a title, a body and up to four images to the forum whose id
 * arrives in the launching intent. Images come from the camera or a multi-select picker through
 * TakePhoto, collect in the images list shown by a horizontal RecyclerView, and are compressed and
 * Base64-encoded when the user submits. A worker thread starts one Luban compression per image,
 * and each successful result posts a message to myHandler on the main thread. The handler counts
 * these messages against toCompress and, once all have arrived, sends one web_add_bbs request that
 * carries the images as a JSON array string. A submit without images sends the same request at
 * once with an empty image field.
 */
package activity;

import adapter.FeedbackRCAdapter;

import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import bean.Bean;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;
import utils.MyUtils;
import utils.ShowToast;

import yuanbaotaoche.com.R;

public class PostArticleActivity extends BaseActivity implements View.OnClickListener {


    private TextView tv_cancel;
    private TextView tv_ok;
    private EditText et_title;
    private EditText et_content;
    private RecyclerView rc;
    /**
     * Adapter over the same images list instance, so appending to images and calling
     * notifyDataSetChanged is how new picks appear.
     */
    FeedbackRCAdapter feedbackRCAdapter;
    /**
     * A new popup is created on each click of item 0; the field holds only the latest one, which
     * the cancel button and a successful pick dismiss.
     */
    PopupWindow popupWindow;
    TakePhoto takePhoto;
    private Button btn_PickByTake;
    private Button btn_PickBySelect;
    private Button btn_cancel;
    /**
     * toCompress is how many images this submit expects to compress, and compressed counts how
     * many have finished; the upload starts only when they match.
     */
    int toCompress;
    int compressed;
    JSONObject object = new JSONObject();
    /**
     * Replaced on every submit that has images; myHandler compares each message's array with this
     * field by identity to tell current results from stale ones.
     */
    JSONArray jsonArray = new JSONArray();
    /**
     * Written by the compression thread for each image in turn; the capture case in onClick
     * declares a local of the same name that hides it.
     */
    File file;
    /**
     * Forum id from the intent extra "id"; if the extra is absent it stays null, and id + "" then
     * sends the text "null".
     */
    String id;
    /**
     * JSON array text of the Base64 data URIs, built only after every image of the current submit
     * has been counted.
     */
    String bbs_image;
    /**
     * Picked images in pick order; each pick appends and nothing here removes entries, so the
     * total grows across picks.
     */
    final ArrayList<TImage> images = new ArrayList<TImage>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before any popup button is clicked, because the capture and select cases
        // call it directly.
        takePhoto = getTakePhoto();
        id = getIntent().getStringExtra("id");
        setContentView(R.layout.activity_post_article);
        initView();

    }


    private void initView() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(this);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(this);
        et_title = (EditText) findViewById(R.id.et_title);
        et_title.setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setOnClickListener(this);
        rc = (RecyclerView) findViewById(R.id.rc);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rc.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
        feedbackRCAdapter = new FeedbackRCAdapter(context, images);
        rc.setAdapter(feedbackRCAdapter);
        feedbackRCAdapter.setOnItemClickListener(new FeedbackRCAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Only the first position opens the picker popup; clicks on other positions do
                // nothing here.
                if (position == 0) {
                    //显示pop
                    View contentView = View.inflate(context, R.layout.popu_pic, null);
                    popupWindow = new PopupWindow(context);
                    btn_PickByTake = (Button) contentView.findViewById(R.id.btn_PickByTake);
                    btn_PickByTake.setOnClickListener(PostArticleActivity.this);
                    btn_PickBySelect = (Button) contentView.findViewById(R.id.btn_PickBySelect);
                    btn_PickBySelect.setOnClickListener(PostArticleActivity.this);
                    btn_cancel = (Button) contentView.findViewById(com.jph.takephoto.R.id.btn_cancel);
                    btn_cancel.setOnClickListener(PostArticleActivity.this);
                    popupWindow.setContentView(contentView);
                    //为了实现点击PopupWindow外部，让其消失的效果
                    ColorDrawable dw = new ColorDrawable(0xb0000000);
                    popupWindow.setBackgroundDrawable(dw);
                    //设置Activity背景变暗
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    // Dims the whole activity to 70% opacity while the popup is open; the dismiss
                    // listener below restores 1.0, so every way of closing the popup undoes the
                    // dimming.
                    params.alpha = 0.7f;
                    getWindow().setAttributes(params);

                    //设置PopupWindow的大小
                    popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setFocusable(true);
                    // Placed at the bottom of the window, offset 100 pixels up from the bottom
                    // edge.
                    popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 100);

                    //添加PopupWindow窗口关闭事件
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            //设置Activity背景变亮
                            WindowManager.LayoutParams params = getWindow().getAttributes();
                            params.alpha = 1.0f;
                            getWindow().setAttributes(params);
                        }
                    });
                }

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_ok:
                if (submit()) {
                    // The limit is checked against the whole list at submit time, not when images
                    // are picked; with five images nothing is compressed and only this toast
                    // appears.
                    if (images.size() > 4) {
                        ShowToast.showToast("图片不能超过4张");
                    } else if (images.size() > 0) {
                        // Counters and array are reset together to start a fresh round; for
                        // example, three images give toCompress 3 and compressed 0.
                        toCompress = images.size();
                        compressed = 0;
                        jsonArray = new JSONArray();
                        // This submit's own array: its results go there and are counted only
                        // while it is still the current one.
                        final JSONArray array = jsonArray;
                        // The loop runs off the main thread; results reach the views and counters
                        // only through myHandler.
                        new Thread() {
                            @Override
                            public void run() {
                                // Each image gets its own Luban request, and results are added to
                                // the array in the order onSuccess is called, not by index i.
                                for (int i = 0; i < images.size(); i++) {
                                    final String originalPath = images.get(i).getOriginalPath();
                                    file = new File(originalPath);
                                    Luban.with(context).load(file)
                                            .setCompressListener(new OnCompressListener() {
                                                @Override
                                                public void onStart() {
                                                    showDialog();
                                                }

                                                @Override
                                                public void onSuccess(File file) {
                                                    cancelDialog();
                                                    try {
                                                        // The same PNG data URI header is put in front of
                                                        // every encoded image.
                                                        String image64 = "data:image/png;base64," + MyUtils.encodeBase64File(file.getPath());
                                                        array.put(image64);
                                                        // Each compressed image sends one message. An image
                                                        // that fails compression or encoding sends none, so
                                                        // compressed never reaches toCompress and nothing is
                                                        // uploaded for that attempt.
                                                        myHandler.obtainMessage(1, array).sendToTarget();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    cancelDialog();
                                                    ShowToast.showToast("图片有问题,请重新选择");
                                                }
                                            }).launch();
                                }
                            }
                        }.start();

                    } else {
                        //不要照片
                        keys.clear();
                        values.clear();
                        // The shared key and value lists were just cleared so nothing from an
                        // earlier request remains; they are filled in matching order (bbs_image,
                        // title, content, forum_id), here with an empty image field.
                        keys.add("bbs_image");
                        keys.add("title");
                        keys.add("content");
                        keys.add("forum_id");
                        values.add("");
                        values.add(et_title.getText().toString().trim());
                        values.add(et_content.getText().toString().trim());
                        values.add(id + "");
                        MyHttpUtils.GetgetData("web_add_bbs", true, keys,
                                values, new MyBaseOnResponseListener(context) {
                                    @Override
                                    public void onSucceed(int what, Response<String> response) {
                                        super.onSucceed(what, response);
                                        Log.e("sld", response.get());
                                        Bean baseBean = GsonUtils.getInstance().fromJson(response.get(), Bean.class);
                                        // Only status 1 closes the screen; the server's message is
                                        // shown as a toast either way.
                                        if (baseBean.getStatus() == 1) {
                                            finish();
                                        }
                                        ShowToast.showToast(baseBean.getMsg());
                                    }
                                });

                    }
                }
                break;
            case com.jph.takephoto.R.id.btn_cancel:
                popupWindow.dismiss();
                break;
            case R.id.btn_PickByTake:
                // Each capture writes to a new file in the external storage root, named after the
                // current time in milliseconds.
                File file = new File(Environment.getExternalStorageDirectory() + "/" + System.currentTimeMillis() + ".png");
                takePhoto.onPickFromCapture(Uri.fromFile(file));
                break;
            case R.id.btn_PickBySelect:
                // Allows up to nine images per pick, while submit rejects more than four in total.
                takePhoto.onPickMultiple(9);
                break;
            default:
                break;
        }
    }

    /**
     * Created with the no-argument constructor while the activity is being built, so handleMessage
     * runs on the main thread and can touch the views and counters.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // A result of an earlier submit is dropped.
                    if (msg.obj != jsonArray) {
                        break;
                    }
                    compressed++;
                    // With toCompress 2, the first counted message makes compressed 1 and does
                    // nothing; the second makes it 2 and sends the request.
                    if (toCompress == compressed) {
                        // Reads the field, which is the same array as msg.obj once the identity
                        // check above has passed.
                        bbs_image = jsonArray.toString();
                        keys.clear();
                        values.clear();
                        keys.add("bbs_image");
                        keys.add("title");
                        keys.add("content");
                        keys.add("forum_id");
                        values.add(bbs_image);
                        values.add(et_title.getText().toString().trim());
                        values.add(et_content.getText().toString().trim());
                        values.add(id + "");
                        MyHttpUtils.GetgetData("web_add_bbs", true, keys,
                                values, new MyBaseOnResponseListener(context) {
                                    @Override
                                    public void onSucceed(int what, Response<String> response) {
                                        super.onSucceed(what, response);
                                        Log.e("sld", response.get());
                                        Bean baseBean = GsonUtils.getInstance().fromJson(response.get(), Bean.class);
                                        if (baseBean.getStatus() == 1) {
                                            finish();
                                        }
                                        ShowToast.showToast(baseBean.getMsg());

                                    }
                                });
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Checks the trimmed title and then the trimmed content, returning false after a toast for the
     * first empty one, so a blank title is reported even when the content is blank too.
     */
    private boolean submit() {
        String title = et_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            Toast.makeText(this, "请输入标题", Toast.LENGTH_SHORT).show();
            return false;
        }

        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请输入正文", Toast.LENGTH_SHORT).show();
            return false;
        }


        return true;
    }

    /**
     * 以下复写的方法主要用于获取图片拍摄的回调，并处理结果
     */
    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Closes the popup whose buttons started the pick.
        popupWindow.dismiss();
        ArrayList<TImage> Onceimages = result.getImages();
        // New picks are appended after earlier ones; the adapter shares this list and is refreshed
        // to show them.
        images.addAll(Onceimages);
        feedbackRCAdapter.notifyDataSetChanged();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // Only a toast appears; the popup stays open, so the user can try again.
        ShowToast.showToast("获取照片失败");

    }

    @Override
    public void takeCancel() {
        super.takeCancel();

    }
}
