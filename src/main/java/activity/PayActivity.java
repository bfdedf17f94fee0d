/*
 * Lets the user choose WeChat or Alipay for a booking passed in as JSON. It creates the order on
 * the server, then asks the server for payment data and hands it to the chosen payment SDK.
 * Tapping pay calls web_add_order; its success callback reads a value named url and, depending on
 * paytype, calls either web_app_order_pay followed by alipay, or web_app_wx_order_pay followed by
 * wxpay. The inherited keys and values lists are cleared and refilled for each request, so they
 * hold only the latest request's parameters. Alipay runs on a worker thread and reports its result
 * string to mHandler, which shows a toast and, on success, closes the booking screens and opens
 * CarOrderActivity.
 */
package activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.MyAppManager;
import app.MyApplication;

import bean.DingDanBean;
import bean.ZhenZhiFuBaoBean;
import bean.ZhiFuBaoBean;
import bean.wxBean;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonSyntaxException;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.yanzhenjie.nohttp.rest.Response;

import res.MyRes;

import utils.GsonUtils;
import utils.MyBaseOnResponseListener;
import utils.MyHttpUtils;
import utils.ShowToast;

import yuanbaotaoche.com.R;

import zhifubao.PayResult;

public class PayActivity extends BaseActivity implements View.OnClickListener {


