package activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import utils.FragmentFactory;

import yuanbaotaoche.com.R;

/**
 * A car type ("id", "name"): five tabs from FragmentFactory, which read "id" from this intent, and
 * the entries to ask for the best price and to book the car.
 */
public class CarDetailsActivity extends BaseActivity implements View.OnClickListener {
    private static final String[] TITLES = {"综述", "参数", "特惠", "文章", "视频"};
    private Toolbar tb_toolbar;
    private TextView tv_title;
    private TabLayout tab;
    private ViewPager vp;
    String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_details);
        id = getIntent().getStringExtra("id");
        tb_toolbar = (Toolbar) findViewById(R.id.tb_toolbar);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tab = (TabLayout) findViewById(R.id.tab);
        vp = (ViewPager) findViewById(R.id.vp);
        findViewById(R.id.tv_cheap).setOnClickListener(this);
        findViewById(R.id.tv_yuyue).setOnClickListener(this);
        tv_title.setText(getIntent().getStringExtra("name"));
        setSupportActionBar(tb_toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return FragmentFactory.createCarDetailsFragment(position);
            }

            @Override
            public int getCount() {
                return TITLES.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return TITLES[position];
            }
        });
        tab.setupWithViewPager(vp);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.tv_cheap:
                intent = new Intent(context, CheapPriceActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
            case R.id.tv_yuyue:
                intent = new Intent(context, YuYueCheLiangActivity.class);
                intent.putExtra("id", id);
                startActivity(intent);
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
