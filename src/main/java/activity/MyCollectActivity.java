/*
 * Shows the user's collections as four swipeable pages under a tab strip. The pager adapter asks
 * FragmentFactory for the fragment at each position and takes the page count and labels from
 * titles, so the array's length and order decide which pages exist. The toolbar's up button closes
 * the screen.
 */
package activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import utils.FragmentFactory;

import yuanbaotaoche.com.R;

/**
 * The user's collections in four tabs: posts, car types, goods and stores.
 */
public class MyCollectActivity extends BaseActivity {
    /**
     * Tab labels in page order. Index i here is the position passed to
     * FragmentFactory.createMyCollectFragment, so reordering the array changes which fragment sits
     * under which label.
     */
    private final String[] titles = {"论坛", "车型", "商品", "店铺"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_collect);
        setSupportActionBar((Toolbar) findViewById(R.id.tb_toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        ViewPager vp = (ViewPager) findViewById(R.id.vp);
        // FragmentPagerAdapter keeps the fragments it has made in the fragment manager, so getItem
        // runs only for a position that has no fragment yet.
        vp.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return FragmentFactory.createMyCollectFragment(position);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.tab)).setupWithViewPager(vp);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes the activity, and the call still falls through to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
