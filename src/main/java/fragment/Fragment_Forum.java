/*
 * Shows a tab strip over a pager of two pages. The tab labels come from titles, and each page's
 * fragment comes from FragmentFactory.createForemFragment for its position. The pages are child
 * fragments of this one.
 */
package fragment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import utils.FragmentFactory;

import yuanbaotaoche.com.R;

/**
 * 论坛: two tabs, the posts (帖子) and the boards (板块), on the fragment's own child fragments.
 */
public class Fragment_Forum extends BaseFragment {

    String[] titles = {"帖子", "板块"};

    public static Fragment_Forum newInstance(String param1) {
        return new Fragment_Forum();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forum, container, false);
        ViewPager vp = (ViewPager) view.findViewById(R.id.vp);
        TabLayout tab = (TabLayout) view.findViewById(R.id.tab);
        // The pages sit inside this fragment, so they are managed by its child fragment manager.
        vp.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return FragmentFactory.createForemFragment(position);
            }

            @Override
            public int getCount() {
                // The page count is the number of titles, so adding a title adds a page, and
                // createForemFragment must then handle that position.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Linking after the adapter is set lets the tabs take their labels from getPageTitle.
        tab.setupWithViewPager(vp);
        return view;
    }
}
