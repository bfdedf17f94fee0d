/*
 * Flattens the image groups of an AllCarBean, passed as JSON in the "json" extra, into one list
 * and pages through it with one ImageView per page. The pager adapter and the position counter
 * both read images. The counter is updated on every page change, and it is also set once directly
 * after the jump to the start index.
 */
package activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import bean.AllCarBean;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import utils.GsonUtils;

import yuanbaotaoche.com.R;

/**
 * Full-screen pager over all the pictures of a car type ("json", the type-100 answer), opened at
 * the picture whose index is "id".
 */
public class ViewPagerActivity extends BaseActivity {
    private ViewPager vp;
    private TextView tv_num;
    /**
     * All pictures in group order, and within each group in that group's order; a page's position
     * equals its index here.
     */
    List<String> images = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        vp = (ViewPager) findViewById(R.id.vp);
        tv_num = (TextView) findViewById(R.id.tv_num);
        // Example: groups [a,b] and [c] become [a,b,c], so index 2 is the first picture of the
        // second group.
        for (List<String> group : GsonUtils.getInstance().fromJson(getIntent().getStringExtra("json"), AllCarBean.class).getImage()) {
            images.addAll(group);
        }
        vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView itself, so pages are matched by
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A new ImageView is made for each page the pager asks for. destroyItem removes
                // it, so only the pages the pager keeps stay in the container.
                ImageView iv = new ImageView(context);
                Glide.with(context).load(images.get(position)).into(iv);
                container.addView(iv);
                return iv;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The counter is one-based: position 0 of 12 pictures reads "1/12".
                tv_num.setText((position + 1) + "/" + images.size());
            }
        });
        int index = Integer.parseInt(getIntent().getStringExtra("id"));
        vp.setCurrentItem(index);
        // The counter is set here as well, because jumping to index 0, which is already showing,
        // reports no page change.
        tv_num.setText((index + 1) + "/" + images.size());
    }
}
