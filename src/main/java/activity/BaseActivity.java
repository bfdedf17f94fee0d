package activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.TResult;

import java.util.ArrayList;

import app.MyAppManager;
import utils.CustomProgressDialog;

/**
 * Base of the app's screens: sets `context`, keeps the request `keys`/`values`, registers the
 * screen with MyAppManager, shows a waiting dialog and hands photo capture/pick to TakePhoto.
 */
public class BaseActivity extends AppCompatActivity implements TakePhoto.TakeResultListener {
    protected Activity context;
    protected ArrayList<String> keys = new ArrayList<String>();
    protected ArrayList<String> values = new ArrayList<String>();
    private TakePhoto takePhoto;
    private CustomProgressDialog waitingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        context = this;
        MyAppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        cancelDialog();
        MyAppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhotoImpl(this, this);
        }
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
    }

    @Override
    public void takeFail(TResult result, String msg) {
    }

    @Override
    public void takeCancel() {
    }

    public void showDialog() {
        if (waitingDialog == null) {
            waitingDialog = CustomProgressDialog.createDialog(this);
            waitingDialog.setMessage("正在加载..");
        }
        waitingDialog.show();
    }

    public void cancelDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }
}
