package activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

import org.greenrobot.eventbus.EventBus;

import utils.FragmentFactory;

import yuanbaotaoche.com.R;

/**
 * The launcher: five tabs (news, choose a car, forum, shop, mine) whose fragments are added once
 * and then shown or hidden. It also runs the location client and posts each fix on EventBus for
 * the car tab.
 */
public class MainActivity extends BaseActivity {
    private TabLayout tab_main;
    AMapLocationClient locationClient;
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
                EventBus.getDefault().post(aMapLocation);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tab_main = (TabLayout) findViewById(R.id.tab_main);
        String[] titles = {"首页", "选车", "论坛", "商城", "我的"};
        for (String title : titles) {
            tab_main.addTab(tab_main.newTab().setText(title));
        }
        tab_main.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                show(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        show(tab_main.getSelectedTabPosition());

        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(locationListener);
        locationClient.startLocation();
    }

    /** Hides the other tabs' fragments and shows this one's, made by the factory on first use. */
    private void show(int pos) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment fragment : manager.getFragments()) {
            transaction.hide(fragment);
        }
        Fragment fragment = manager.findFragmentByTag("tab" + pos);
        if (fragment == null) {
            transaction.add(R.id.fl, FragmentFactory.createMainActivityFragment(pos), "tab" + pos);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        locationClient.stopLocation();
        locationClient.onDestroy();
        super.onDestroy();
    }
}
