/*
 * Points the search base at web_search_video and opens a hit in VideoActivity.
 */
package fragment;

import activity.VideoActivity;

import android.content.Intent;

import bean.SearchBean;

/**
 * Search tab for videos: a hit plays the video.
 */
public class Fragment_SearchMedia extends Fragment_Search {
    public static Fragment_SearchMedia newInstance(String keyword) {
        return withKeyword(new Fragment_SearchMedia(), keyword);
    }

    @Override
    String endpoint() {
        return "web_search_video";
    }

    @Override
    Intent open(SearchBean.DataBean bean) {
        Intent intent = new Intent(activity, VideoActivity.class);
        // The extra named "id" carries the hit's video field, not its id.
        intent.putExtra("id", "" + bean.getVideo());
        return intent;
    }
}
