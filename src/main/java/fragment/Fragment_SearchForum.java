/*
 * Points the search base at web_search_forum and opens a hit in ForumDetailActivity, with the
 * hit's id passed as text under "id".
 */
package fragment;

import activity.ForumDetailActivity;

import android.content.Intent;

import bean.SearchBean;

/**
 * Search tab for forum posts: a hit opens the post.
 */
public class Fragment_SearchForum extends Fragment_Search {
    /**
     * Built through withKeyword so that the keyword is stored in the arguments the base reads.
     */
    public static Fragment_SearchForum newInstance(String keyword) {
        return withKeyword(new Fragment_SearchForum(), keyword);
    }

    @Override
    String endpoint() {
        return "web_search_forum";
    }

    @Override
    Intent open(SearchBean.DataBean bean) {
        Intent intent = new Intent(activity, ForumDetailActivity.class);
        intent.putExtra("id", "" + bean.getId());
        return intent;
    }
}
