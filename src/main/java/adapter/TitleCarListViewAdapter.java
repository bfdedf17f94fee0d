/*
 * Passes the list straight to CarListViewAdapter, so these rows look and behave exactly as that
 * adapter draws them.
 */
package adapter;

import android.content.Context;

import bean.TitleCarListBean;

import java.util.List;

/**
 * The car types of a filter or of the hot/new lists, shown as a brand's car types are.
 */
public class TitleCarListViewAdapter extends CarListViewAdapter {
    public TitleCarListViewAdapter(Context context, List<TitleCarListBean.CarTypeBean> data) {
        super(context, data);
    }
}
