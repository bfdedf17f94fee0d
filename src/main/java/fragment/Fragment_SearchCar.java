/*
 * Points the search base at web_search_car and opens a hit in CarDetailsActivity with its id and
 * title.
 */
package fragment;

import activity.CarDetailsActivity;

import android.content.Intent;

import bean.SearchBean;

/**
 * Search tab for car types: a hit opens the car type's details.
 */
public class Fragment_SearchCar extends Fragment_Search {
    public static Fragment_SearchCar newInstance(String keyword) {
        return withKeyword(new Fragment_SearchCar(), keyword);
    }

    @Override
    String endpoint() {
        return "web_search_car";
    }

    @Override
    Intent open(SearchBean.DataBean bean) {
        Intent intent = new Intent(activity, CarDetailsActivity.class);
        intent.putExtra("id", "" + bean.getId());
        // The hit's title goes under "name", the same extra the collected-car list fills with a
        // brand name.
        intent.putExtra("name", bean.getTitle());
        return intent;
    }
}
