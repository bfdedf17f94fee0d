/*
 * Shows toasts and reports AMap error codes. showShortToast keeps a single custom toast in a
 * static field, along with a Handler runnable that cancels it after one second. Quick repeated
 * calls therefore reuse the same toast and restart the timer. showerror maps each known AMap code
 * to a message by throwing an AMapException and catching it. It then toasts that message and
 * writes a framed block to the log through logError and print. The frame width and border line
 * come from static constants built when the class loads.
 */
package utils;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;

/**
 * Toast工具类
 */
public class ToastUtil {
    /**
     * The single toast shared by showShortToast; it is null when none is pending and again after
     * cancelToast has run.
     */
    private static Toast mToast;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of the thread that first
     * loads this class, and that thread must have one.
     */
    private static Handler mHandler = new Handler();
    /**
     * Cancels and clears the shared toast so the next showShortToast call builds a fresh one.
     */
    private static Runnable cancelToast = new Runnable() {
        public void run() {
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
        }
    };

    public static void showShortToast(Context context, String msg) {
        // A plain TextView with a black background and 10 px padding replaces the default toast
        // layout.
        TextView tv = new TextView(context);
        tv.setText(msg);
        tv.setBackgroundColor(Color.BLACK);
        tv.setPadding(10, 10, 10, 10);
        // A toast still pending takes the new message, and its earlier cancel is dropped.
        if (mToast != null) {
            mHandler.removeCallbacks(cancelToast);
            mToast.setView(tv);
        } else {
            // A new toast sits at the bottom, raised 150 px, with short duration.
            mToast = new Toast(context);
            mToast.setDuration(Toast.LENGTH_SHORT);
            mToast.setGravity(Gravity.BOTTOM, 0, 150);
            mToast.setView(tv);
        }
        // Each call restarts the one-second countdown, because any earlier pending cancel was
        // removed above. cancelToast can therefore end the toast before LENGTH_SHORT would.
        mHandler.postDelayed(cancelToast, 1000);//延迟1秒后隐藏
        mToast.show();
    }

    /**
     * Plain long toast with the given text, separate from the shared toast above.
     */
    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Toast.makeText takes the int as a string resource id, not as a number to display; an id with
     * no matching resource throws.
     */
    public static void show(Context context, int code) {
        Toast.makeText(context, code, Toast.LENGTH_LONG).show();
    }


