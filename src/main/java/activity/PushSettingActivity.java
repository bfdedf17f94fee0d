/*
 * Binds three switches to boolean preferences. init finds each switch, tags it with its preference
 * key, sets it from the stored value (true when none is stored) and registers the activity as the
 * shared change listener. onCheckedChanged reads the key back from the tag and saves the new
 * state, so every switch set up through init is persisted without a handler of its own.
 */
package activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.Switch;

import app.MyApplication;

import yuanbaotaoche.com.R;

/**
 * Push switches (messages, sound, vibration), kept in the app's shared preferences; all on at first.
 */
public class PushSettingActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {
    private Toolbar tb_toolbar;
    private Switch sw_push, sw_sound, sw_shake;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_setting);
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        sw_push = init(R.id.sw_push, "push");
        sw_sound = init(R.id.sw_sound, "push_sound");
        sw_shake = init(R.id.sw_shake, "push_shake");
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    private Switch init(int id, String key) {
        Switch sw = (Switch) findViewById(id);
        sw.setTag(key);
        // The stored state is applied before the listener is attached, so restoring it does not
        // write the preference back.
        sw.setChecked(MyApplication.getSharedPreferences().getBoolean(key, true));
        sw.setOnCheckedChangeListener(this);
        return sw;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // commit writes synchronously on the UI thread. The key comes from the tag that init set.
        MyApplication.getSharedPreferences().edit().putBoolean((String) buttonView.getTag(), isChecked).commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
