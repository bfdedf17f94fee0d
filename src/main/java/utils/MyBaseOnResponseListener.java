/*
 * NoHttp response callback that shows a loading dialog while a request runs and toasts a failure
 * message. onStart shows the dialog and onFinish dismisses it. One dialog is built on first use
 * and reused for later requests through the same listener. onSucceed only logs success.
 */
package utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.List;

public class MyBaseOnResponseListener implements OnResponseListener<String> {
    Context context;

    public MyBaseOnResponseListener(Context context) {
        this.context=context;
    }

    @Override
    public void onStart(int what) {
        try {
            // A failure to show the dialog is printed and swallowed, so the request callback still
            // proceeds.
            showDialog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        Log.e("sld", "联网成功");
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        Toast.makeText(context, "联网失败", Toast.LENGTH_SHORT).show();
        Log.e("sld", "联网失败");
    }

    @Override
    public void onFinish(int what) {
        cancelDialog();
    }

    CustomProgressDialog waitingDialog;

    // 等待框显示
    public void showDialog() {
        try {
            // The dialog is built and labelled only once; later calls show the same instance
            // again.
            if (waitingDialog == null) {
                waitingDialog = CustomProgressDialog.createDialog(context);
                waitingDialog.setMessage("正在加载..");
                waitingDialog.show();
            } else if (waitingDialog != null) {
                waitingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 等待框取消
    public void cancelDialog() {
        try {

            // This is null if no dialog was ever shown, and then there is nothing to dismiss.
            if (waitingDialog != null) {
                waitingDialog.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * True only when the top activity of the first running task has exactly this class name; a
     * null context or an empty name gives false.
     */
    private boolean isForeground(Context context,String className){
        if(context==null||TextUtils.isEmpty(className)){
            return false;
        }
        ActivityManager am=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list=am.getRunningTasks(1);
        if(list!=null&&list.size()>0){
            ComponentName cpn=list.get(0).topActivity;
            if(className.equals(cpn.getClassName())){
                return true;
            }
        }
        return false;
    }
}