    /**
     * 显示错误码，输出log
     *
     * @param context
     * @param rCode
     */
    public static void showerror(Context context, int rCode) {
        // Each known code becomes an exception carrying its message, so the single catch block
        // below does the toast and the log for all of them.
        try {
            switch (rCode) {
                // 鉴权错误
                case AMapException.CODE_AMAP_SIGNATURE_ERROR:
                    throw new AMapException("用户签名未通过");
                case AMapException.CODE_AMAP_INVALID_USER_KEY:
                    throw new AMapException("用户key不正确或过期");
                case AMapException.CODE_AMAP_SERVICE_NOT_AVAILBALE:
                    throw new AMapException("请求服务不存在");
                case AMapException.CODE_AMAP_DAILY_QUERY_OVER_LIMIT:
                    throw new AMapException("访问已超出日访问量");
                case AMapException.CODE_AMAP_ACCESS_TOO_FREQUENT:
                    throw new AMapException("用户访问过于频繁");
                case AMapException.CODE_AMAP_INVALID_USER_IP:
                    throw new AMapException("用户IP无效");
                case AMapException.CODE_AMAP_INVALID_USER_DOMAIN:
                    throw new AMapException("用户域名无效");
                case AMapException.CODE_AMAP_INVALID_USER_SCODE:
                    throw new AMapException("用户MD5安全码未通过");
                case AMapException.CODE_AMAP_USERKEY_PLAT_NOMATCH:
                    throw new AMapException("请求key与绑定平台不符");
                case AMapException.CODE_AMAP_IP_QUERY_OVER_LIMIT:
                    throw new AMapException("IP访问超限");
                case AMapException.CODE_AMAP_NOT_SUPPORT_HTTPS:
                    throw new AMapException("服务不支持https请求");
                case AMapException.CODE_AMAP_INSUFFICIENT_PRIVILEGES:
                    throw new AMapException("权限不足，服务请求被拒绝");
                case AMapException.CODE_AMAP_USER_KEY_RECYCLED:
                    throw new AMapException("开发者删除了key，key被删除后无法正常使用");


                case AMapException.CODE_AMAP_ENGINE_RESPONSE_ERROR:
                    throw new AMapException("请求服务响应错误");
                case AMapException.CODE_AMAP_ENGINE_RESPONSE_DATA_ERROR:
                    throw new AMapException("引擎返回数据异常");
                case AMapException.CODE_AMAP_ENGINE_CONNECT_TIMEOUT:
                    throw new AMapException("服务端请求链接超时");
                case AMapException.CODE_AMAP_ENGINE_RETURN_TIMEOUT:
                    throw new AMapException("读取服务结果超时");

                case AMapException.CODE_AMAP_SERVICE_INVALID_PARAMS:
                    throw new AMapException("请求参数非法");
                case AMapException.CODE_AMAP_SERVICE_MISSING_REQUIRED_PARAMS:
                    throw new AMapException("缺少必填参数");
                case AMapException.CODE_AMAP_SERVICE_ILLEGAL_REQUEST:
                    throw new AMapException("请求协议非法");
                case AMapException.CODE_AMAP_SERVICE_UNKNOWN_ERROR:
                    throw new AMapException("其他未知错误");


                case AMapException.CODE_AMAP_CLIENT_ERRORCODE_MISSSING:
                    throw new AMapException("没有对应的错误");
                case AMapException.CODE_AMAP_CLIENT_ERROR_PROTOCOL:
                    throw new AMapException("协议解析错误 - ProtocolException");
                case AMapException.CODE_AMAP_CLIENT_SOCKET_TIMEOUT_EXCEPTION:
                    throw new AMapException("socket 连接超时 - SocketTimeoutException");
                case AMapException.CODE_AMAP_CLIENT_URL_EXCEPTION:
                    throw new AMapException("url异常 - MalformedURLException");
                case AMapException.CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION:
                    throw new AMapException("未知主机 - UnKnowHostException");
                case AMapException.CODE_AMAP_CLIENT_NETWORK_EXCEPTION:
                    throw new AMapException("http或socket连接失败 - ConnectionException");




                case AMapException.CODE_AMAP_CLIENT_UNKNOWN_ERROR:
                    throw new AMapException("未知错误");
                case AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER:
                    throw new AMapException("无效的参数 - IllegalArgumentException");
                case AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION:
                    throw new AMapException("IO 操作异常 - IOException");
                case AMapException.CODE_AMAP_CLIENT_NULLPOINT_EXCEPTION:
                    throw new AMapException("空指针异常 - NullPointException");


                case AMapException.CODE_AMAP_SERVICE_TABLEID_NOT_EXIST:
                    throw new AMapException("tableID格式不正确不存在");
                case AMapException.CODE_AMAP_ID_NOT_EXIST:
                    throw new AMapException("ID不存在");
                case AMapException.CODE_AMAP_SERVICE_MAINTENANCE:
                    throw new AMapException("服务器维护中");
                case AMapException.CODE_AMAP_ENGINE_TABLEID_NOT_EXIST:
                    throw new AMapException("key对应的tableID不存在");



                case AMapException.CODE_AMAP_NEARBY_INVALID_USERID:
                    throw new AMapException("找不到对应的userid信息,请检查您提供的userid是否存在");
                case AMapException.CODE_AMAP_NEARBY_KEY_NOT_BIND:
                    throw new AMapException("App key未开通“附近”功能,请注册附近KEY");



                case AMapException.CODE_AMAP_CLIENT_UPLOADAUTO_STARTED_ERROR:
                    throw new AMapException("已开启自动上传");
                case AMapException.CODE_AMAP_CLIENT_USERID_ILLEGAL:
                    throw new AMapException("USERID非法");
                case AMapException.CODE_AMAP_CLIENT_NEARBY_NULL_RESULT:
                    throw new AMapException("NearbyInfo对象为空");
                case AMapException.CODE_AMAP_CLIENT_UPLOAD_TOO_FREQUENT:
                    throw new AMapException("两次单次上传的间隔低于7秒");
                case AMapException.CODE_AMAP_CLIENT_UPLOAD_LOCATION_ERROR:
                    throw new AMapException("Point为空，或与前次上传的相同");




                case AMapException.CODE_AMAP_ROUTE_OUT_OF_SERVICE:
                    throw new AMapException("规划点（包括起点、终点、途经点）不在中国陆地范围内");
                case AMapException.CODE_AMAP_ROUTE_NO_ROADS_NEARBY:
                    throw new AMapException("规划点（起点、终点、途经点）附近搜不到路");
                case AMapException.CODE_AMAP_ROUTE_FAIL:
                    throw new AMapException("路线计算失败，通常是由于道路连通关系导致");
                case AMapException.CODE_AMAP_OVER_DIRECTION_RANGE:
                    throw new AMapException("起点终点距离过长");



                case AMapException.CODE_AMAP_SHARE_LICENSE_IS_EXPIRED:
                    throw new AMapException("短串分享认证失败");
                case AMapException.CODE_AMAP_SHARE_FAILURE:
                    throw new AMapException("短串请求失败");


                // Codes with no case toast the raw code after an error-code prefix and log a
                // generic query-failed line. Example: an rCode of 9999, if it matches no constant,
                // is shown as the prefix followed by 9999.
                default:
                    Toast.makeText(context, "错误码：" + rCode, Toast.LENGTH_LONG).show();
                    logError("查询失败", rCode);
                    break;
            }
        } catch (Exception e) {
            // For a mapped code, the exception's message becomes both the toast text and the
            // message line in the logged block.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            logError(e.getMessage(), rCode);
        }
    }

