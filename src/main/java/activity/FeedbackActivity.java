/*
 * Collects written feedback plus optional photos and posts them to the "feedback" endpoint.
 * Tapping the first item of the horizontal picture strip opens a popup to take a photo or pick up
 * to nine from the gallery; takeSuccess appends each result to allimages, which backs the strip's
 * adapter, and its original path to imaDatas. On send, submit() requires non-empty text. With
 * pictures, a background thread compresses each one with Luban, Base64-encodes it into jsonArray
 * and signals myHandler, which sends the request once every picture is counted; with none,
 * myHandler sends at once.
 */
package activity;

import adapter.FeedbackRCAdapter;

import android.content.Context;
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
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import bean.BaseBean;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Recreated on each tap of the first strip item; dismissed by the cancel button and when a
     * pick succeeds.
     */
    PopupWindow popupWindow;
    private Button btn_PickByTake;
    private Button btn_PickBySelect;
    private Button btn_cancel;
    TakePhoto takePhoto;

    private Toolbar tb_toolbar;
    private RecyclerView rc;
    FeedbackRCAdapter feedbackRCAdapter;
    private ImageView iv;
    private EditText et_content;
    private Button btn_ok;
    /**
     * Set to this activity in onCreate before initView, which hands it to the layout manager and
     * the adapter.
     */
    Context context;
    /**
     * JSON array text of data-URI strings sent as the image parameter; "[]" when no pictures were
     * picked.
     */
    String bbs_image;
    /**
     * pictureCount is the number of pictures to upload and encodedCount counts finished
     * compressions. The request is sent when encodedCount reaches pictureCount.
     */
    int pictureCount, encodedCount;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(this, R.layout.activity_feedback, null);
        setContentView(view);

        // Obtained before initView so the picker buttons in the popup can use it as soon as they
        // are shown.
        takePhoto = getTakePhoto();

        context = this;
        initView();
        setSupportActionBar(tb_toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                break;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onStart() {

        super.onStart();
    }


    private void initView() {
        iv = (ImageView) findViewById(R.id.iv);
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        rc = (RecyclerView) findViewById(R.id.rc);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        rc.setLayoutManager(layoutManager);
        layoutManager.setOrientation(OrientationHelper.HORIZONTAL);

        // The adapter is given allimages itself, so takeSuccess only appends to that list and
        // calls notifyDataSetChanged.
        feedbackRCAdapter = new FeedbackRCAdapter(context,allimages);
        rc.setAdapter(feedbackRCAdapter);
        feedbackRCAdapter.setOnItemClickListener(new FeedbackRCAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // Only position 0 opens the picker popup; taps on other positions do nothing.
                if (position == 0) {
                    View contentView = View.inflate(context, R.layout.popu_pic, null);
                    popupWindow = new PopupWindow(context);

                    btn_PickByTake = (Button) contentView.findViewById(R.id.btn_PickByTake);
                    btn_PickByTake.setOnClickListener(FeedbackActivity.this);
                    btn_PickBySelect = (Button) contentView.findViewById(R.id.btn_PickBySelect);
                    btn_PickBySelect.setOnClickListener(FeedbackActivity.this);
                    btn_cancel = (Button) contentView.findViewById(R.id.btn_cancel);
                    btn_cancel.setOnClickListener(FeedbackActivity.this);


                    popupWindow.setContentView(contentView);
                    // The popup background is translucent black, and the activity window is dimmed
                    // to 70% opacity while the popup shows; the dismiss listener below restores
                    // full opacity.
                    ColorDrawable dw = new ColorDrawable(0xb0000000);
                    popupWindow.setBackgroundDrawable(dw);
                    WindowManager.LayoutParams attributes = getWindow().getAttributes();
                    attributes.alpha = 0.7f;
                    getWindow().setAttributes(attributes);

                    popupWindow.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
                    popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
                    // A focusable popup with a background drawable is dismissed by Back or an
                    // outside touch, which also runs the opacity restore.
                    popupWindow.setFocusable(true);
                    // Shown at the bottom of the window, raised 100 pixels.
                    popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 100);

                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            WindowManager.LayoutParams params = getWindow().getAttributes();
                            params.alpha = 1f;
                            getWindow().setAttributes(params);
                        }
                    });

                }


            }
        });


        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(this);
        et_content = (EditText) findViewById(R.id.et_content);
        et_content.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_PickByTake:
                // Each capture is written to a new file named by the current time in milliseconds,
                // so successive captures get distinct files.
                File file = new File(Environment.getExternalStorageDirectory(), "/Android/data/yuanbaotaoche.com/files/Pictures/" + System.currentTimeMillis() + ".png");
                Uri imageUri = Uri.fromFile(file);
                takePhoto.onPickFromCapture(imageUri);
                break;
            case R.id.btn_PickBySelect:
                // Up to 9 pictures per pick; repeated picks keep appending to the same lists.
                takePhoto.onPickMultiple(9);
                break;
            case R.id.btn_cancel:
                popupWindow.dismiss();
                break;

            case R.id.btn_ok:
                Log.e("xxx", et_content.getText().toString().trim());

                // submit() only checks that the text is non-empty; when it returns false it has
                // already shown a toast.
                if (submit()) {


                    if (imaDatas.size() > 0) {

                        // pictureCount is set before the thread starts, so the handler has the target count
                        // when the first result arrives. A send again starts the count and the
                        // pictures afresh.
                        pictureCount = imaDatas.size();
                        encodedCount = 0;
                        jsonArray = new JSONArray();
                        // Compression runs off the UI thread; every Luban callback reports back
                        // through myHandler, so the counting and the request happen on the
                        // handler's thread.
                        new Thread() {
                            @Override
                            public void run() {
                                synchronized("sld") {
                                    for (int i = 0; i < imaDatas.size(); i++) {
                                        // fileIma is reassigned on each iteration; load() receives
                                        // the current value before the next assignment.
                                        fileIma = new File(imaDatas.get(i));
                                        Luban.with(context).load(fileIma)//传人要压缩的图片
                                                .setCompressListener(new OnCompressListener() {
                                                    @Override
                                                    public void onStart() {
                                                        //压缩开始
                                                    }

                                                    @Override
                                                    public void onSuccess(File fileIma) {
                                                        //压缩完成
                                                        try {

                                                            // The parameter shadows the fileIma field, so this
                                                            // encodes Luban's compressed output, prefixed as a
                                                            // PNG data URI.
                                                            String image = "data:image/png;base64," + MyUtils.encodeBase64File(fileIma.getPath());
                                                            jsonArray.put(image);
                                                            myHandler.sendEmptyMessage(1);


                                                        } catch (Exception e) {
                                                            // No message is sent here or in onError, so one
                                                            // failed picture leaves encodedCount below
                                                            // pictureCount and this send never posts; pressing
                                                            // send again resets the count and starts over.
                                                            e.printStackTrace();
                                                            ShowToast.showToast("图片有问题,请重新选择");
                                                        }

                                                    }

                                                    @Override
                                                    public void onError(Throwable e) {
                                                        //压缩失败
                                                        ShowToast.showToast("图片有问题,请重新选择");
                                                    }
                                                }).launch();

                                    }
                                }

                            }
                        }.start();


                    } else {

                        // Reached only when no picture was ever picked, so jsonArray is still the
                        // empty initial array and the image parameter is "[]".
                        myHandler.sendEmptyMessage(2);


                    }

                }


                break;

        }
    }



    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Dismisses the picker popup that started this pick.
        popupWindow.dismiss();
        ArrayList<TImage> images = result.getImages();
        // Both lists grow together: allimages feeds the strip, and imaDatas holds the original
        // paths read at send time, so pictures added after a send are compressed along with the
        // earlier ones on the next send.
        if (images.size() > 0) {
            allimages.addAll(images);
            for (TImage image : images) imaDatas.add(image.getOriginalPath());
        }
        feedbackRCAdapter.notifyDataSetChanged();

    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        ShowToast.showToast("拍照失败");

    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }


    ArrayList<TImage> allimages = new ArrayList<>();
    List<String> imaDatas = new ArrayList<>();
    JSONObject object = new JSONObject();
    /**
     * Filled by the compression callbacks; replaced with a new array at the start of each send
     * that has pictures.
     */
    JSONArray jsonArray = new JSONArray();
    File fileIma;
    /**
     * Created as a field initializer on the UI thread, so handleMessage runs there. Message 1
     * means one picture has been encoded; message 2 means send without pictures.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case 1:

                    // Example: with three pictures, the third message raises encodedCount to 3,
                    // equal to pictureCount, and only that message sends the request.
                    encodedCount++;
                    if (pictureCount == encodedCount) {


                        bbs_image = jsonArray.toString();
                        keys.clear();
                        values.clear();
                        keys.add("content");
                        keys.add("image");

                        values.add(et_content.getText().toString().trim());
                        values.add(bbs_image);


                        MyHttpUtils.GetgetData("feedback", true, keys, values, new MyBaseOnResponseListener(FeedbackActivity.this.context) {
                            @Override
                            public void onSucceed(int what, Response<String> response) {
                                super.onSucceed(what, response);
                                BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                                // A status of "1" closes the screen; the server's msg is shown
                                // either way.
                                if (baseBean.getStatus().equals("1")) {
                                    FeedbackActivity.this.finish();
                                }
                                ShowToast.showToast(baseBean.getMsg());


                            }
                        });

                    }
                    break;
                case 2:

                    // Builds the same request as case 1, but sends at once without waiting for a
                    // count.
                    bbs_image = jsonArray.toString();
                    keys.clear();
                    values.clear();
                    keys.add("content");
                    keys.add("image");

                    values.add(et_content.getText().toString().trim());
                    values.add(bbs_image);


                    MyHttpUtils.GetgetData("feedback", true, keys, values, new MyBaseOnResponseListener(FeedbackActivity.this.context) {
                        @Override
                        public void onSucceed(int what, Response<String> response) {
                            super.onSucceed(what, response);
                            BaseBean baseBean = GsonUtils.getInstance().fromJson(response.get(), BaseBean.class);
                            if (baseBean.getStatus().equals("1")) {
                                FeedbackActivity.this.finish();
                            }
                            ShowToast.showToast(baseBean.getMsg());


                        }
                    });
                    break;


            }
        }
    };

    /**
     * Returns false and shows a toast when the trimmed text is empty, so feedback made only of
     * whitespace is refused.
     */
    private boolean submit() {

        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(this, "请填写您的意见和问题", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;

    }


}
