/*
 * Reuses the post rows of MyCardListViewAdapter unchanged for JoinBean.BbsBean lists, adding no
 * fields or behaviour of its own.
 */
package adapter;

import android.content.Context;

import bean.JoinBean;

import java.util.List;

/**
 * Post rows of the forum activity screen and of the collected posts tab.
 */
public class JoinListViewAdapter extends MyCardListViewAdapter {
    public JoinListViewAdapter(Context context, List<JoinBean.BbsBean> data) {
        super(context, data);
    }
}