    /**
     * Log tag for every line that logError writes.
     */
    public static final String TAG = "AMAP_ERROR";

    /**
     * Full width of a framed log line, border characters included, which leaves LENGTH - 2 = 78
     * columns for text.
     */
    static final int LENGTH = 80;

    static final String BOARD_CHAR = "|";

    static final String LINE_CHAR = "=";

    /**
     * Border line filled in by the static block below: 80 '=' characters.
     */
    static String LINE;

    static {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < LENGTH; i++) {
            sb.append(LINE_CHAR);
        }

        LINE = sb.toString();

    }

    /**
     * 错误日志输出
     *
     * @param info
     * @param errorCode
     */
    private static void logError(String info, int errorCode) {
        // Writes a boxed report: a rule, a title row, a rule, the message, the code, a blank row,
        // lookup hints, and a closing rule. Every line goes straight to print, so long messages
        // are not wrapped.
        print(LINE);

        print("                                   错误信息                                     ");

        print(LINE);

        print(info);

        print("错误码: " + errorCode);

        print("                                                                               ");

        print("如果需要更多信息，请根据错误码到以下地址进行查询");

        print("  http://lbs.amap.com/api/android-sdk/guide/map-tools/error-code/");

        print("如若仍无法解决问题，请将全部log信息提交到工单系统，多谢合作");

        print(LINE);
    }

    /**
     * Frames one text line between bars, padding it to 78 characters. Longer text is split: the
     * first 78 characters are framed and the rest is handled recursively. Example: a 100-character
     * string gives one full framed line, then the last 22 characters plus 56 spaces, 80 columns in
     * all.
     */
    private static void printLog(String s) {

        // A string of exactly 78 characters takes the split branch and is followed by an all-blank
        // framed line from the empty remainder.
        if (s.length() < LENGTH - 2) {
            StringBuilder sb = new StringBuilder();
            sb.append(BOARD_CHAR).append(s);

            for (int i = 0; i < LENGTH - 2 - s.length(); i++) {
                sb.append(" ");
            }

            sb.append(BOARD_CHAR);

            print(sb.toString());
        } else {
            String line = s.substring(0, LENGTH - 2);
            print(BOARD_CHAR + line + BOARD_CHAR);

            printLog(s.substring(LENGTH - 2));
        }
    }

    /**
     * All log output goes out at info level under TAG.
     */
    private static void print(String s) {
        Log.i(TAG, s);
    }
}
