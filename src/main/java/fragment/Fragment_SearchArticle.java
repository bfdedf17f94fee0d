/*
 * Points the search base at web_search_news and opens a hit in NewsContentActivity1, with the
 * hit's id passed as text under "id".
 */
package fragment;

import activity.NewsContentActivity1;

import android.content.Intent;

import bean.SearchBean;

/**
 * Search tab for articles: a hit opens the article.
 */
public class Fragment_SearchArticle extends Fragment_Search {
    /**
     * Built through withKeyword so that the keyword lands in the arguments the base reads.
     */
    public static Fragment_SearchArticle newInstance(String keyword) {
        return withKeyword(new Fragment_SearchArticle(), keyword);
    }

    @Override
    String endpoint() {
        return "web_search_news";
    }

    @Override
    Intent open(SearchBean.DataBean bean) {
        Intent intent = new Intent(activity, NewsContentActivity1.class);
        intent.putExtra("id", "" + bean.getId());
        return intent;
    }
}