    private ImageView iv_check2;
    private ImageView iv_check3;
    private ImageView iv_finish;
    private TextView tv_title;
    private String APP_ID;
    /**
     * Booking details parsed from the "data" extra in onCreate. The pay tap reads every order
     * field from it, and Gson returns null when the extra is absent, so the tap then fails at its
     * first getter.
     */
    DingDanBean yuDingBean;
    private TextView tv_pay;
    String order_num;
    /**
     * Holds the selected payment channel and starts at the Alipay value. onClick switches it, the
     * web_add_order callback reads it to choose the follow-up request, and it is also sent as
     * order_type.
     */
    String paytype = "3";//微信2支付宝3

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initView();
        String data = getIntent().getStringExtra("data");
        yuDingBean = GsonUtils.getInstance().fromJson(data, DingDanBean.class);
        tv_title.setText("支付");
        order_num = getIntent().getStringExtra("order_num");
    }

    private void initView() {
        iv_finish = (ImageView) findViewById(R.id.iv_finish);
        iv_finish.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_check2 = (ImageView) findViewById(R.id.iv_check2);
        iv_check3 = (ImageView) findViewById(R.id.iv_check3);
        iv_check2.setOnClickListener(this);
        iv_check3.setOnClickListener(this);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        tv_pay.setOnClickListener(this);


    }

    /**
     * Handles three kinds of tap: close the screen, choose a channel, or pay. Choosing a channel
     * swaps the two check images so only one looks selected.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_finish:
                finish();
                break;
            case R.id.iv_check2:
//               微信支付
                iv_check2.setImageResource(R.mipmap.zhifuxuanzhong);
                iv_check3.setImageResource(R.mipmap.weixuanhe);
                paytype = "2";
                break;
            case R.id.iv_check3:
//                支付宝支付
                paytype = "3";

                iv_check3.setImageResource(R.mipmap.zhifuxuanzhong);
                iv_check2.setImageResource(R.mipmap.weixuanhe);

                break;
            case R.id.tv_pay:
                // keys and values are shared fields reused by every request, so they are cleared
                // first or stale pairs would be sent. They are paired by index, so each key must
                // be followed by its value.
                keys.clear();
                values.clear();
                keys.add("type");
                // type is 3 whichever channel is selected; the channel only matters in the
                // callback.
                values.add("3");
                keys.add("store_id");
                // Appending "" turns each field into text, so a null field is sent as the word
                // null.
                values.add(yuDingBean.getStore_id() + "");
                keys.add("time");
                values.add(yuDingBean.getTime() + "");
                keys.add("tityname");
                values.add(yuDingBean.getTityname() + "");
                keys.add("tityphone");
                values.add(yuDingBean.getTityphone() + "");
                keys.add("num");
                values.add(yuDingBean.getNumber() + "");
                keys.add("color");
                values.add(yuDingBean.getColor() + "");
                keys.add("id");
                values.add(yuDingBean.getCar_id() + "");

                MyHttpUtils.GetgetData("web_add_order", true, keys, values, new MyBaseOnResponseListener(PayActivity.this.context) {
                    @Override
                    public void onSucceed(int what, Response response) {
                        super.onSucceed(what, response);
                        Log.e("web_add_order", "onSucceed: " + response.get());
                        // The url field of the order reply is forwarded as ordernumber to the
                        // payment request below. A reply that is not valid JSON throws here, and
                        // neither payment path runs.
                        String url = GsonUtils.getInstance().fromJson((String) response.get(), ZhiFuBaoBean.class).getUrl();
                        //微信支付2支付宝3
                        if (paytype.equals("3")) {//支付宝支付

                            // The nested request reuses the same lists, so they are cleared again.
                            // This works because the outer request has finished by the time its
                            // callback runs.
                            keys.clear();
                            values.clear();
                            keys.add("type");
                            values.add("1");
                            keys.add("ordernumber");
                            values.add(url);
                            keys.add("order_type");
                            values.add(paytype);
                            MyHttpUtils.GetgetData("web_app_order_pay", true, keys, values, new MyBaseOnResponseListener(PayActivity.this.context) {
                                @Override
                                public void onSucceed(int what, Response response) {

                                    Log.e("web_app_order_pay", "onSucceed: " + response.get());
                                    // The data string of the reply is passed unchanged to
                                    // PayTask.pay inside alipay.
                                    ZhenZhiFuBaoBean zhenZhiFuBaoBean = GsonUtils.getInstance().fromJson((String) response.get(), ZhenZhiFuBaoBean.class);
                                    String data = zhenZhiFuBaoBean.getData();
                                    alipay(data);

                                }
                            });
                        } else {//微信
                            keys.clear();
                            values.clear();
                            keys.add("type");
                            values.add("1");
                            keys.add("ordernumber");
                            values.add(url);
                            keys.add("order_type");
                            values.add(paytype);

                            MyHttpUtils.GetgetData("web_app_wx_order_pay", true, keys, values, new MyBaseOnResponseListener(PayActivity.this.context) {
                                @Override
                                public void onSucceed(int what, Response response) {

                                    Log.e("web_app_wx_order_pay", "onSucceed: " + response.get());
                                    // The raw reply body goes to wxpay, which parses it itself.
                                    wxpay(response.get() + "");

                                }
                            });

                        }


                    }


                });
                break;
        }
    }


    /**
     * Filled by wxpay and sent by sendPayReq, so wxpay must fill it before sendPayReq runs.
     */
    private PayReq req = new PayReq();
    /**
     * Created during field initialisation with this activity as the context, before onCreate runs.
     */
    private final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);


    /**
     * Registers the APP_ID set by the last wxpay call, then sends req to WeChat.
     */
    private void sendPayReq() {

        msgApi.registerApp(APP_ID);
        msgApi.sendReq(req);
        Log.i(">>>>>", req.partnerId);
    }


    /**
     * Copies each field of the parsed server reply into req, stores the app id in shared
     * preferences under MyRes.APP_ID, then sends the request. Malformed JSON only shows a toast,
     * and nothing is sent.
     */
    public void wxpay(String ssss) {

        try {
            wxBean wXpayBean = GsonUtils.getInstance().fromJson(ssss, wxBean.class);

            APP_ID = wXpayBean.getAppid();
            req.appId = wXpayBean.getAppid();
            req.partnerId = wXpayBean.getPartnerid();
            req.prepayId = wXpayBean.getPrepayid();
            req.packageValue = wXpayBean.getPackageX();
            req.nonceStr = wXpayBean.getNoncestr();
            // timeStamp is a String in PayReq, so the parsed value is converted to text.
            req.timeStamp = wXpayBean.getTimestamp() + "";
            req.sign = wXpayBean.getSign();

            // commit writes synchronously, so the id is stored before the request goes out.
            MyApplication.getSharedPreferences().edit().putString(MyRes.APP_ID, APP_ID).commit();
            sendPayReq();


        } catch (JsonSyntaxException e) {

            ShowToast.showToast("参数异常");
        }


    }

    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created on the main thread, so messages posted from the Alipay worker thread are handled
     * there, where toasts and activity changes are allowed.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // PayResult parses the SDK's raw result string, and only its resultStatus is
                    // examined.
                    PayResult payResult = new PayResult((String) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(PayActivity.this.context, "支付成功", Toast.LENGTH_SHORT).show();
                        // Closes the two earlier booking screens through the app manager before
                        // CarOrderActivity starts, so Back does not return to them.
                        MyAppManager.getAppManager().finishActivity(DingDanActivity.class);
                        MyAppManager.getAppManager().finishActivity(YuYueCheLiangActivity.class);
                        Intent intent = new Intent(PayActivity.this.context, CarOrderActivity.class);
                        startActivity(intent);
                        PayActivity.this.finish();


                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Toast.makeText(PayActivity.this.context, "支付结果确认中",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            // 其他值判断为支付失败
                            Toast.makeText(PayActivity.this.context, "支付失败",
                                    Toast.LENGTH_SHORT).show();

                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * PayTask.pay blocks, so it runs on a new thread. The result string is passed to mHandler with
     * what set to SDK_PAY_FLAG.
     */
    protected void alipay(final String key) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this.context);

                String result = null;
                try {
                    result = alipay.pay(key);

                } catch (Exception e) {
                    // A toast shown from this worker thread needs a Looper, so one is prepared and
                    // then run.
                    Looper.prepare();
                    Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
                    Looper.loop();
                }

                // msg.obj carries the raw result that handleMessage wraps in PayResult.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }
}
