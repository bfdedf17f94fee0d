/*
 * Builds the fragment for a given tab index on several tabbed screens: the main screen, the forum,
 * the collection list, search results and car details. Each method switches on the index and calls
 * the matching fragment's newInstance. It passes a fixed tab title, or the search keyword for
 * search results. An index with no case returns null, so callers must keep their tab count in step
 * with these cases.
 */
package utils;

import android.support.v4.app.Fragment;
import android.util.Log;

import fragment.Fragment_Article;
import fragment.Fragment_Cheap_Car;
import fragment.Fragment_CollectCar;
import fragment.Fragment_CollectForum;
import fragment.Fragment_CollectGoods;
import fragment.Fragment_CollectStores;
import fragment.Fragment_Comprehensive;
import fragment.Fragment_First;
import fragment.Fragment_Forum;
import fragment.Fragment_ForumChild1;
import fragment.Fragment_ForumChild2;
import fragment.Fragment_Media;
import fragment.Fragment_Mine;
import fragment.Fragment_Param;
import fragment.Fragment_SearchArticle;
import fragment.Fragment_SearchCar;
import fragment.Fragment_SearchForum;
import fragment.Fragment_SearchMedia;
import fragment.Fragment_SelectCar;
import fragment.Fragment_Shop;

public class FragmentFactory {
    /**
     * Main-screen tabs 0 to 4 are home, car selection, forum, shop and mine; any other index
     * yields null.
     */
    public static Fragment createMainActivityFragment(int pos) {
        Fragment fragment = null;
        // Logs each requested index under the shared debug tag.
        Log.d("sld", pos + "");
        switch (pos) {
            case 0:
                Log.d("sld", pos + "");
                fragment = Fragment_First.newInstance("首页");
                break;
            case 1:
                fragment = Fragment_SelectCar.newInstance("选车");
                break;
            case 2:
                fragment = Fragment_Forum.newInstance("论坛");
                break;
            case 3:
                fragment = Fragment_Shop.newInstance("商城");
                break;
            case 4:
                fragment = Fragment_Mine.newInstance("我的");
                break;
        }
        return fragment;
    }
    //建立论坛下的子Fragment实例对象
    public static Fragment createForemFragment(int pos) {
        // Only index 0 (posts) and index 1 (boards) are handled; anything else returns null.
        Fragment fragment1 = null;
        Log.d("sld", pos + "");
        switch (pos) {
            case 0:
                Log.d("sld", pos + "");
                fragment1 = Fragment_ForumChild1.newInstance("帖子");
                break;
            case 1:
                fragment1 = Fragment_ForumChild2.newInstance("板块");
                break;
        }
        return fragment1;
    }


    /**
     * Collection tabs 0 to 3 cover forum posts, car models, goods and stores; any other index
     * gives null.
     */
    public static Fragment createMyCollectFragment(int pos) {
        Fragment fragment = null;
        Log.d("sld", pos + "");
        switch (pos) {
            case 0:
                fragment = Fragment_CollectForum.newInstance("论坛");
                break;
            case 1:
                fragment = Fragment_CollectCar.newInstance("车型");
                break;
            case 2:
                fragment = Fragment_CollectGoods.newInstance("商品");
                break;
            case 3:
                fragment = Fragment_CollectStores.newInstance("店铺");
                break;
        }
        return fragment;
    }
    /**
     * Search tabs pass the user's keyword to each fragment in place of a title: 0 cars, 1
     * articles, 2 media, 3 forum. Example: ("suv", 1) returns an article search fragment for
     * "suv", and ("suv", 4) returns null.
     */
    public static Fragment createSearchFragment(String keyword, int pos) {
        Fragment fragment = null;
        switch (pos){
            case 0:
                fragment = Fragment_SearchCar.newInstance(keyword);
                break;
            case 1:
                fragment = Fragment_SearchArticle.newInstance(keyword);
                break;
            case 2:
                fragment = Fragment_SearchMedia.newInstance(keyword);
                break;
            case 3:
                fragment = Fragment_SearchForum.newInstance(keyword);
                break;
        }
        return fragment;
    }

    /**
     * Car-detail tabs 0 to 4 are overview, parameters, deals, articles and videos; any other index
     * gives null.
     */
    public static Fragment createCarDetailsFragment(int pos) {
        Fragment fragment = null;
        Log.d("sld", pos + "");
        switch (pos) {
            case 0:
                fragment = Fragment_Comprehensive.newInstance("综述");
                break;
            case 1:
                fragment = Fragment_Param.newInstance("参数");
                break;
            case 2:
                fragment = Fragment_Cheap_Car.newInstance("特惠");
                break;
            case 3:
                fragment = Fragment_Article.newInstance("文章");
                break;
            case 4:
                fragment = Fragment_Media.newInstance("视频");
                break;
        }
        return fragment;
    }

}
